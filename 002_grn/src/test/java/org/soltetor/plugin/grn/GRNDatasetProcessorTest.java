/*
 * Checks how a GRN run changes a stored network: edges a regulatory database knows as a regulation
 * turn directed with label 1.0, edges backed only by a motif stay undirected unless binding-site
 * matching is on, when they get 1 minus the motif's p-value, and a database whose lookup throws
 * does not keep the other two from directing an edge. Each test opens a new database under its own
 * temporary folder; networks go in through GraphExport and come back through GraphBuilder.
 */
package org.soltetor.plugin.grn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.graph.util.EdgeType;

import java.lang.reflect.Field;
import java.util.prefs.Preferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.soltetor.core.config.SoltetorRuntime;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.container.Sequence;
import org.soltetor.core.container.SequenceBuilder;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.Result;
import org.soltetor.plugin.grn.database.JASPAR;
import org.soltetor.plugin.grn.database.MSigDB;
import org.soltetor.plugin.grn.database.TRED;
import org.soltetor.plugin.grn.graph.Edge;
import org.soltetor.plugin.grn.graph.GraphBuilder;
import org.soltetor.plugin.grn.graph.GraphExport;
import org.soltetor.plugin.grn.graph.Node;
import org.soltetor.plugin.grn.options.GRNPluginOptions;

/**
 * A GRN task run on a dataset with a stored network, against the bundled regulatory databases.
 */
