package org.soltetor.plugin.grn.graph;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.io.xml.DomDriver;

import edu.uci.ics.jung.graph.SparseGraph;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;
import org.soltetor.core.container.PluginData;

/**
 * Builds a Jung2 library graph from either a given plugin data object or a given input file.
 */
public class GraphBuilder
{
	/**
	 * This method builds the internal Jung2 graph from the XML data stored inside
	 * the PluginData object.
	 * @param data is the plugin data containing the XML representation of the
	 * graph.
	 * @return returns the graph represented by the given PluginData object.
	 */
	public static SparseGraph<Node, Edge> buildGraph(PluginData data) {
		try	{
			Logger.getLogger(GraphBuilder.class.getName()).log(Level.INFO, "Loading graph from plugin data ... ");
			Document doc = data.getXML();
			// Only documents whose root element is XStream's name for a Jung SparseGraph are
			// accepted. Any other plugin data returns null without an exception.
			if (!doc.getRootElement().getName().equals("edu.uci.ics.jung.graph.SparseGraph")) {
				return null;
			}
			SparseGraph<Node, Edge> graph = new SparseGraph<Node, Edge>();
			XMLOutputter out = new XMLOutputter();
			XStream xs = new XStream(new Sun14ReflectionProvider(), new DomDriver());
			// The reference mode has to match the one in GraphExport.exportToPluginData. Nodes
			// shared by several edges are written once and referred to elsewhere by absolute
			// XPath.
			xs.setMode(XStream.XPATH_ABSOLUTE_REFERENCES);
			// Permits the graph, node and edge classes from these package trees to be created from
			// the XML.
			xs.allowTypesByWildcard(new String[] {"edu.uci.ics.jung.**", "org.soltetor.**"});
			graph = (SparseGraph<Node, Edge>)xs.fromXML(out.outputString(doc));
            Logger.getLogger(GraphBuilder.class.getName()).log(Level.INFO, "Finished building graph. Found " +
                "{0} node(s) and {1} edge(s).",
                new Object[]{graph.getVertexCount(), graph.getEdgeCount()});
			return graph;
		} catch (Exception e) {
			// Every failure ends here and the caller gets null, including null data or a null
			// document.
			Logger.getLogger(GraphBuilder.class.getName()).log(Level.INFO, "Failed building graph from plugin data: {0}. ", e.toString());
			StackTraceElement[] trace = e.getStackTrace();
			for (StackTraceElement element : trace)
				Logger.getLogger(GraphBuilder.class.getName()).log(Level.INFO, element.toString());
			return null;
		}
	}

    /**
     * This method reads a graph from an input file of different file formats.
     * This method supports the following file formats: SIF, VisANT, and a file with
     * the first line reading "fromNode toNode weight direction fromAltName toAltName".
     * @param f is the file to import to a Jung2 graph object.
     * @return returns the graph imported from the given file or null.
     */
    public static SparseGraph<Node, Edge> readGraphFromFile(File f)
    {
        // A missing or unreadable file makes read() throw. An unrecognised first line gives a null
        // graph, which makes the log call below throw. Both end in the catch and return null.
        try
        {
            Logger.getLogger(GraphBuilder.class.getName()).log(Level.INFO, "Reading graph from file {0} ... ", f.getAbsolutePath());
            GraphFileReader graphReader = new GraphFileReader(f);
            SparseGraph<Node, Edge> graph = graphReader.read();
            Logger.getLogger(GraphBuilder.class.getName()).log(Level.INFO, "Finished building graph. Found " +
                "{0} node(s) and {1} edge(s).",
                new Object[]{graph.getVertexCount(), graph.getEdgeCount()});
            return graph;
        }
        catch (Exception e)
        {
            Logger.getLogger(GraphBuilder.class.getName()).log(Level.INFO, "Failed building graph from file: {0}. ", e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace)
                Logger.getLogger(GraphBuilder.class.getName()).log(Level.INFO, element.toString());
            return null;
        }
    }
}
