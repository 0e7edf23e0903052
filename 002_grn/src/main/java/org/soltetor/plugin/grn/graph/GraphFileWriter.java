package org.soltetor.plugin.grn.graph;

import edu.uci.ics.jung.graph.SparseGraph;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is used to write quantitative and capacitive regulatory networks
 * in Cytoscape SIF or vesimulus input format.
 */
public class GraphFileWriter
{
	private File file;

	public GraphFileWriter(File f)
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
	 * Writes a network in Cytoscape SIF format. The file format is one line
	 * per edge/node group, with 3 columns. For edges columns contain
	 * the source name, the edge label, and the target name.
	 * 1 column would be just the name of the node. Whitespace is not handled
	 * properly.
     * @param graph is the network to store.
     * @param useEdgeWeightAsLabel determines whether the edge weight is used
     * as the edge label or whether the label is one of
     * {undirected, directed} representing the directionality of the edge.
     * @return returns true if the storage of the network was successful or
     * false otherwise.
	 */
	public boolean writeCytoscapeSIF(SparseGraph<Node, Edge> graph, boolean useEdgeWeightAsLabel)
	{
        // Only nodes without neighbours get a line of their own; every other node appears only
        // through its edges.
        Collection<Node> nodeList = graph.getVertices();
        // Each edge is reached from both of its nodes, so the set keeps it from being written
        // twice.
        HashSet<Edge> writtenEdgeSet = new HashSet<Edge>();
        ArrayList<ArrayList<String>> content = new ArrayList<ArrayList<String>>();

        // for each node
        for (Node node1 : nodeList)
        {
            // handle isolated nodes
            if (0 == graph.getNeighborCount(node1))
            {
                ArrayList<String> line = new ArrayList<String>();
                line.add(node1.getNodeName());
                content.add(line);
            }

            // <handle each edge>
            else
            {
                // find all incident edges of the current node
                Collection<Edge> edgeList = graph.getIncidentEdges(node1);
                for (Edge edge : edgeList)
                {
                    // handle each edge only once
                    if (!writtenEdgeSet.contains(edge))
                    {
                        ArrayList<String> line = new ArrayList<String>();
                        String edgeType = "";
                        if (useEdgeWeightAsLabel)
                        {
                            // Example: weight 0.5 becomes "0.5000000000" and 1/3 becomes
                            // "0.3333333333". The decimal separator follows the default locale.
                            // readCytoscapeSIF reads such labels back as undirected edges, since
                            // none equals "1".
                            DecimalFormat dec = new DecimalFormat("0.0000000000");
                            dec.setRoundingMode(RoundingMode.HALF_UP);
                            edgeType = dec.format(edge.getWeight());
                        }
                        else if (edge.isDirected())
                            edgeType = "directed";
                        else
                            edgeType = "undirected";
                        // Source and target come from the Edge itself, so an undirected edge is
                        // written in the order it was created with.
                        line.add(edge.getSourceNode().getNodeName());
                        line.add(edgeType);
                        line.add(edge.getTargetNode().getNodeName());
                        // ArrayList.add always returns true, so every edge given a line is marked
                        // as written.
                        if (content.add(line))
                            writtenEdgeSet.add(edge);
                    }
                }
            } // </handle each edge>
        } // </for each node>

        // Values are separated by tabs and every line ends with a newline, the last one included,
        // so readCytoscapeSIF splits the result on tabs.
        return this.writeSVFile("\n", "\t", content);
    }
    
