package org.soltetor.plugin.grn.graph;

import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.graph.util.EdgeType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class reads in graph files and constructs the appropriate graph
 */
public class GraphFileReader
{
	private File file;

	public GraphFileReader(File f)
	{
		file = f;
	}

	public File getFile()
	{
		return file;
	}

	public void setFile(File file)
	{
		this.file = file;
	}


	// Methods

	/**
	 * Reads in a Cytoscape SIF file. The file format is one line per
	 * edge/node group, with 3 columns. For edges columns should contain
	 * the source name, "directed"/1 whether the edge is directed, and the target name.
	 * 1 column would be just the name of the node. Columns are separated by tabs,
	 * or by spaces when a line has fewer than three tab-separated columns.
	 */

	private SparseGraph<Node, Edge> readCytoscapeSIF() throws FileNotFoundException, IOException
    {
		FileReader fstream = new FileReader(file);
		BufferedReader in = new BufferedReader(fstream);
		try
		{
			SparseGraph<Node, Edge> g = new SparseGraph<Node, Edge>();
	        HashMap<String, Node> nodeMap = new HashMap<String, Node>();
			String line;
	        // <for each line>
	        while (null != (line = in.readLine()))
	        {
	            // Tabs are tried first; the line is split on single spaces only when tabs give
	            // fewer than three fields. So names with spaces need tabs, and repeated spaces
	            // create empty fields. Lines with two, or four or more, fields are skipped.
	            String column[] = line.split("\t");
	            if (3 > column.length) column = line.split(" ");

	            // the line contains a directed/undirected edge
	            if (3 == column.length)
	            {
	                // Names are trimmed and upper-cased before lookup, so "abc" and " ABC" map to
	                // one node.
	                column[0] = column[0].trim().toUpperCase();
	                column[2] = column[2].trim().toUpperCase();
	                // Any label other than "directed" in any case, or exactly "1", gives an
	                // undirected edge. So SIF interaction types such as "pp" are read as
	                // undirected.
	                Node n1, n2;

	                // add nodes if not already in list
	                if (nodeMap.containsKey(column[0]))
	                    n1 = nodeMap.get(column[0]);
	                else
	                {
	                    n1 = new Node(column[0]);
	                    g.addVertex(n1);
	                    nodeMap.put(column[0], n1);
	                }
	                if (nodeMap.containsKey(column[2]))
	                    n2 = nodeMap.get(column[2]);
	                else
	                {
	                    n2 = new Node(column[2]);
	                    g.addVertex(n2);
	                    nodeMap.put(column[2], n2);
	                }

	                // an edge is directed if labelled "directed" or "1"
	                boolean isDirected = column[1].equalsIgnoreCase("directed") || column[1].equals("1");

	                // if edge does not already exists, then add it
	                if (!edgeExists(g, n1, n2, isDirected))
	                {
	                    // edgeExists compares direction only, so one directed and one undirected
	                    // edge may join the same pair. A repeated line adds nothing.
	                    Edge e = new Edge(n1, n2, isDirected);
	                    if (isDirected)
	                        g.addEdge(e, n1, n2, EdgeType.DIRECTED);
	                    else
	                        g.addEdge(e, n1, n2, EdgeType.UNDIRECTED);
	                }
	            }

	            // the line contains an (isolated) node
	            else if (1 == column.length)
	            {
	                column[0] = column[0].trim().toUpperCase();
	                if (!nodeMap.containsKey(column[0]))
	                {
	                    Node n = new Node(column[0]);
	                    g.addVertex(n);
	                    nodeMap.put(column[0], n);
	                }
	            }
			}

			return g;
		}
		finally
		{
			// Closing in finally releases the file also when reading fails.
			in.close();
			fstream.close();
		}
	}


