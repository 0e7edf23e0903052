package org.soltetor.plugin.grn;

import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.graph.util.EdgeType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.PluginData;
import org.soltetor.core.container.Sequence;
import org.soltetor.core.container.SequenceBuilder;
import org.soltetor.plugin.AbstractDatasetProcessor;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.Result;
import org.soltetor.plugin.grn.database.HGNCGeneSymbolMapper;
import org.soltetor.plugin.grn.database.JASPAR;
import org.soltetor.plugin.grn.database.MSigDB;
import org.soltetor.plugin.grn.database.NCBISequenceDownloader;
import org.soltetor.plugin.grn.database.RegulatoryDatabase;
import org.soltetor.plugin.grn.database.RegulatoryDatabaseManager;
import org.soltetor.plugin.grn.database.TRED;
import org.soltetor.plugin.grn.graph.Edge;
import org.soltetor.plugin.grn.graph.GraphBuilder;
import org.soltetor.plugin.grn.graph.GraphExport;
import org.soltetor.plugin.grn.graph.Node;
import org.soltetor.plugin.grn.options.GRNPluginOptions;
import org.soltetor.plugin.grn.transcriptionfactor.TranscriptionFactor;

/**
 * This class contains the main logic for the gene regulatory network plugin.
 * 
 */
public class GRNDatasetProcessor extends AbstractDatasetProcessor {

    /* Reference to Molecular Signatures Database */
    private MSigDB msigdb = null;

    /* Reference to Transcriptional Regulatory Element Database */
    private TRED tred = null;

    /* Reference to JASPAR database */
    private JASPAR jaspar = null;

    /* Plugin options with all settings */
    private GRNPluginOptions options;

    /* Provides access to local databases */
    private RegulatoryDatabaseManager dbManager;

    /**
     * Creates a new GeneRegulatoryNetworkDatasetProcessor
     */
    public GRNDatasetProcessor(Plugin p) {
	super(p);

	options = new GRNPluginOptions();
	dbManager = new RegulatoryDatabaseManager();
    }

    /**
     * Obtains a reference to the Molecular Signatures Database
     * 
     * @return
     */
    private MSigDB getMSigDB() throws Exception {

	// The database is loaded from the manager only on first use and then cached in the field for
	// later calls.
	if (null == msigdb) {

	    msigdb = dbManager.getMSigDB();
	}

	return msigdb;
    }

    /**
     * Obtains a reference to the Transcriptional Regulatory Element Database
     * 
     * @return
     */
    private TRED getTRED() throws Exception {

	if (null == tred) {

	    tred = dbManager.getTRED();
	}

	return tred;
    }

    /**
     * Obtains a reference to the JASPAR database
     * 
     * @return
     */
    private JASPAR getJASPAR() throws Exception {

	if (null == jaspar) {

	    jaspar = dbManager.getJASPAR();
	}

	return jaspar;
    }