    /**
	 * Writes input data to a file using separator values.
     * @param delimiterLine determines the delimiter for two lines.
     * @param delimiterValue determines the delimiter for two values in a line.
     * @param content is the table data to store into the file. Each outer array element
     * corresponds to a line in the file whith the inner array elements being the values
     * written out in this line. 
     * @return returns true if the storage of the network was successful or
     * false otherwise.
	 */
    private boolean writeSVFile(String delimiterLine, String delimiterValue, ArrayList<ArrayList<String>> content)
    {
        Logger.getLogger(GraphFileWriter.class.getName()).log(Level.INFO, "Exporting network to file {0} ... ", file.getAbsolutePath());
        // FileWriter replaces any existing content and encodes with the platform default charset.
        try (FileWriter fstream = new FileWriter(file);
            BufferedWriter out = new BufferedWriter(fstream))
        {
            for (ArrayList<String> line : content)
            {
                // No delimiter goes before the first value. Example: ["A", "directed", "B"] with
                // tab and newline gives "A\tdirected\tB\n". An empty line list gives only the
                // newline.
                boolean isFirstValue = true;
                for (String value : line)
                {
                    if (isFirstValue)
                    {
                        isFirstValue = false;
                        out.write(value);
                    }
                    else
                        out.write(delimiterValue + value);
                }
                out.write(delimiterLine);
            }

            out.close();
            fstream.close();

            return true;
        }
        catch (Exception e)
        {
            Logger.getLogger(GraphExport.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace)
                Logger.getLogger(GraphExport.class.getName()).log(Level.INFO, element.toString());
            return false;
        }
    }

