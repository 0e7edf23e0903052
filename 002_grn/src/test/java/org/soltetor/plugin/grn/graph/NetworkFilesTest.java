/*
 * Writes small network files into a temporary folder, reads them back with GraphBuilder and checks
 * node and edge counts plus the direction and weight of named edges; the last test exports a graph
 * it has read. Each reader test runs once with tabs and once with spaces as separators.
 */
package org.soltetor.plugin.grn.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.graph.util.EdgeType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Network files as the GRN window reads and exports them: GraphBuilder.readGraphFromFile for the
 * chooser and summary buttons, GraphExport.exportToFile for the network tab's export.
 */
public class NetworkFilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call creates a new file, so names within one test must differ; the content is written
     * as UTF-8, and whatever readGraphFromFile returns is passed back, null included.
     */
    private SparseGraph<Node, Edge> read(String name, String content) throws Exception {
        File f = folder.newFile(name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return GraphBuilder.readGraphFromFile(f);
    }

    /**
     * Matches node names in source-then-target order, so an edge read as TP53 to BAX is not found
     * under BAX to TP53; on a miss it fails with the whole edge list.
     */
    private static Edge edge(SparseGraph<Node, Edge> g, String source, String target) {
        for (Edge e : g.getEdges()) {
            if (e.getSourceNode().getNodeName().equals(source) && e.getTargetNode().getNodeName().equals(target)) {
                return e;
            }
        }
        throw new AssertionError("no edge " + source + " " + target + " in " + g.getEdges());
    }

    /**
     * Direction is checked twice, on the edge's own flag and on the edge type the graph stored, so
     * both must agree.
     */
    private static void assertEdge(SparseGraph<Node, Edge> g, String source, String target, boolean directed, double weight) {
        Edge e = edge(g, source, target);
        assertEquals(directed, e.isDirected());
        assertEquals(directed ? EdgeType.DIRECTED : EdgeType.UNDIRECTED, g.getEdgeType(e));
        assertEquals(weight, e.getWeight(), 1e-9);
    }

    @Test
    public void cytoscapeSifWithTabsOrSpacesKeysEveryNodeByItsUpperCaseName() throws Exception {
        for (String sep : new String[]{"\t", " "}) {
            // The separator's hash code, 9 for a tab and 32 for a space, keeps the two file names
            // apart, since TemporaryFolder.newFile refuses a name that already exists.
            SparseGraph<Node, Edge> g = read("net" + sep.hashCode() + ".sif",
                    "tp53\n" + "TP53" + sep + "directed" + sep + "MDM2\n" + "MYC" + sep + "pp" + sep + "MAX\n" + "BAX" + sep + "1" + sep + "tp53\n");
            // Five nodes, not six: the lone line tp53, TP53 and the target tp53 of BAX all become
            // the one node TP53, beside MDM2, MYC, MAX and BAX; the lone line adds no edge.
            assertEquals(5, g.getVertexCount());
            assertEquals(3, g.getEdgeCount());
            // The middle column sets direction: directed and 1 give a directed edge, pp an
            // undirected one; SIF lines carry no weight, so 0.0 is expected.
            assertEdge(g, "TP53", "MDM2", true, 0.0);
            assertEdge(g, "MYC", "MAX", false, 0.0);
            assertEdge(g, "BAX", "TP53", true, 0.0);
        }
    }

    @Test
    public void visantWithTabsOrSpacesTakesDirectionFromTheSignAndTheWeight() throws Exception {
        for (String sep : new String[]{"\t", " "}) {
            SparseGraph<Node, Edge> g = read("net" + sep.hashCode() + ".txt",
                    String.join(sep, "TP53", "MDM2", "1", "0", "0.8") + "\n"
                    + String.join(sep, "BAX", "TP53", "-1", "0", "0.5") + "\n"
                    + String.join(sep, "MYC", "MAX", "0", "0", "0.3") + "\n");
            assertEquals(5, g.getVertexCount());
            assertEquals(3, g.getEdgeCount());
            // The third column sets the direction: 1 keeps source to target, -1 turns BAX TP53
            // into TP53 to BAX, and 0 leaves the edge undirected; the fifth column is the weight.
            assertEdge(g, "TP53", "MDM2", true, 0.8);
            assertEdge(g, "TP53", "BAX", true, 0.5);
            assertEdge(g, "MYC", "MAX", false, 0.3);
        }
    }

    @Test
    public void sixColumnFileWithTabsOrSpacesNamesNodesByTheAlternativeNames() throws Exception {
        for (String sep : new String[]{"\t", " "}) {
            SparseGraph<Node, Edge> g = read("net" + sep.hashCode() + ".txt",
                    String.join(sep, "fromNode", "toNode", "weight", "direction", "fromAltName", "toAltName") + "\n"
                    + String.join(sep, "1", "2", "0.9", "directed", "TP53", "MDM2") + "\n"
                    + String.join(sep, "3", "4", "0.2", "undirected", "MYC", "MAX") + "\n");
            // The header line adds nothing, and the numeric ids 1 to 4 name no node, giving four
            // nodes and two edges.
            assertEquals(4, g.getVertexCount());
            assertEquals(2, g.getEdgeCount());
            assertEdge(g, "TP53", "MDM2", true, 0.9);
            assertEdge(g, "MYC", "MAX", false, 0.2);
        }
    }

    @Test
    public void aMissingOrUnknownFileGivesNoNetworkAndNothingIsStored() throws Exception {
        // A missing file and a two-column file that fits no known layout both give null, and
        // exporting that null graph must report false.
        assertNull(GraphBuilder.readGraphFromFile(new File(folder.getRoot(), "missing.sif")));
        SparseGraph<Node, Edge> unknown = read("two-columns.txt", "TP53 MDM2\n");
        assertNull(unknown);
        assertFalse(GraphExport.exportToPluginData(unknown, null));
    }

    @Test
    public void exportWritesSifOrVesByTheExtension() throws Exception {
        SparseGraph<Node, Edge> g = read("net.sif", "TP53\tdirected\tMDM2\nEGR1\n");

        File sif = folder.newFile("out.sif");
        assertTrue(GraphExport.exportToFile(g, sif));
        String sifText = new String(Files.readAllBytes(sif.toPath()), StandardCharsets.UTF_8);
        assertEquals(2, sifText.split("\n").length);
        assertTrue(sifText.contains("TP53\tdirected\tMDM2\n"));
        assertTrue(sifText.contains("EGR1\n"));

        File ves = folder.newFile("out.ves");
        assertTrue(GraphExport.exportToFile(g, ves));
        String vesText = new String(Files.readAllBytes(ves.toPath()), StandardCharsets.UTF_8);
        assertTrue(vesText.matches("(?s).*protein: TranscriptionRegulator \\d+ GENE_MDM2 PROTEIN_TP53 1\\.0\n.*"));
        assertTrue(vesText.matches("(?s).*protein: TranscriptionRegulator \\d+ GENE_TP53\n.*"));
        assertTrue(vesText.contains("pool: GENE_EGR1 false 0 1 part"));
    }
}
