/*
 * Runs meme on a dataset through a native library and merges its output into the dataset's plugin
 * XML. Callers set the dataset and mapping, then call setDirectory, which also creates the
 * XMLProcessor. Next, init writes the FASTA input and builds the argument array, and run calls the
 * native execute. processMemeOutputAndAttach then merges meme.xml and the logos into the plugin
 * data, and close deletes the directory.
 */
package org.soltetor.plugin.meme.wrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Document;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.PluginData;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginDataInterface;
import org.soltetor.plugin.meme.components.Setting;
import org.soltetor.plugin.meme.components.XMLProcessor;
import org.openide.util.lookup.Lookups;

public class MemeWrapper implements Runnable
{	
	private String[] arguments;
	private Map<Setting, String> mapping;
	private File directory;
	private Dataset dataset;
	private XMLProcessor processor;
	
	static
	{
		try
		{
			System.loadLibrary("MemeWrapper");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private native int execute();
	
	public File getDirectory()
	{
		return this.directory;
	}
	
	public void setDirectory(long threadId)
	{
		// Using the thread id, for example meme_42, gives each concurrent run its own folder under
		// the system temp directory.
		this.directory = new File(System.getProperty("java.io.tmpdir"), "meme_" + threadId);
		this.processor = new XMLProcessor(this.directory);
	}
	
	public void setMapping(Map<Setting, String> mapping)
	{
		this.mapping = mapping;
	}
	
	public void setDataset(Dataset d)
	{
		this.dataset = d;
	}
		
	public void processMemeOutputAndAttach()
	{
		// The plugin registered under the lookup path org.soltetor.plugin.meme supplies the data
		// interface that holds this dataset's XML.
		PluginDataInterface dataInterface = Lookups.forPath("org.soltetor.plugin.meme").lookup(Plugin.class).getDataInterface();
		PluginData pluginData = dataInterface.retrievePluginData(this.dataset);
		Document doc = pluginData.getXML();
		this.processor.processDocument(doc);
	}
	
	/**
	 * A nonzero exit status (-1 when meme could not be started) fails here, before its output is
	 * read.
	 */
	@Override
	public void run()
	{
		int status = this.execute();
		if(status != 0)
		{
			throw new IllegalStateException("meme exited with status " + status);
		}
	}
	
	public void init() throws Exception
	{
		// mkdir returns false when the folder already exists, for example one left by an earlier
		// run with the same thread id that was not closed. In that case init stops here rather
		// than reuse old output.
		if(!this.directory.mkdir())
		{
			throw new Exception("Could not create output directory");
		}
		File input = new File(this.directory, "input.s");
		
		FASTAGenerator.generateAndCreate(this.dataset, input);
		
		ArrayList<String> tempArguments = new ArrayList<String>();
		// As in an argv, the program name comes first, then the input file, -oc with the output
		// folder, -nostatus, and the flags from the mapping.
		tempArguments.add("meme");
		//input path
		tempArguments.add(input.getPath());
		//output path
		tempArguments.add("-oc");
		tempArguments.add(this.directory.getPath());
		tempArguments.add("-nostatus");
		Iterator<Map.Entry<Setting, String>> iter = mapping.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<Setting, String> pairs = iter.next();
			Setting setting = pairs.getKey();
			String value = pairs.getValue();
			tempArguments.add(setting.getCmdRepresentation());
			// An empty value marks a switch such as -revcomp, which is written alone.
			// NUMBER_OF_MOTIFS mapped to "3" adds -nmotifs and then 3.
			if(!value.equals(""))
			{
				tempArguments.add(value);
			}
		}
		this.arguments = new String[0];
		this.arguments = tempArguments.toArray(this.arguments);
	}
	
	public void close()
	{
		// Only plain files are expected here, because directory.delete fails while anything, such
		// as a subfolder, remains inside.
		File[] files = this.directory.listFiles();
		for(File f : files)
		{
			f.delete();
		}
		this.directory.delete();
	}
}