	/**
	 * Writes a network in Vesimulus input format. The file format is:
	 * <pre>
	 * # Proteins
	 * protein: [protein type] [particle name] [process speed] ...
     * ...
	 * protein: [protein type] [particle name] [process speed] ...
	 * 
	 * # Pools
	 * pool: [name] [is_infinite?]
	 *          [initial number of particles] [volume] [show_in_pool_listing?]
	 * 
	 * # Changes
	 * (change: [pool] [time] [number of particles])*
	 * 
	 * # Always keep a blank line at the end of the file.
     * # Otherwise the last line will not be read by Vesimulus.
	 * </pre>
     * Note: There are four types of proteins: <pre>
     * Polymerase: A multi connector connects two pools with one process per protein.</pre><pre>
     * Ribosome: A multi connector connects two pools with one process per protein.</pre><pre>
     * Proteasome: A simple connector which connects two pools with one process.</pre><pre>
     * mRNA Degradation: A simple connector which connects two pools with one process.</pre>
     * Note: The names of the connectors are assumed to be derived from the
     * node names given in the graph as follows:<pre>
     * GENE_ + node name</pre> and <pre>
     * PROTEIN_ + node name</pre> and <pre>
     * MRNA_ + node name</pre>
     * In addition degraded mRNA and proteins are collected in a seperate pool
     * named<pre>
     * DegradedProtein</pre><pre>
     * DegradedMRNA</pre>
     * All nodes in the graph have to be denoted with a different name.
     * This is a limitation forced by the concept of Jung2 graphs.
     * @param n is the network to store.
     * @param polymeraseCount is the number of polymerases to add to the network.
     * @param ribosomeCount is the number of ribosomes to add to the network.
     * @param polymeraseSpeed determines the speed of the added polymerases.
     * @param ribosomeSpeed determines the speed of the added ribosomes.
     * @param mRNADegradationSpeed determines the speed of the mRNA degradation of
     * mRNAs in the network.
     * @param proteasomeSpeed determines the speed of the protein degradation of
     * proteins in the network.
     * @param transcriptionFactorWeight determines the weight of a transcription factor
     * if the original edge weight is not used.
     * @param useTranscriptionFactorWeight determines whether the given transcription
     * factor weight is used instead of the edge weight given in the network.
     * @return returns true if the storage of the network was successful or
     * false otherwise.
	 */
    public boolean writeVesimulusInputFile(SparseGraph<Node, Edge> n, int polymeraseCount, int ribosomeCount,
        double polymeraseSpeed, double ribosomeSpeed, double mRNADegradationSpeed, double proteasomeSpeed,
        double transcriptionFactorWeight, boolean useTranscriptionFactorWeight)
    {
		// Any failure, also while building the strings, is logged and returns false. A file
		// already opened may be left partly written.
		try
		{
            // basic initialisations
            int counter = 0;

            // <prepare>
            // basic definitions
            String degradedMRNAPool = "DegradedMRNA";
            String degradedProteinPool = "DegradedProtein";
            String seperator = "##############################################################";
            String proteinHeader = "# Protein definition(s)\n# " +
                "\n# protein: <label: MultiConnector> <index> <source_pool> <speed> <target_pool>" +
                "\n# protein: <label: Connector> <index> <pool1> <pool1_kon> <pool2> <pool2_kon>" +
                "\n# protein: <label: TranscriptionRegulator> <index> <gene_pool> [transcriptionfactorpool weight]" +
                "\n# ";
            String poolHeader = "# Pools\n# " +
                "\n# pool:  <name>  <is_infinite?> " +
                "\n#        <initial number of particles> <volume> <show_in_pool_listing?>" +
                "\n# " +
                "\npool: " + degradedMRNAPool + " false 0 1 part" +
                "\npool: " + degradedProteinPool + " false 0 1 part";
            String changeHeader = "# Changes\n# " +
                "\n# change: <pool> <time> <number of particles>" +
                "\n# ";
            String blankLine = "# Always keep a blank line at the end of the file.\n" +
                "# Otherwise the last line will not be read by Vesimulus.\n";
            String polymerasePrefix = "protein: MultiConnector_Polymerase";
            String ribosomePrefix = "protein: MultiConnector_Ribosome";
            String mRNADegradationPrefix = "protein: Connector_mRNADegradation";
            String proteasomePrefix = "protein: Connector_Proteasome";
            String transcriptionRegulatorPrefix = "protein: TranscriptionRegulator";

            // header output string array lists
            ArrayList<String> polymerase = new ArrayList<String>();
            ArrayList<String> ribosome = new ArrayList<String>();
            ArrayList<String> proteasome = new ArrayList<String>();
            ArrayList<String> mRNADegradation = new ArrayList<String>();
            ArrayList<String> regulation = new ArrayList<String>();

            // pool definitions of all gene, mRNA and protein pools
            ArrayList<String> pool = new ArrayList<String>();

            // <create protein polymerase, ribosome with unique names>
            for (int i = 0; i < polymeraseCount; i++)
            {
                // assuming short constructor like <label> <index>
                // so that empty polymerase string begins with <label>
                polymerase.add(polymerasePrefix + " " + ++counter);
            }
            // The counter keeps running through ribosomes, degradations and regulators, so every
            // protein line has its own index. Example with one polymerase, one ribosome and nodes
            // A, B: polymerase 1, ribosome 2, then A gets 3, 4, 5 and B gets 6, 7, 8.
            for (int i = 0; i < ribosomeCount; i++)
            {
                // assuming short constructor like <label> <index>
                // so that empty ribosome string begins with <label>
                ribosome.add(ribosomePrefix + " " + ++counter);
            }

            // <fill defaults for each node>
            Collection<Node> nodeList = n.getVertices();
            // Every node appends one triple to each polymerase and ribosome line. Example for
            // nodes A and B at speed 1.0: "protein: MultiConnector_Polymerase 1 GENE_A 1.0 MRNA_A
            // GENE_B 1.0 MRNA_B". With a count of zero, no such line is written.
            for (Node node : nodeList)
            {
                // get name only once for each node in order to save time
                String nodeName = node.getNodeName();
                
                // <add current gene to protein polymerases, ribosomes>
                for (int i = 0; i < polymeraseCount; i++)
                    polymerase.set(i, polymerase.get(i).concat(
                        " GENE_" + nodeName + " " + polymeraseSpeed + " MRNA_" + nodeName));
                // Ribosome triples run from the MRNA_ pool to the PROTEIN_ pool at ribosomeSpeed,
                // e.g. "MRNA_A 1.0 PROTEIN_A".
                for (int i = 0; i < ribosomeCount; i++)
                    ribosome.set(i, ribosome.get(i).concat(
                        " MRNA_" + nodeName + " " + ribosomeSpeed + " PROTEIN_" + nodeName));

                // <add mRNA for each gene to mRNA degradation>
                mRNADegradation.add(mRNADegradationPrefix + " " + ++counter +
                    " MRNA_" + nodeName + " " + mRNADegradationSpeed + " " + degradedMRNAPool + " 0");
                
                // <add protein for each mRNA to proteasome>
                proteasome.add(proteasomePrefix + " " + ++counter +
                    " PROTEIN_" + nodeName + " " + proteasomeSpeed + " " + degradedProteinPool + " 0");

                // <name all occurring pools>
                pool.add("pool: GENE_" + nodeName + " false 0 1 part");
                pool.add("pool: MRNA_" + nodeName + " false 0 1 part");
                pool.add("pool: PROTEIN_" + nodeName + " false 0 1 part");

                // <add each regulator protein to its corresponding gene pool>
                // find all incoming edges of the current node
                String tfList = "";
                // Only directed edges ending at this node, compared by name, make regulators;
                // undirected edges never do.
                Collection<Edge> edgeList = n.getInEdges(node);
                for (Edge e : edgeList)
                {
                    // if the edge is a directed one pointing to this node
                    if (e.isDirected() && e.getTargetNode().getNodeName().equals(node.getNodeName()))
                    {
                        // Example: edge B to A with weight 0.5 gives "... GENE_A PROTEIN_B 0.5",
                        // or "PROTEIN_B 1.0" when the fixed weight 1.0 is used.
                        if (useTranscriptionFactorWeight)
                            tfList = tfList.concat(" PROTEIN_" + e.getSourceNode().getNodeName() + " " +
                                transcriptionFactorWeight);
                        else // use weight of the graph
                            tfList = tfList.concat(" PROTEIN_" + e.getSourceNode().getNodeName() + " " +
                                e.getWeight());
                    }
                }
                // A node without regulators still gets a regulator line holding only its gene
                // pool.
                regulation.add(transcriptionRegulatorPrefix + " " + ++counter + " GENE_" + nodeName + tfList);
            } // </for each node>
			// </prepare>

			// <write the file>
            // <initialise the file>
            try (FileWriter fstream = new FileWriter(getFile());
                BufferedWriter out = new BufferedWriter(fstream))
            {
                // </initialise the file>

                // <handle proteins definitions>
                // write out header of the protein definitions
                out.write(seperator);
                // Section order is proteins, pools, changes. Change lines are never generated,
                // only their header.
                out.write("\n" + proteinHeader);

                // write out protein polymerases
                for (String s : polymerase) out.write("\n" + s);

                // write out protein ribosomes
                for (String s : ribosome) out.write("\n" + s);

                // write out protein mRNA degradations
                for (String s : mRNADegradation) out.write("\n" + s);

                // write out protein proteasomes
                for (String s : proteasome) out.write("\n" + s);            

                // <write out each regulator protein to its corresponding gene pool>
                for (String s : regulation) out.write("\n" + s);
                // </handle proteins definitions>

                // <handle pool definitions>
                // write out header of the pool definitions
                out.write("\n\n\n" + seperator);
                // The pool header already carries the two degraded pools, so they come before the
                // per-node pools.
                out.write("\n" + poolHeader);

                // write out each pool
                for (String s : pool) out.write("\n" + s);
                // </handle pool definitions>

                // <handle molecule change definitions>
                // write out header of the molecule change definitions
                out.write("\n\n\n" + seperator);
                out.write("\n" + changeHeader + "\n");
                // </handle molecule change definitions>

                // write out mandatory blank line
                out.write("\n\n" + seperator);
                // The final "\n" after the note leaves the blank last line that the note asks for.
                out.write("\n" + blankLine + "\n");

                // write changes to the file
    			out.close();
                fstream.close();
                // </write the file>
			
                return true;
            }
		}
		catch (Exception e)
		{
            Logger.getLogger(GraphExport.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace)
                Logger.getLogger(GraphExport.class.getName()).log(Level.INFO, element.toString());
            return false;
		}
	}
}
