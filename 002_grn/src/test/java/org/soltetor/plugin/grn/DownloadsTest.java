/*
 * Runs GRNDatasetProcessor against a local HTTP server from BioServices that the JVM uses as its
 * HTTP proxy, and checks what the downloads leave behind: a node's missing sequence fetched and
 * added to the dataset, the HGNC symbol mapping parsed, TRED and JASPAR updates and MSigDB binding
 * sites stored so a new RegulatoryDatabaseManager loads them, and each one-time option flag turned
 * off after the run. Server, proxy settings, database and plugin are set up once per class.
 */
package org.soltetor.plugin.grn;

import com.sun.net.httpserver.HttpServer;

import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.graph.util.EdgeType;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.NbPreferences;
import org.soltetor.core.config.SoltetorRuntime;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.container.Sequence;
import org.soltetor.core.container.SequenceBuilder;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginManager;
import org.soltetor.plugin.grn.database.HGNCGeneSymbolMapper;
import org.soltetor.plugin.grn.database.JASPAR;
import org.soltetor.plugin.grn.database.MSigDB;
import org.soltetor.plugin.grn.database.RegulatoryDatabaseManager;
import org.soltetor.plugin.grn.database.TRED;
import org.soltetor.plugin.grn.graph.Edge;
import org.soltetor.plugin.grn.graph.GraphBuilder;
import org.soltetor.plugin.grn.graph.GraphExport;
import org.soltetor.plugin.grn.graph.Node;
import org.soltetor.plugin.grn.options.GRNPluginOptions;
import org.soltetor.stubs.bioservices.BioServices;

import static org.junit.Assert.*;

/**
 * The downloads a GRN task run does (NCBI sequences, TRED, JASPAR, MSigDB), answered by the
 * stand-in bio web services (stubs/bioservices) that the JVM uses as its HTTP proxy.
 */
public class DownloadsTest {

    private static HttpServer bioServices;
    private static Plugin plugin;
    /**
     * The GRN plugin's module preference node; clearing it drops every option a test set through
     * GRNPluginOptions.
     */
    private final Preferences pref = NbPreferences.forModule(GRNPlugin.class);
    private final GRNPluginOptions options = new GRNPluginOptions();
    /**
     * Built from the static plugin when JUnit creates the test instance, which happens after
     * startServicesAndDatabase, so plugin is already set; each test gets its own processor, shared
     * by every run within it.
     */
    private final GRNDatasetProcessor processor = new GRNDatasetProcessor(plugin);

