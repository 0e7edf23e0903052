/*
 * Merges the output of one meme run into a plugin XML document. processDocument replaces the MEME
 * child of the document's root with the root of meme.xml, read from the output directory by the
 * shared SAXBuilder. It then Base64-encodes each matching logo PNG in that directory and appends
 * it as a logo element to the motif whose name attribute equals the number in the file name. A
 * failure reading meme.xml propagates, while a failing image is printed and skipped.
 */
package org.soltetor.plugin.meme.components;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class XMLProcessor
{
	private SAXBuilder builder = new SAXBuilder();
	private File directory;
	
	public XMLProcessor(File directory)
	{
		this.directory = directory;
		//do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	}
	
	public void processDocument(Document doc)
	{
		Element root = doc.getRootElement();
		// Dropping the old MEME element first means getChild("MEME") below finds the newly
		// attached one.
		root.removeChild("MEME");
		Document memeXml = this.readXMLFile(new File(this.directory, "meme.xml"));
		Element memeRoot = memeXml.getRootElement();
		// detach frees the element from its own document, because JDOM will not add an element
		// that still has a parent.
		root.addContent(memeRoot.detach());
		Element motifs = root.getChild("MEME").getChild("motifs");
		//find images and encode them into the XML, create a Element for each Image and add it as Child into the motif with the matching name
		FilenameFilter filter = new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String name)
			{
				// The class with {0} matches zero characters, so logo3.png is accepted but
				// logo_rc3.png is not.
				return Pattern.matches("logo[_rc]{0}\\d+.png", name);
			}
		};
		File[] list = directory.listFiles(filter);
		for(File f : list)
		{
			try
			{
				Pattern digitPattern = Pattern.compile("logo[_rc]{0}(\\d+).png");
				Matcher digitMatcher = digitPattern.matcher(f.getName());
				digitMatcher.matches();
				Element logo = new Element("logo");
				String s = this.encodeImage(this.readImage(f));
				logo.addContent(s);
				// group(1) is the motif number, "3" for logo3.png, compared as a string with each
				// motif's name attribute. With no match, motif is null and the resulting
				// NullPointerException is caught below.
				Element motif = getElementWithName(motifs.getChildren(), digitMatcher.group(1));
				motif.addContent(logo);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Throws the read or parse error, for example of a meme.xml that a failed run left missing or
	 * malformed, as an IllegalStateException.
	 */
	private Document readXMLFile(File file) {
		try {
			return builder.build(file);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} 
 	}
	
	private byte[] readImage(File file) throws IOException
	{
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
		int bytes = (int)file.length();
		byte[] buffer = new byte[bytes];
		bis.read(buffer);
		bis.close();
		return buffer;
	}
	
	private String encodeImage(byte[] img)
	{
		// The URL-safe alphabet uses - and _ instead of + and /, with no padding or line breaks.
		return Base64.encodeBase64URLSafeString(img);
	}
	
	/**
	 * Returns the first element whose name attribute equals s, or null. An element without a name
	 * attribute makes getValue throw NullPointerException.
	 */
	private Element getElementWithName(List list, String s)
	{
		Iterator iter = list.iterator();
		while(iter.hasNext())
		{
			Element e = (Element)iter.next();
			if(e.getAttribute("name").getValue().equals(s))
			{
				return e;
			}
		}
		return null;
	}
}
