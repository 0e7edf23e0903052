package org.soltetor.plugin.grn.graph;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.io.xml.DomDriver;

import edu.uci.ics.jung.graph.SparseGraph;

import java.io.File;
import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.soltetor.core.container.PluginData;
import org.soltetor.core.util.Files;
import org.soltetor.plugin.PluginDataInterface;

/**
 * Export a Jung2 library graph to either an already initialized plugin data object or an output file.
 */
public class GraphExport
{
    /**
	 * Exports a Jung2 graph to a file. The method uses the file extension of the given file to decide which
     * file format to be exported to.
     * @param graph is the network to store to the given file.
     * @param f is the file to store the network into.
	 * @return returns true if the storage was successful or false otherwise.
	 */
	public static boolean exportToFile(SparseGraph<Node, Edge> graph, File f)
    {
        // The extension is compared ignoring case. A missing or unknown extension falls back to
        // SIF output while the file keeps its given name, e.g. "net.txt" is written as SIF.
        String fileExtension = Files.getExtension(f);

        // if no or unknown file extension is used, set default to *.sif
        if (   null == fileExtension ||
            !( fileExtension.equalsIgnoreCase("sif") ||
               fileExtension.equalsIgnoreCase("ves") )   )
            fileExtension = "sif";

        GraphFileWriter writer = new GraphFileWriter(f);

        if (fileExtension.equalsIgnoreCase("sif"))
            return writer.writeCytoscapeSIF(graph, false);
        else if (fileExtension.equalsIgnoreCase("ves"))
        {
            // Fixed simulation defaults: one polymerase and one ribosome at speed 1.0, and both
            // degradation speeds at 0.25. Every transcription factor weight is set to 1.0 instead
            // of the edge weight.
            int polymeraseCount = 1;
            int ribosomeCount = 1;
            double polymeraseSpeed = 1.0;
            double ribosomeSpeed = 1.0;
            double mRNADegradationSpeed = 0.25;
            double proteasomeSpeed = 0.25;
            double defaultTranscriptionFactorWeight = 1.0; 
            boolean useDefaultTranscriptionFactorWeight = true;
            return writer.writeVesimulusInputFile(graph, polymeraseCount, ribosomeCount, polymeraseSpeed, ribosomeSpeed,
                mRNADegradationSpeed, proteasomeSpeed, defaultTranscriptionFactorWeight, useDefaultTranscriptionFactorWeight);
        }
        else
            return false;
    }

	/**
	 * Exports a Jung2 graph to an already initialized plugin data object.
     * @param graph is the network to store to the given plugin data object.
     * @param pluginData is the plugin data object to store the network into.
	 * @return returns true if the storage was successful or false otherwise.
	 */
	public static boolean exportToPluginData(SparseGraph<Node, Edge> graph, PluginData pluginData)
    {
		Logger.getLogger(GraphExport.class.getName()).log(Level.INFO, "Store network to plugin data ... ");
		try
        {
			// A null graph returns false before the plugin data is touched.
			if (null == graph) return false; // empty network

            XStream xs = new XStream(new Sun14ReflectionProvider(), new DomDriver());
			// Must match the reference mode in GraphBuilder.buildGraph so the stored XML can be
			// read back.
			xs.setMode(XStream.XPATH_ABSOLUTE_REFERENCES);
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(new StringReader(xs.toXML(graph)));
			PluginDataInterface dataInterface = new PluginDataInterface(pluginData.getPluginId());
			// The XML is set on the caller's object before storing. If storing throws, false is
			// returned while the object already holds the new document.
			pluginData.setXML(doc);
			dataInterface.storePluginData(pluginData);
			return true;
		} catch (Exception e) {
            Logger.getLogger(GraphExport.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace)
                Logger.getLogger(GraphExport.class.getName()).log(Level.INFO, element.toString());
            return false;
		}
	}
}