    @BeforeClass
    public static void startServicesAndDatabase() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the proxy setting.
        bioServices = BioServices.start(0);
        // These properties send plain HTTP requests through the local server; they are removed
        // again before it stops.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(bioServices.getAddress().getPort()));
        Preferences.userRoot().node("org/soltetor/core/ui/options").put("SELECTED_FOLDER",
                Files.createTempDirectory("grn-downloads").toString());
        SoltetorRuntime.init();
        SoltetorRuntime.DB_LOADER().startUp();
        plugin = PluginManager.getPlugin("org.soltetor.plugin.grn");
    }

    @AfterClass
    public static void stopServices() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        bioServices.stop(0);
    }

    /** Other tests of this JVM run with the default options and the bundled databases. */
    @After
    public void clearOptionsAndDatabases() throws Exception {
        pref.clear();
    }

    @Before
    public void onlyDownload() throws Exception {
        // Cleared first so nothing set by an earlier test carries over before the three databases
        // are switched off.
        pref.clear();
        // the runs below only download; no database is queried for the network
        options.setMSigDBIsActive(false);
        options.setTREDIsActive(false);
        options.setJASPARIsActive(false);
    }

    /** Runs the test's processor (a new one for each test) on a new dataset. */
    private Dataset run(SparseGraph<Node, Edge> network, Sequence... sequences) {
        Dataset d = SoltetorRuntime.DATASET_DATAMODEL().insertDataset(new DatasetBuilder().name("promoters").build());
        d.addAllSequences(Arrays.asList(sequences));
        if (null != network) {
            // A given network is stored as the dataset's plugin data for the processor to read;
            // the database tests pass null and run without one.
            GraphExport.exportToPluginData(network, plugin.getDataInterface().retrievePluginData(d));
        }
        // The result is not checked; tests inspect the dataset, the plugin data and the options
        // instead.
        processor.process(d);
        return d;
    }

    @Test
    public void runFillsMissingNodeSequenceFromNCBIDownload() {
        options.setNCBISequenceDownloadUpstream(100);
        options.setNCBISequenceDownloadDownstream(50);
        SparseGraph<Node, Edge> network = new SparseGraph<Node, Edge>();
        Node tp53 = new Node("TP53");
        Node cdkn1a = new Node("CDKN1A");
        network.addEdge(new Edge(tp53, cdkn1a, true), tp53, cdkn1a, EdgeType.DIRECTED);
        // CDKN1A's sequence is already in the dataset, so only TP53 is left to download.
        Sequence known = new SequenceBuilder().sequence("ACGTACGTAC").name("chr6:CDKN1A").build();

        Dataset d = run(network, known);

        SparseGraph<Node, Edge> result = GraphBuilder.buildGraph(plugin.getDataInterface().retrievePluginData(d));
        String downloaded = null;
        // TP53 carries the downloaded bases; the only other node, CDKN1A, must keep the dataset's
        // sequence.
        for (Node n : result.getVertices()) {
            if (n.getNodeName().equals("TP53")) {
                downloaded = n.getSequence().getSequence();
            } else {
                assertEquals("ACGTACGTAC", n.getSequence().getSequence());
            }
        }
        // locus 800..1300 of the gene's accession, 100 bases upstream and 50 downstream
        assertEquals(100 + 501 + 50, downloaded.length());
        // The download is appended to the dataset under the node name, after the sequence it
        // started with.
        assertEquals(2, d.size());
        assertEquals("TP53", d.getSequenceAt(1).getName());
        assertEquals(downloaded, d.getSequenceAt(1).getSequence());
    }

    @Test
    public void hgncRowsWithABlankLastIdentifierKeepTheirEntrezId() throws Exception {
        File mapping = Files.createTempFile("hgnc", ".txt").toFile();
        mapping.deleteOnExit();
        // The SP1 row ends in a tab, leaving its last column empty.
        Files.write(mapping.toPath(), List.of("Approved Symbol\tEntrez Gene ID\tEnsembl Gene ID",
                "TP53\t7157\tENSG00000141510", "SP1\t6667\t"));
        HGNCGeneSymbolMapper mapper = new HGNCGeneSymbolMapper();

        assertTrue(mapper.readMappingFromFile(mapping));
        assertEquals("7157", mapper.getNCBIEntrezGeneId("TP53"));
        assertEquals("6667", mapper.getNCBIEntrezGeneId("SP1"));
        // The empty Ensembl column maps to null while the Entrez id of the same row is still read.
        assertNull(mapper.getEnsemblGeneId("SP1"));
    }

    @Test
    public void tredUpdateAndMissingBindingSitesAreStoredForTheNextLoad() {
        // a first run loads the bundled TRED; the update replaces it in the same processor
        options.setTREDDownloadMissingBindingSites(true);
        run(null);
        options.setTREDUpdateBeforeNextTaskRun(true);
        // Set again because the first run turned it off, as the assertions below show for the
        // second run.
        options.setTREDDownloadMissingBindingSites(true);
        options.setTREDSpeciesType("human");
        options.setTREDPromoterQuality(List.of("known(curated)"));
        options.setTREDBindingQuality(List.of("known", "likely"));

        run(null);

        // Both one-time flags are cleared after the run, so the next run neither updates nor
        // downloads again.
        assertFalse(options.getTREDUpdateBeforeNextTaskRun());
        assertFalse(options.getTREDDownloadMissingBindingSites());
        // A new manager loads from storage, showing the download was stored and not only held by
        // the processor.
        TRED tred = new RegulatoryDatabaseManager().getTRED();
        // the human factors fill two pages; the mouse factor NFKB1 is left out
        assertEquals(22, tred.getTranscriptionFactorNames().size());
        assertTrue(tred.isTranscriptionFactor("ELK1"));
        assertFalse(tred.isTranscriptionFactor("NFKB1"));
        // targets with a curated promoter and a known or likely binding only
        assertEquals(Set.of("CDKN1A", "MDM2"), tred.getTranscriptionFactor("TP53").getTargets());
        assertEquals(Set.of("GAACATGTCCCAACATGTTG", "GGACAAGTCCGGACTTGTCC", "AGACAAGCCTGGGCGTGGGC"),
                tred.getTranscriptionFactor("TP53").getBindingSites());
    }

    @Test
    public void jasparUpdateStoresTheChosenSpeciesForTheNextLoad() {
        options.setJASPARUpdateBeforeNextTaskRun(true);
        options.setJASPARSpecies(List.of("10090 - Mus musculus"));

        run(null);

        assertFalse(options.getJASPARUpdateBeforeNextTaskRun());
        // A new manager loads exactly the two factors of the chosen species from what the update
        // stored.
        JASPAR jaspar = new RegulatoryDatabaseManager().getJASPAR();
        assertEquals(Set.of("EGR1", "MYC"), jaspar.getTranscriptionFactorNames());
        assertEquals(Set.of("GCGTGGGCG", "GCGGGGGCG"), jaspar.getTranscriptionFactor("EGR1").getBindingSites());
    }

    @Test
    public void msigdbMissingBindingSitesAreAddedToTheBundledDatabase() {
        options.setMSigDBDownloadMissingBindingSites(true);

        run(null);

        // The download flag is cleared after the run, as for TRED.
        assertFalse(options.getMSigDBDownloadMissingBindingSites());
        MSigDB msigdb = new RegulatoryDatabaseManager().getMSigDB();
        // V$P53_01 had no binding site in the bundled database; its card gives one
        assertEquals(Set.of("GAACATGTCCCAACATGTTG"), msigdb.getTranscriptionFactor("P53").getBindingSites());
        assertTrue(msigdb.getTranscriptionFactor("P53").isRegulatingGene("CDKN1A"));
        // AP1 keeps its bundled TGANTCA and gains TGACTCA, so downloaded sites are added to the
        // existing ones, not swapped for them.
        assertEquals(Set.of("TGANTCA", "TGACTCA"), msigdb.getTranscriptionFactor("AP1").getBindingSites());
    }
}