	/**
	 * Reads in a VisANT file. The VisANT file format has one line per edge. The
	 * line is as follows:<br>
	 * <ul>
	 * <li>ID_A&nbsp; ID_B&nbsp;direction&nbsp;&nbsp;allowDuplication&nbsp;weight</li>
	 * </ul>
	 */
	private SparseGraph<Node, Edge> readVisANTFile() throws FileNotFoundException, IOException
    {
		FileReader fstream = new FileReader(file);
		BufferedReader in = new BufferedReader(fstream);
		try
		{
			SparseGraph<Node, Edge> g = new SparseGraph<Node, Edge>();
	        HashMap<String, Node> nodeMap = new HashMap<String, Node>();
			String line;
	        // <for each line>
	        while (null != (line = in.readLine()))
	        {
	            String column[] = line.split("\t");
	            if (3 > column.length) column = line.split(" ");
	            // Only lines with exactly five fields are used; column 3 is never read. A line
	            // with three or four tab fields is not re-split on spaces and is skipped.
	            if (5 == column.length)
	            {
	                column[0] = column[0].trim().toUpperCase();
	                column[1] = column[1].trim().toUpperCase();
	                Node n1, n2;

	                // add nodes if not already in list
	                if (nodeMap.containsKey(column[0]))
	                    n1 = nodeMap.get(column[0]);
	                else
	                {
	                    n1 = new Node(column[0]);
	                    g.addVertex(n1);
	                    nodeMap.put(column[0], n1);
	                }
	                if (nodeMap.containsKey(column[1]))
	                    n2 = nodeMap.get(column[1]);
	                else
	                {
	                    n2 = new Node(column[1]);
	                    g.addVertex(n2);
	                    nodeMap.put(column[1], n2);
	                }

	                // <decode edge direction>
	                // positive: first node is the source, negative: second node is the source, zero: undirected
	                int d = Integer.parseInt(column[2]);
	                // Example: "a b -1 x 0.5" stores a directed edge B to A with weight 0.5, and
	                // "a b 0 x 0.5" stores an undirected one. A non-integer direction or a bad
	                // weight throws and ends the whole read.
	                boolean isDirected = 0 != d;
                
	                // if edge does not already exists, then add it
	                if (!edgeExists(g, n1, n2, isDirected))
	                {
	                    // The weight of the first occurrence is kept; later duplicate lines are
	                    // ignored together with their weights.
	                    Edge e = new Edge(n1, n2, isDirected);
	                    if (0 < d)
	                        g.addEdge(e, n1, n2, EdgeType.DIRECTED);
	                    else if (0 > d)
	                    {
	                        // The edge is rebuilt with swapped ends so its own source and target
	                        // agree with the direction given to the graph.
	                        e = new Edge(n2, n1, isDirected);
	                        g.addEdge(e, n2, n1, EdgeType.DIRECTED);
	                    }
	                    else
	                        g.addEdge(e, n1, n2, EdgeType.UNDIRECTED);
                  
	                    // add weight of edge
	                    e.setWeight(Double.parseDouble(column[4]));
	                }
	            } // </decode edge direction>
			} // </for each line>

			return g;
		}
		finally
		{
			in.close();
			fstream.close();
		}
	}


    /**
	 * Reads in a file which has the following definition:
     * <pre>fromNode toNode weight direction fromAltName toAltName</pre>
     * <pre>1 2 0.1 directed 1_name 2_name</pre>
	 * @return The network object
	 */
	private SparseGraph<Node, Edge> readInputFile() throws FileNotFoundException, IOException
    {
		FileReader fstream = new FileReader(file);
		BufferedReader in = new BufferedReader(fstream);
		try
		{
			SparseGraph<Node, Edge> g = new SparseGraph<Node, Edge>();
	        HashMap<String, Node> nodeMap = new HashMap<String, Node>();
			String str;
	        // <for each line>
	        while (null != (str = in.readLine()))
	        {
	            String column[] = str.split("\t");
	            if (3 > column.length) column = str.split(" ");
	            // Lines with other than six fields are skipped, as is the header line in any case.
	            if (6 == column.length &&
	                // check whether this is the header line and not a data line
	                !( column[0].equalsIgnoreCase("fromNode") &&
	                column[1].equalsIgnoreCase("toNode") &&
	                column[2].equalsIgnoreCase("weight") &&
	                column[3].equalsIgnoreCase("direction") &&
	                column[4].equalsIgnoreCase("fromAltName") &&
	                column[5].equalsIgnoreCase("toAltName") ) )
	            {
	                // Nodes are keyed by the alternative names in columns 4 and 5, not by columns
	                // 0 and 1. These names are neither trimmed nor upper-cased.
	                Node n1, n2;

	                // add nodes if not already in list
	                if (nodeMap.containsKey(column[4]))
	                    n1 = nodeMap.get(column[4]);
	                else
	                {
	                    n1 = new Node(column[4]);
	                    g.addVertex(n1);
	                    nodeMap.put(column[4], n1);
	                }
	                if (nodeMap.containsKey(column[5]))
	                    n2 = nodeMap.get(column[5]);
	                else
	                {
	                    n2 = new Node(column[5]);
	                    g.addVertex(n2);
	                    nodeMap.put(column[5], n2);
	                }

	                // an edge is directed if labelled "directed" or "1", the first node is the source node
	                boolean isDirected = column[3].equalsIgnoreCase("directed") || column[3].equals("1");

	                // if edge does not already exists, then add it
	                if (!edgeExists(g, n1, n2, isDirected))
	                {
	                    // The weight from column 2 is set only for a new edge. A malformed weight
	                    // throws and ends the whole read.
	                    Edge e = new Edge(n1, n2, isDirected);
	                    if (isDirected)
	                        g.addEdge(e, n1, n2, EdgeType.DIRECTED);
	                    else
	                        g.addEdge(e, n1, n2, EdgeType.UNDIRECTED);

	                    // add weight of edge
	                    e.setWeight(Double.parseDouble(column[2]));
	                }
	            }
			}

			return g;
		}
		finally
		{
			in.close();
			fstream.close();
		}
	}