    /**
     * This updates all databases that are used in this plugin, as far as the
     * options request it.
     * 
     * @throws Exception
     */
    private void updateDatabases() throws Exception {

	// First check if we have to download TRED
	if (options.getTREDUpdateBeforeNextTaskRun()) {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "Updating TRED ... ");

	    if (dbManager.downloadTRED(options.getTREDPromoterQuality(), options.getTREDBindingQuality(),
		    options.getTREDSpeciesType())) {

		// Because we created a new file, we have to avoid downloading
		// the file
		// again for every other dataset
		options.setTREDUpdateBeforeNextTaskRun(false);
		// the run goes on with the downloaded database
		tred = null;
	    }

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "Finished updating TRED ... ");
	}

	if (options.getTREDDownloadMissingBindingSites()) {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "Updating TRED binding sites ... ");

	    // The binding-site flag is cleared even if the download fails, so missing sites are
	    // fetched at most once per request.
	    getTRED().downloadMissingBindingSites(/* always */true, options.getTREDBindingQuality());
	    options.setTREDDownloadMissingBindingSites(false);

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Finished updating TRED binding sites ... ");
	}

	// Then check if we have to download MSigDB
	if (options.getMSigDBUpdateBeforeNextTaskRun()) {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "Updating MSigDB ... ");

	    dbManager.downloadMSigDB();

	    // Unlike TRED, the MSigDB update flag is cleared unconditionally once the download call
	    // returns without an exception.
	    options.setMSigDBUpdateBeforeNextTaskRun(false);

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "Finished updating MSigDB ... ");
	}

	if (options.getMSigDBDownloadMissingBindingSites()) {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Updating MSigDB binding sites ... ");

	    getMSigDB().downloadMissingBindingSites(/* always */true);
	    options.setMSigDBDownloadMissingBindingSites(false);

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Finished updating MSigDB binding sites ... ");
	}

	// Then check if we have to download JASPAR
	if (options.getJASPARUpdateBeforeNextTaskRun()) {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "Updating JASPAR ... ");

	    if (dbManager.downloadJASPAR(options.getJASPARSpecies())) {
		jaspar = null;
	    }

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "Finished updating JASPAR ... ");
	    // The flag is reset only after the download returns, so an exception leaves it set and the
	    // next dataset retries.
	    options.setJASPARUpdateBeforeNextTaskRun(false);
	}
    }

    /**
     * Processes a given dataset. This dataset should contain promoter
     * sequences.
     * 
     * @param d
     */
    @Override
    public Result process(Dataset d) {

	try {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Checking if we have to update a database ... ");

	    // Make sure that the used databases are up to date
	    updateDatabases();

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "Start processing dataset {0}",
		    d.getName());

	    // Then retrieve plugin data
	    PluginData data = plugin.getDataInterface().retrievePluginData(d);

	    // A null graph means the plugin data holds no network; that case is only logged and the
	    // dataset is left unchanged.
	    SparseGraph<Node, Edge> graph = GraphBuilder.buildGraph(data);

	    if (null != graph) {

		HashSet<Node> tfList = new HashSet<Node>();

		// First add new transcription factors and their regulating
		// relations if user wants so
		if (options.getAddAdditionalTranscriptionFactors()) {

		    // Additional transcription factors are added before sequences are attached, so their
		    // nodes can also receive a sequence and be matched for binding sites.
		    tfList.addAll(addAdditionalTranscriptionFactorsToNetwork(graph));
		}

		// We have to add the sequences to the graph, optionally
		// downloading missing ones from NCBI
		addSequencesToGraph(graph, d, options.getNCBISequenceDownloadIsActive());

		// We have to identify transcription factors and match their
		// regulatory relation in MSigDB, TRED and JASPAR

		if (options.getMSigDBIsActive()) {

		    // Each active database can independently mark a node as a transcription factor; the
		    // set removes duplicates across databases.
		    tfList.addAll(queryMSigDB(graph));
		}

		if (options.getTREDIsActive()) {

		    tfList.addAll(queryTRED(graph));
		}

		if (options.getJASPARIsActive()) {

		    tfList.addAll(queryJASPAR(graph));
		}

		// We have to add new genes to the graph if user selects so
		if (options.getAddAdditionalTargetGenes()) {

		    // This runs after the database queries because it only expands transcription factors
		    // already collected in tfList. Genes added here get no sequence, because sequence
		    // assignment has already run.
		    tfList.addAll(addAdditionalTargetGenesToNetwork(graph, tfList));
		}

		// Match for protein-DNA interactions and add the results to
		// graph
		matchGeneRegulations(graph, tfList);

		// The graph is updated and we can update the plugin data object
		GraphExport.exportToPluginData(graph, plugin.getDataInterface().retrievePluginData(d));

	    } else {

		Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
			"Could not find a network in plugin data of dataset {0}", d.getName());
	    }

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "Finished processing dataset {0}",
		    d.getName());

	} catch (RuntimeException e) {
	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Failed processing dataset {0}. Error: {1}", new Object[] { d.getName(), e.toString() });

	    StackTraceElement[] trace = e.getStackTrace();

	    for (StackTraceElement element : trace) {

		Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, element.toString());
	    }
	} catch (Exception e) {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Failed processing dataset {0}. Error: {1}", new Object[] { d.getName(), e.toString() });

	    StackTraceElement[] trace = e.getStackTrace();

	    for (StackTraceElement element : trace) {

		Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, element.toString());
	    }
	}

	// The view is refreshed whether processing succeeded or failed.
	plugin.getDatasetView().update(d);

	// DISCARD is returned on every path, including after a failure.
	return Result.DISCARD;
    }

    /**
     * This matches each node in the graph with an existing promoter sequence
     * from the dataset.
     * 
     * @param graph
     * @param d
     */
    private void addSequencesToGraph(SparseGraph<Node, Edge> graph, Dataset d, boolean downloadMissingSequences) {

	// Find for each node the corresponding sequence. Sequences have to
	// contain the name of the feature
	Collection<Node> nodes = graph.getVertices();

	// Find all nodes without sequence
	HashSet<Node> nodesWithoutSequence = new HashSet<Node>();

	for (Node n : nodes) {

	    boolean foundSequenceNodeMatch = false;

	    // Sequences are scanned in dataset order, and the first one that matches a node is used.
	    for (int i = 0; i < d.size(); i++) {

		Sequence seq = d.getSequenceAt(i);
		String seqName = seq.getName();

		// First, check if we find an exact match
		if (n.getNodeName().equals(seqName)) {

		    foundSequenceNodeMatch = true;
		}

		// Two more checks if we find a partial match
		// The sequence could be named "A:B" where B is the gene name
		if (!foundSequenceNodeMatch && -1 < seqName.indexOf(":")) {

		    // For example, "chr1:TP53" matches the node "TP53" because any colon-separated part
		    // may equal the node name.
		    String[] nameParts = seqName.split(":");

		    for (String name : nameParts) {

			if (n.getNodeName().equals(name)) {

			    foundSequenceNodeMatch = true;
			    break;
			}
		    }
		}

		// Or the sequence could be named "A|B|C|..." where B is the
		// gene name
		if (!foundSequenceNodeMatch && -1 < seqName.indexOf("|")) {

		    // The pipe is escaped because split takes a regular expression. "a|TP53|b" yields the
		    // parts "a", "TP53" and "b".
		    String[] nameParts = seqName.split("\\|");

		    for (String name : nameParts) {

			if (n.getNodeName().equals(name)) {

			    foundSequenceNodeMatch = true;
			    break;
			}
		    }
		}

		if (foundSequenceNodeMatch) {

		    // We have found the according sequence
		    n.setSequence(seq);

		    // Stop at the first match so that a node is never reassigned a later sequence.
		    break;
		}
	    }

	    if (!foundSequenceNodeMatch) {

		nodesWithoutSequence.add(n);
	    }
	}

	// We now connect to NCBI and try to download all missing sequences
	if (!nodesWithoutSequence.isEmpty() && downloadMissingSequences) {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Downloading missing sequences for {0} nodes", nodesWithoutSequence.size());

	    NCBISequenceDownloader ncbi = new NCBISequenceDownloader();

	    // Create a HGNC Gene symbol mapper
	    HGNCGeneSymbolMapper mapper = new HGNCGeneSymbolMapper();
	    mapper.readMappingFromHGNCCustomDownload();

	    // The counter is one-based and advances for every node, including those without an Entrez
	    // id, so the log shows progress out of the total.
	    int count = 1;

	    for (Node n : nodesWithoutSequence) {

		// First we have to map the gene symbol to an NCBI Id
		String ncbiEntrezGeneId = mapper.getNCBIEntrezGeneId(n.getNodeName());

		Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
			"{0}/{1} {2}(NCBI Entrez Gene Id {3})",
			new Object[] { count, nodesWithoutSequence.size(), n.getNodeName(), ncbiEntrezGeneId });

		// Symbols the HGNC mapping cannot resolve are skipped, and the node stays without a
		// sequence.
		if (null != ncbiEntrezGeneId) {

		    Sequence seq = ncbi.getSequence(ncbiEntrezGeneId, options.getNCBISequenceDownloadUpstream(),
			    options.getNCBISequenceDownloadDownstream(), false);

		    if (null != seq) {

			// Create a new sequence for the dataset (we have
			// already seq to add sequence to node)
			SequenceBuilder seqBuilder = new SequenceBuilder();

			// A separate dataset sequence is named exactly after the node, so a later run matches
			// it by the exact-name check instead of downloading it again.
			Sequence seqDataset = seqBuilder.sequence(seq.getSequence()).name(n.getNodeName())
				.build();

			n.setSequence(seq);
			d.addSequence(seqDataset);

			Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "Sequence {0}",
				seq.getSequence());

		    } else {

			Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
				"Sequence download failed");
		    }
		}

		count += 1;
	    }
	}
    }

    /**
     * This queries the MSigDB database whether nodes are transcription factors
     * or not.
     * 
     * @param graph
     * @return
     */
    private HashSet<Node> queryMSigDB(SparseGraph<Node, Edge> graph) {

	try {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Querying Molecular Signatures Database ... ");

	    Collection<Node> nodes = graph.getVertices();

	    HashSet<Node> transcriptionFactors = new HashSet<Node>();

	    for (Node n : nodes) {

		// Any exception, whether from loading the database or from a single lookup, aborts the
		// whole query and the method returns an empty set.
		if (getMSigDB().isTranscriptionFactor(n.getNodeName())) {

		    n.setIsTranscriptionFactor(true);
		    transcriptionFactors.add(n);
		}
	    }

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Finish querying Molecular Signatures Database ... ");

	    return transcriptionFactors;

	} catch (Exception e) {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Failed querying Molecular Signatures Database {0}. ", e.toString());

	    StackTraceElement[] trace = e.getStackTrace();

	    for (StackTraceElement element : trace) {

		Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, element.toString());
	    }
	}

	return new HashSet<Node>();
    }

    /**
     * This queries the TRED database whether nodes are transcription factors or
     * not.
     * 
     * @param graph
     * @return
     */
    private HashSet<Node> queryTRED(SparseGraph<Node, Edge> graph) {

	try {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Querying Transcriptional Regulatory Element Database ... ");

	    Collection<Node> nodes = graph.getVertices();

	    HashSet<Node> transcriptionFactors = new HashSet<Node>();

	    for (Node n : nodes) {

		if (getTRED().isTranscriptionFactor(n.getNodeName())) {

		    n.setIsTranscriptionFactor(true);
		    transcriptionFactors.add(n);
		}
	    }

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Finished querying Transcriptional Regulatory Element Database ... ");

	    return transcriptionFactors;

	} catch (Exception e) {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Failed querying Transcriptional Regulatory Element Database {0}. ", e.toString());

	    StackTraceElement[] trace = e.getStackTrace();

	    for (StackTraceElement element : trace) {

		Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, element.toString());
	    }
	}

	return new HashSet<Node>();
    }

    /**
     * This queries the JASPAR database whether nodes are transcription factors
     * or not.
     * 
     * @param graph
     * @return
     */
    private HashSet<Node> queryJASPAR(SparseGraph<Node, Edge> graph) {

	try {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "Querying JASPAR ... ");

	    Collection<Node> nodes = graph.getVertices();

	    HashSet<Node> transcriptionFactors = new HashSet<Node>();

	    for (Node n : nodes) {

		if (getJASPAR().isTranscriptionFactor(n.getNodeName())) {

		    n.setIsTranscriptionFactor(true);
		    transcriptionFactors.add(n);
		}
	    }

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Finished querying JASPAR ... ");

	    return transcriptionFactors;

	} catch (Exception e) {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "Failed querying JASPAR {0}. ",
		    e.toString());

	    StackTraceElement[] trace = e.getStackTrace();

	    for (StackTraceElement element : trace) {

		Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, element.toString());
	    }
	}

	return new HashSet<Node>();
    }

    /**
     * This connects the graph nodes with regard to their known/predicted
     * protein-DNA relation.
     * 
     * @param graph
     * @param transcriptionFactors
     * @throws Exception
     */
    private void matchGeneRegulations(SparseGraph<Node, Edge> graph, HashSet<Node> transcriptionFactors)
	    throws Exception {

	boolean searchForBindingSites = options.getBindingSiteMatchingForKnownRegulations();
	boolean searchForBindingSitesWithUnknownRegulations = options.getBindingSiteMatchingForUnknownRegulations();

	Collection<Node> nodes = graph.getVertices();

	// Each active database is tried in turn for the same node. A later database can only raise an
	// edge label, never lower it, because addDirectedEdge keeps the larger value.
	for (Node tfNode : transcriptionFactors) {

	    TranscriptionFactor tf = null;

	    if (options.getMSigDBIsActive()) {

		// Now we get the transcription factor from MSigDB
		tf = getMSigDB().getTranscriptionFactor(tfNode.getNodeName());

		if (null != tf) {

		    for (Node geneNode : nodes) {

			isRegulatingGene(graph, tf, tfNode, geneNode, searchForBindingSites,
				searchForBindingSitesWithUnknownRegulations,
				options.getAllowRegulationsBetweenAdditionallyAddedNodes());
		    }
		}
	    }

	    if (options.getTREDIsActive()) {

		// Now we get the transcription factor from TRED
		tf = getTRED().getTranscriptionFactor(tfNode.getNodeName());

		if (null != tf) {

		    for (Node geneNode : nodes) {

			isRegulatingGene(graph, tf, tfNode, geneNode, searchForBindingSites,
				searchForBindingSitesWithUnknownRegulations,
				options.getAllowRegulationsBetweenAdditionallyAddedNodes());
		    }
		}
	    }

	    if (options.getJASPARIsActive()) {

		// Now we get the transcription factor from JASPAR
		tf = getJASPAR().getTranscriptionFactor(tfNode.getNodeName());

		if (null != tf) {

		    for (Node geneNode : nodes) {

			isRegulatingGene(graph, tf, tfNode, geneNode, searchForBindingSites,
				searchForBindingSitesWithUnknownRegulations,
				options.getAllowRegulationsBetweenAdditionallyAddedNodes());
		    }
		}
	    }
	}
    }

    /**
     * This tests whether a gene is regulated by the transcription factor
     * <code>tf</code> by searching for a binding site matching or by searching
     * the given transcription factor database. If the gene is regulated by the
     * transcription factor a directed edge is created between the nodes.
     * 
     * @param graph
     * @param tf
     *            A reference to the transcription factor object.
     * @param tfNode
     *            A reference to the node with the same name.
     * @param geneNode
     *            A reference to a gene node.
     * @param searchForBindingSites
     * @param searchForBindingSitesWithUnknownRegulations
     * @param allowRegulationsBetweenAdditionallyAddedNodes
     * @return
     */
    private boolean isRegulatingGene(SparseGraph<Node, Edge> graph, TranscriptionFactor tf, Node tfNode, Node geneNode,
	    boolean searchForBindingSites, boolean searchForBindingSitesWithUnknownRegulations,
	    boolean allowRegulationsBetweenAdditionallyAddedNodes) {

	// Regulations between two additionally added nodes are only set if
	// this is allowed
	if (!allowRegulationsBetweenAdditionallyAddedNodes && tfNode.isAdditionallyAddedToNetwork()
		&& geneNode.isAdditionallyAddedToNetwork()) {

	    // Returning here avoids linking two nodes that exist only because of the expansion steps,
	    // unless the option allows it.
	    return false;
	}

	// A regulation listed in the database sets the baseline label to 1.0. A binding-site score can
	// never exceed that, so a known regulation keeps the label 1.0.
	boolean regulationFound = tf.isRegulatingGene(geneNode.getNodeName());
	boolean bindingSiteFound = false;

	double edgeLabel = 0.0;

	if (regulationFound) {

	    // A known regulation gets the edge label 1.0
	    edgeLabel = 1.0;

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Transcription factor {0} is regulating gene {1}", new Object[] { tf.getGeneName(),
			    geneNode.getNodeName() });
	}

	// Binding sites are searched for known regulations only if searchForBindingSites is set, and
	// for unknown pairs only if the second option is set.
	if (regulationFound && searchForBindingSites || !regulationFound
		&& searchForBindingSitesWithUnknownRegulations) {

	    if (tf.hasBindingSite() && geneNode.hasSequence()) {

		// Each transcription factor can have multiple binding sites
		for (String bindingMotif : tf.getBindingSites()) {

		    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
			    "Searching for binding motif {0}", bindingMotif);

		    BindingSiteMatcher matcher = new BindingSiteMatcher(bindingMotif, geneNode.getSequence()
			    .getSequence(), options.getBindingSiteUseComplement());

		    if (matcher.match()) {

			bindingSiteFound = true;

			// A lower p-value gives a higher label. For example, a p-value of 0.02 gives 0.98,
			// which replaces a current label of 0.0 but not 1.0.
			double p = 1.0 - matcher.getPValue();

			// We search for the binding site with highest
			// probability
			if (p > edgeLabel) {

			    edgeLabel = p;
			}
		    }
		}
	    } else {

		// Without a motif or a sequence no match is possible, so bindingSiteFound stays false.
		Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
			"No binding site known or sequence not available");
	    }
	}

	/**
	 * We expect only directed edges from transcription factor to genes we
	 * have to create an edge between these nodes if there is a predicted
	 * binding site or known regulation relation AND we are allowed to add a
	 * new edge or update an existing edge
	 * **/
	if (!bindingSiteFound && (!regulationFound || searchForBindingSites)) {

	    // No regulation relation between both nodes found
	    return false;
	}

	// If the option "onlyModifyExistingEdges" is selected, we have to update
	// existing edges but are not allowed to set new regulations
	boolean newEdgesAllowed = !options.getOnlyModifyExistingEdges();
	// Reaching this point requires a binding-site hit, or a known regulation while binding-site
	// search for known regulations is off. When that search is on, a known regulation without a
	// motif hit creates no edge.
	boolean addedNewEdge = addDirectedEdge(graph, tfNode, geneNode, edgeLabel, newEdgesAllowed);

	Logger.getLogger(GRNDatasetProcessor.class.getName()).log(
		Level.WARNING,
		"Adding directed edge from {0} to {1} (Known regulation found: {2}, Binding motif found: {3}, New edges allowed: {4}) ... {5}",
		new Object[] { tfNode.getNodeName(), geneNode.getNodeName(), regulationFound, bindingSiteFound,
			newEdgesAllowed, addedNewEdge });

	return addedNewEdge;
    }

    /**
     * If there is currently no edge between the nodes of the graph, a new
     * directed edge from <code>tfNode</code> to <code>geneNode</code> is added
     * to the <code>graph</code>, provided that a reverse edge exists or
     * <code>addNewEdges</code> is set. If there is an undirected edge between
     * <code>tfNode</code> and <code>geneNode</code>, it is replaced by a new
     * directed edge labeled with <code>edgeLabel</code>.
     * 
     * If there is a directed edge between <code>tfNode</code> and
     * <code>geneNode</code> with smaller edge label than <code>edgeLabel</code>,
     * then we update the edge label.
     * */
    private boolean addDirectedEdge(SparseGraph<Node, Edge> graph, Node tfNode, Node geneNode, double edgeLabel,
	    boolean addNewEdges) {

	// An existing edge between the two nodes decides between updating the label, converting the
	// edge, or creating a new one.
	Edge e = graph.findEdge(tfNode, geneNode);

	if (null != e) {

	    if (e.isDirected()) {

		try {

		    // The label is only ever raised. For example, an existing "0.7" becomes "0.9" when
		    // edgeLabel is 0.9, but stays "0.7" when edgeLabel is 0.5.
		    if (Double.parseDouble(e.getLabel()) < edgeLabel) {

			// We have to reset the edge label as the edge label is
			// only double
			e.setLabel(Double.toString(edgeLabel));
		    }
		} catch (NumberFormatException ex) {

		    // A non-numeric label is left unchanged
		}

		// There is already a directed edge
		return true;

	    }

	    // There is already an undirected edge between tfNode and geneNode

	    // First remove edge between tfNode and geneNode
	    if (!graph.removeEdge(e)) {

		Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.WARNING,
			"Could not remove edge {0}", e.toString());
	    }

	    // Create directed edge from tfNode to geneNode labeled with the
	    // current edge label
	    e = new Edge(tfNode, geneNode, true);
	    e.setLabel(Double.toString(edgeLabel));

	    // Converting an undirected edge does not check addNewEdges, so edges from the expansion
	    // steps become directed even when only existing edges may be modified.
	    return graph.addEdge(e, tfNode, geneNode, EdgeType.DIRECTED);
	}

	/**
	 * There is currently no edge from tfNode to geneNode. A new directed
	 * edge is only added if there is an edge from geneNode to tfNode or
	 * new edges are allowed.
	 * */
	Edge reverseEdge = graph.findEdge(geneNode, tfNode);

	// A reverse edge from geneNode to tfNode counts as an existing relation, so the new edge
	// leaves a pair of opposite directed edges.
	if (null != reverseEdge || addNewEdges) {

	    Edge newEdge = new Edge(tfNode, geneNode, true);
	    newEdge.setLabel(Double.toString(edgeLabel));

	    return graph.addEdge(newEdge, tfNode, geneNode, EdgeType.DIRECTED);
	}

	// No edge exists and new edges are not allowed, so the graph is unchanged.
	return false;
    }

    /**
     * This adds transcription factors from the active databases that are not
     * yet in the network but regulate at least one of its genes.
     * 
     * @param graph
     */
    private HashSet<Node> addAdditionalTranscriptionFactorsToNetwork(SparseGraph<Node, Edge> graph) {

	HashSet<Node> newTranscriptionFactors = new HashSet<Node>();

	try {

	    Collection<Node> vertices = graph.getVertices();

	    ArrayList<Node> nodes = new ArrayList<Node>();
	    // The vertices are copied because new nodes are added to the graph inside the loop below.
	    nodes.addAll(vertices);

	    // Create database array list
	    ArrayList<RegulatoryDatabase> databaseList = new ArrayList<RegulatoryDatabase>();

	    if (options.getTREDIsActive()) {

		databaseList.add(getTRED());
	    }

	    if (options.getMSigDBIsActive()) {

		databaseList.add(getMSigDB());
	    }

	    // TRED is added to the list before MSigDB, so a TRED entry becomes the base entry when
	    // both databases name the same factor.
	    Collection<TranscriptionFactor> tfList = loadTranscriptionFactorsFromDatabase(databaseList);

	    for (TranscriptionFactor tf : tfList) {

		boolean tfExists = false;

		// The existence check uses only the original snapshot, so a factor is compared by name
		// against the nodes present before this step.
		for (Node n : nodes) {

		    if (tf.getGeneName().equals(n.getNodeName())) {

			tfExists = true;
			break;
		    }
		}

		if (!tfExists) {

		    // We only have to add the new transcription factor if it
		    // regulates at least one gene in the network
		    Node newTF = null;

		    for (Node n : nodes) {

			// We don't search for regulations between nodes that
			// have been added to the network
			if (n.isAdditionallyAddedToNetwork()) {

			    continue;
			}

			if (tf.getTargets().contains(n.getNodeName())) {

			    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
				    "Found additional transcription factor {0} for gene {1}.",
				    new Object[] { tf.getGeneName(), n.getNodeName() });

			    if (null == newTF) {

				// The node is created only on the first matching target, so each new factor
				// appears once however many genes it regulates.
				newTF = new Node(tf.getGeneName());
				newTF.setAdditionallyAddedToNetwork(true);

				graph.addVertex(newTF);
			    }

			    Edge e = new Edge(newTF, n, /* isDirected */false);
			    // The edge is undirected here and becomes directed later only if
			    // matchGeneRegulations confirms a regulation.
			    graph.addEdge(e, newTF, n, EdgeType.UNDIRECTED);
			}
		    }

		    if (null != newTF) {

			newTranscriptionFactors.add(newTF);
		    }
		}
	    }
	} catch (Exception e) {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Failed adding additional transcription factors. {0}. ", e.toString());

	    StackTraceElement[] trace = e.getStackTrace();

	    for (StackTraceElement element : trace) {

		Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, element.toString());
	    }
	}

	return newTranscriptionFactors;
    }

    /**
     * This retrieves all transcription factors from selected regulatory
     * databases and combines those with equal names to one transcription
     * factor containing all targets.
     * */
    private Collection<TranscriptionFactor> loadTranscriptionFactorsFromDatabase(List<RegulatoryDatabase> databaseList) {

	Collection<TranscriptionFactor> tfList;
	HashMap<String, TranscriptionFactor> transcriptionFactorList = new HashMap<String, TranscriptionFactor>();

	for (RegulatoryDatabase database : databaseList) {

	    tfList = database.getTranscriptionFactorList();

	    for (TranscriptionFactor tf : tfList) {

		// Names are the merge key. The first database supplies the object, and later ones only add
		// targets to it.
		if (!transcriptionFactorList.containsKey(tf.getGeneName())) {

		    transcriptionFactorList.put(tf.getGeneName(), tf);
		} else {

		    // If names are equal we only add missing targets.
		    TranscriptionFactor existingTF = transcriptionFactorList.get(tf.getGeneName());

		    for (String target : tf.getTargets()) {

			existingTF.addTarget(target);
		    }
		}
	    }
	}

	// The map values give one merged transcription factor per distinct gene name.
	return transcriptionFactorList.values();
    }

    /**
     * This adds the genes regulated by given transcription factors to the
     * network.
     * 
     * @param graph
     */
    private HashSet<Node> addAdditionalTargetGenesToNetwork(SparseGraph<Node, Edge> graph,
	    HashSet<Node> transcriptionFactors) {

	HashSet<Node> newTranscriptionFactors = new HashSet<Node>();

	try {

	    for (Node tfNode : transcriptionFactors) {

		// We do not check for target genes of additionally added
		// nodes
		if (tfNode.isAdditionallyAddedToNetwork()) {

		    // Only factors that were originally in the network are expanded, which keeps the
		    // expansion to one level.
		    continue;
		}

		// Target genes of transcription factor
		HashSet<String> targetGenes = new HashSet<String>();

		// Now we get all targets of the transcription factor from
		// TRED or MSigDB
		if (options.getTREDIsActive()) {

		    // Targets from TRED and MSigDB are merged into a set, so a gene listed by both is
		    // added once.
		    TranscriptionFactor tf = getTRED().getTranscriptionFactor(tfNode.getNodeName());

		    if (null != tf) {

			targetGenes.addAll(tf.getTargets());
		    }
		}

		if (options.getMSigDBIsActive()) {

		    TranscriptionFactor tf = getMSigDB().getTranscriptionFactor(tfNode.getNodeName());

		    if (null != tf) {

			targetGenes.addAll(tf.getTargets());
		    }
		}

		// Now we have a set with all connected nodes to tfNode, we
		// only have to add the genes that are not in our graph
		Collection<Node> nodes = graph.getVertices();

		// We use this hashset for faster comparison of genes
		HashSet<String> nodeNames = new HashSet<String>();

		// Node names are rebuilt for each factor, so a gene already added for an earlier factor is
		// not added twice.
		for (Node n : nodes) {

		    nodeNames.add(n.getNodeName());
		}

		for (String targetGeneName : targetGenes) {

		    if (!nodeNames.contains(targetGeneName)) {

			// We have to add a new gene to the network
			Node geneNode = new Node(targetGeneName);
			geneNode.setAdditionallyAddedToNetwork(true);

			// Any one of the active databases is enough to mark the new gene as a transcription
			// factor, and the set ignores the repeat adds.
			if (options.getTREDIsActive() && getTRED().isTranscriptionFactor(targetGeneName)) {

			    geneNode.setIsTranscriptionFactor(true);
			    newTranscriptionFactors.add(geneNode);
			}

			if (options.getMSigDBIsActive() && getMSigDB().isTranscriptionFactor(targetGeneName)) {

			    geneNode.setIsTranscriptionFactor(true);
			    newTranscriptionFactors.add(geneNode);
			}

			if (options.getJASPARIsActive() && getJASPAR().isTranscriptionFactor(targetGeneName)) {

			    geneNode.setIsTranscriptionFactor(true);
			    newTranscriptionFactors.add(geneNode);
			}

			graph.addVertex(geneNode);

			Edge e = new Edge(tfNode, geneNode, /* isDirected */false);
			// The new gene is linked by an undirected edge, which matchGeneRegulations may later
			// turn into a directed one.
			graph.addEdge(e, tfNode, geneNode, EdgeType.UNDIRECTED);
		    }
		}
	    }
	} catch (Exception e) {

	    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO,
		    "Failed adding additional genes. {0}. ", e.toString());

	    StackTraceElement[] trace = e.getStackTrace();

	    for (StackTraceElement element : trace) {

		Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, element.toString());
	    }
	}

	// Only added genes that are transcription factors are returned, so that process() can include
	// them in regulation matching.
	return newTranscriptionFactors;
    }
}