public class GRNDatasetProcessorTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Before
  public void openDatabase()
  {
    Preferences.userRoot().node("org/soltetor/core/ui/options").put("SELECTED_FOLDER", folder.getRoot().getPath());
    SoltetorRuntime.init();
    SoltetorRuntime.DB_LOADER().startUp();
  }

  private static Sequence sequence(String name, String bases)
  {
    return (Sequence) new SequenceBuilder().sequence(bases).name(name).build();
  }

  /**
   * Matches source and target names, so direction matters; on failure it throws AssertionError
   * listing every edge the graph held.
   */
  private static Edge edge(SparseGraph<Node, Edge> graph, String source, String target)
  {
    for (Edge e : graph.getEdges())
    {
      if (e.getSourceNode().getNodeName().equals(source) && e.getTargetNode().getNodeName().equals(target))
      {
        return e;
      }
    }
    throw new AssertionError("no edge " + source + " " + target + " in " + graph.getEdges());
  }

  @Test
  public void knownRegulationsBecomeDirectedEdgesAndBindingSitesAreScored()
  {
    GRNPluginOptions options = new GRNPluginOptions();
    options.setNCBISequenceDownloadIsActive(false);
    // Options set here reach the plugin's processor at process time, as the second run below shows
    // after matching is switched on.
    options.setBindingSiteMatchingForUnknownRegulations(false);

    Dataset d = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().name("promoters").build());
    // The sequences are named in different forms: after a prefix and colon, between bars, or by
    // the gene name alone.
    d.addSequence(sequence("chr17:TP53", "ACGTTGCA"));
    d.addSequence(sequence("NM_002392|MDM2|promoter", "GGCCAATT"));
    d.addSequence(sequence("AP1", "CCGGTTAA"));
    d.addSequence(sequence("GENEX", "ACGTACGTTGACTCAACGTACGTACGT"));

    // TRED knows TP53 -> MDM2; MSigDB knows AP1 by its motif TGANTCA only
    SparseGraph<Node, Edge> network = new SparseGraph<Node, Edge>();
    Node tp53 = new Node("TP53"), mdm2 = new Node("MDM2"), ap1 = new Node("AP1"), genex = new Node("GENEX");
    // Both edges start undirected, so any direction in the result comes from the run.
    network.addEdge(new Edge(tp53, mdm2, false), tp53, mdm2, EdgeType.UNDIRECTED);
    network.addEdge(new Edge(ap1, genex, false), ap1, genex, EdgeType.UNDIRECTED);
    Plugin plugin = new GRNPlugin();
    GraphExport.exportToPluginData(network, plugin.getDataInterface().retrievePluginData(d));

    // The updated network is written back into the dataset's plugin data, where it is rebuilt from
    // below.
    assertEquals(Result.DISCARD, plugin.getDatasetProcessor().process(d));
    SparseGraph<Node, Edge> graph = GraphBuilder.buildGraph(plugin.getDataInterface().retrievePluginData(d));
    Edge known = edge(graph, "TP53", "MDM2");
    assertTrue(known.isDirected());
    // The direction is set both on the Edge object and as the graph's edge type.
    assertEquals(EdgeType.DIRECTED, graph.getEdgeType(known));
    assertEquals(1.0, Double.parseDouble(known.getLabel()), 0.0);
    // AP1 to GENEX stays undirected, since only a motif links them and matching is off.
    assertFalse(edge(graph, "AP1", "GENEX").isDirected());

    // with binding-site matching, TGANTCA (and its complement) in GENEX: one site, p = 0.00545899
    options.setBindingSiteMatchingForUnknownRegulations(true);
    // The same plugin and dataset are processed again, starting from the network the first run
    // stored.
    plugin.getDatasetProcessor().process(d);
    graph = GraphBuilder.buildGraph(plugin.getDataInterface().retrievePluginData(d));
    Edge scored = edge(graph, "AP1", "GENEX");
    assertTrue(scored.isDirected());
    assertEquals(1 - 0.00545899, Double.parseDouble(scored.getLabel()), 1e-8);
    // The known regulation keeps 1.0 rather than a motif score.
    assertEquals(1.0, Double.parseDouble(edge(graph, "TP53", "MDM2").getLabel()), 0.0);
  }

  @Test
  public void aDatabaseWhoseLookupFailsLeavesTheDatasetToTheOthers() throws Exception
  {
    // NCBI download is turned off through the stored options so the runs below do not download.
    new GRNPluginOptions().setNCBISequenceDownloadIsActive(false);
    Object[][] failing = {
      { "msigdb", new MSigDB() { @Override public boolean isTranscriptionFactor(String geneName) { throw new IllegalStateException(geneName); } } },
      { "tred", new TRED(TRED.TREDSpeciesType.ALLSPECIES) { @Override public boolean isTranscriptionFactor(String geneName) { throw new IllegalStateException(geneName); } } },
      { "jaspar", new JASPAR() { @Override public boolean isTranscriptionFactor(String geneName) { throw new IllegalStateException(geneName); } } } };
    Plugin plugin = new GRNPlugin();
    // Each database is checked alone, with a fresh dataset and processor so no earlier result
    // carries over.
    for (Object[] database : failing)
    {
      Dataset d = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().name("promoters").build());
      SparseGraph<Node, Edge> network = new SparseGraph<Node, Edge>();
      Node tp53 = new Node("TP53"), mdm2 = new Node("MDM2");
      network.addEdge(new Edge(tp53, mdm2, false), tp53, mdm2, EdgeType.UNDIRECTED);
      GraphExport.exportToPluginData(network, plugin.getDataInterface().retrievePluginData(d));
      GRNDatasetProcessor processor = new GRNDatasetProcessor(plugin);
      // The field is looked up by name, so renaming msigdb, tred or jaspar in GRNDatasetProcessor
      // breaks this test.
      Field field = GRNDatasetProcessor.class.getDeclaredField((String) database[0]);
      field.setAccessible(true);
      field.set(processor, database[1]);

      processor.process(d);

      // the two other databases still know TP53 -> MDM2
      SparseGraph<Node, Edge> graph = GraphBuilder.buildGraph(plugin.getDataInterface().retrievePluginData(d));
      // The key is the failure message, naming the database whose failure stopped the others.
      assertTrue((String) database[0], edge(graph, "TP53", "MDM2").isDirected());
    }
  }
}