	/**
	 * Reads the input file and constructs a network. Depending on what file
	 * has been selected for input, the right reading method is called.
     * @see readCytoscapeSIF()
     * @see readInputFile()
     * @see readVisANTFile()
	 * @return the constructed graph
	 */
	public SparseGraph<Node, Edge> read() throws Exception
	{
		// Check to make sure there is a file to read, and that we can read it
		SparseGraph<Node, Edge> g = null;
		// A missing or unreadable file throws to the caller, whereas every failure while reading
		// is logged and turns into null.
		if ((true == file.exists()) && (true == file.canRead()))
		{
			try (FileReader fstream = new FileReader(file);
				BufferedReader in = new BufferedReader(fstream))
			{
				// Only the first line picks the format, and each reader opens the file again and
				// parses this line too. Three or one fields give SIF, six the named-column format
				// and five VisANT. Two, four, seven or more fields, or an empty file, leave null.
				String str = in.readLine();
                if (null != str)
                {
                    String[] column = str.split("\t");
                    if (3 > column.length) column = str.split(" ");

                    // If the first line has three columns or one, it should be a
                    // Cytoscape Sif file
                    if (3 == column.length || 1 == column.length)
                        g = readCytoscapeSIF();

                    // If input file was 'fromNode toNode weight direction fromAltName toAltName' formatted
                    else if (6 == column.length)
                    {
                        g = readInputFile();

                        // check whether this is the header line and not a data line
                        if (   column[0].equalsIgnoreCase("fromNode") &&
                            column[1].equalsIgnoreCase("toNode") &&
                            column[2].equalsIgnoreCase("weight") &&
                            column[3].equalsIgnoreCase("direction") &&
                            column[4].equalsIgnoreCase("fromAltName") &&
                            column[5].equalsIgnoreCase("toAltName")   )
                            g = readInputFile();
                    }

                    // If input file was VisANT formatted
                    else if (5 == column.length)
                        g = readVisANTFile();
                }
				in.close();
				fstream.close();
			}

			// If reading the file failed
			catch (Exception e)
			{
				Logger.getLogger(GraphFileReader.class.getName()).log(Level.INFO, "Failed building graph {0}. ", e.toString());
                StackTraceElement[] trace = e.getStackTrace();
                for (StackTraceElement element : trace)
                    Logger.getLogger(GraphFileReader.class.getName()).log(Level.INFO, element.toString());
                g = null; // return null in case of an error
			}
		}
		else
        {
			throw new Exception("Input file not readable or not found at: " + file.getAbsolutePath());
		}
		return g;
	}

    /**
     * This method checks whether the given edge does exist in the given graph.
     * @param graph is a directed or undirected Jung2 graph.
     * @param n1 is a node of the graph.
     * @param n2 is another node of the graph.
     * @param isDirected determines whether the given nodes are connected
     * by a directed or undirected edge.
     * @return returns true if such an edge does exist, false otherwise.
     */
    private boolean edgeExists(SparseGraph<Node, Edge> graph, Node n1, Node n2, boolean isDirected)
    {
        // since only different node pairs could be connected, find all possible ones
        Collection<Edge> edgeList = graph.findEdgeSet(n1, n2);

        // if there are any possible ones, compare the given directionality
        if (null != edgeList)
            for (Edge e : edgeList)
                // if the given edge is directed, and already is connected directed
                if (isDirected && e.isDirected() ||
                    // if the given edge is undirected, and already is connected undirected
                    !isDirected && !e.isDirected())
                    return true;

        // Weights and edge identity are not compared; any edge of the same directedness between
        // the pair counts as existing.
        return false;
    }
}
