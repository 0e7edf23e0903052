/*
 * Tests the GRN plugin obtained from PluginManager with networks stored in a dataset's plugin
 * data: a SIF file read through GraphBuilder survives storage with its nodes, edge directions and
 * labels, and the dataset view shows a dataset's network and counts, then returns to the dataset
 * chooser when handed null. The database is opened once for the class and the whole options node
 * is removed afterwards.
 */
package org.soltetor.plugin.grn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.soltetor.core.config.SoltetorRuntime;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.core.util.Time;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginManager;
import org.soltetor.plugin.grn.graph.Edge;
import org.soltetor.plugin.grn.graph.GraphBuilder;
import org.soltetor.plugin.grn.graph.GraphExport;
import org.soltetor.plugin.grn.graph.Node;
import org.soltetor.plugin.grn.ui.DatasetChooserPanel;

/**
 * The GRN plugin as the core finds it, with networks stored in a dataset's plugin data.
 */
public class GRNPluginTest {

    private static final Preferences options = Preferences.userRoot().node("org/soltetor/core/ui/options");
    private static Plugin plugin;

    @BeforeClass
    public static void startDatabase() throws Exception {
        options.put("SELECTED_FOLDER", Files.createTempDirectory("soltetor").toString());
        SoltetorRuntime.init();
        SoltetorRuntime.DB_LOADER().startUp();
        plugin = PluginManager.getPlugin("org.soltetor.plugin.grn");
    }

    @AfterClass
    public static void shutdown() throws Exception {
        // The connection is shut down before the node that named its folder is removed.
        SoltetorRuntime.DB_CONNECTOR().shutdown();
        options.removeNode();
    }

    /** A new dataset with the network of the given SIF text stored as its plugin data, as the chooser makes it. */
    private static Dataset datasetWithNetwork(String name, String sif) throws Exception {
        File f = File.createTempFile("network", ".sif");
        Files.write(f.toPath(), sif.getBytes(StandardCharsets.UTF_8));
        Dataset d = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().date(Time.timestamp()).name(name).build());
        // The test fails at once if the export reports failure.
        assertTrue(GraphExport.exportToPluginData(GraphBuilder.readGraphFromFile(f), plugin.getDataInterface().retrievePluginData(d)));
        return d;
    }

    /**
     * Adds c and then, depth first, every component beneath it.
     */
    private static void collect(Component c, List<Component> all) {
        all.add(c);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, all);
            }
        }
    }

    @Test
    public void aStoredNetworkReadsBackWithItsNodesEdgesAndLabels() throws Exception {
        // The lone EGR1 line gives a node without edges, so the five nodes are TP53, MDM2, MYC,
        // MAX and EGR1.
        Dataset d = datasetWithNetwork("stored", "TP53\tdirected\tMDM2\nMYC\tpp\tMAX\nEGR1\n");

        SparseGraph<Node, Edge> g = GraphBuilder.buildGraph(plugin.getDataInterface().retrievePluginData(d));

        assertEquals(5, g.getVertexCount());
        List<String> edges = new ArrayList<String>();
        for (Edge e : g.getEdges()) {
            // Each edge's end nodes must be vertices of the graph it was read into.
            assertTrue(g.containsVertex(e.getSourceNode()) && g.containsVertex(e.getTargetNode()));
            edges.add(e + " " + e.getLabel());
        }
        // Sorting makes the comparison independent of the graph's edge order; the relation
        // directed gives an arrow, pp a plain dash, and both keep the 0.0 label every Edge starts
        // with.
        edges.sort(null);
        assertEquals("[MYC - MAX 0.0, TP53 -> MDM2 0.0]", edges.toString());
    }

    @Test
    public void theViewShowsTheDatasetsNetworkAndGoesBackToChoosing() throws Exception {
        // Skips rather than fails without a display.
        Assume.assumeFalse("the network viewer needs a display", GraphicsEnvironment.isHeadless());
        // The same instance comes back, so the view updated here is the one the class holds.
        assertSame(plugin, PluginManager.getPlugin("org.soltetor.plugin.grn"));
        // Three edges over the four nodes A, B, C and D.
        Dataset d = datasetWithNetwork("shown", "A\t1\tB\nA\t1\tC\nC\t1\tD\n");

        plugin.getDatasetView().update(d);

        List<Component> all = new ArrayList<Component>();
        collect(plugin.getDatasetView().getRepresentation(), all);
        List<String> texts = new ArrayList<String>();
        VisualizationViewer<?, ?> viewer = null;
        for (Component c : all) {
            if (c instanceof JLabel && c.isVisible()) texts.add(((JLabel) c).getText());
            if (c instanceof VisualizationViewer) viewer = (VisualizationViewer<?, ?>) c;
        }
        // The visible labels include the dataset name and the node and edge counts.
        assertTrue(texts.toString(), texts.containsAll(List.of("shown", "4", "3")));
        assertEquals(4, viewer.getGraphLayout().getGraph().getVertexCount());
        assertEquals(3, viewer.getGraphLayout().getGraph().getEdgeCount());

        // A null dataset takes the view back to the dataset chooser.
        plugin.getDatasetView().update(null);

        all.clear();
        collect(plugin.getDatasetView().getRepresentation(), all);
        assertTrue(all.stream().anyMatch(c -> c instanceof DatasetChooserPanel));
        // The viewer found before is left with an empty graph.
        assertEquals(0, viewer.getGraphLayout().getGraph().getVertexCount());
    }
}
