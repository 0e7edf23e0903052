/*
 * Fetches a gene's genomic DNA from the NCBI E-utilities web service in two requests. The first
 * request returns the Entrez Gene record as XML, and the code walks its locus element to find the
 * genomic accession and its from/to interval. The second request asks for that accession's
 * nucleotide range as FASTA, widened by the requested upstream and downstream base counts. The
 * reply is written to a temporary file and parsed with FASTAImporter. Results are cached per gene
 * id and reused unless a new download is forced, and any failure is logged at INFO and reported as
 * null.
 */
package org.soltetor.plugin.grn.database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.soltetor.core.container.Sequence;
import org.soltetor.core.io.FASTAImporter;
import org.soltetor.core.util.Time;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NCBISequenceDownloader {

    /**
     * Element names from the Entrez Gene XML, each used to step one level down from
     * Entrezgene_locus to the Seq-interval bounds.
     */
    public static final String ENTREZ_GENE_LOCUS = "Entrezgene_locus";
    public static final String GENE_COMMENTARY = "Gene-commentary";
    public static final String GENE_COMMENTARY_TYPE = "Gene-commentary_type";
    public static final String GENE_COMMENTARY_HEADING = "Gene-commentary_heading";
    public static final String GENE_COMMENTARY_ACCESSION = "Gene-commentary_accession";
    public static final String GENE_COMMENTARY_SEQS = "Gene-commentary_seqs";
    public static final String SEQ_LOC = "Seq-loc";
    public static final String SEQ_LOC_INT = "Seq-loc_int";
    public static final String SEQ_INTERVAL = "Seq-interval";
    public static final String SEQ_INTERVAL_FROM = "Seq-interval_from";
    public static final String SEQ_INTERVAL_TO = "Seq-interval_to";

    /**
     * Keyed by the gene id string exactly as passed in and filled only by getSequence. A stored
     * null, from a FASTA with no sequences, reads back as not cached.
     */
    private HashMap<String, Sequence> sequenceList;

    public NCBISequenceDownloader() {
        sequenceList = new HashMap<String, Sequence>();
    }

    /**
     * get value of <Seq-interval>
     * @param seqInterval the Seq-interval node
     * @param type name of the child node to read
     * @return the text of the child node, or null if not found
     */
    private String getSeqIntervalValue(Node seqInterval, String type) {
        // Only children of a Seq-interval node are read, so any other node yields null. Only
        // direct children are scanned, the first match wins, and its full text content is
        // returned.
        if (seqInterval.getNodeName().equals(SEQ_INTERVAL)) {
            NodeList children = seqInterval.getChildNodes();
            for (int i = 0; i < children.getLength(); ++i) {
                if (children.item(i).getNodeName().equals(type)) {
                    return children.item(i).getTextContent();
                }
            }
        }
        return null;
    }

    /**
     * get first sub-node of type "nodeName"
     *
     * @param nodeList
     * @param nodeName
     * @return the first matching node, or null if none matches
     */
    private Node getNode(NodeList nodeList, String nodeName) {
        // Searches direct children only, not deeper descendants, so later duplicates of the same
        // name are ignored.
        for (int i = 0; i < nodeList.getLength(); ++i) {
            if (nodeList.item(i).getNodeName().equals(nodeName)) {
                return nodeList.item(i);
            }
        }
        return null;
    }

    /**
     * tries to find <Entrezgene_locus> in the EntrezGene XML document
     * @param doc
     * @return the Entrezgene_locus node, or null on failure
     */
    private Node getEntrezGeneLocus(Document doc) {
        // search for the locus node, which must be unique
        NodeList nodeList = doc.getElementsByTagName(ENTREZ_GENE_LOCUS);
        // getElementsByTagName searches the whole document, so both zero and several locus
        // elements give null rather than a guess.
        if (1 == nodeList.getLength()) {
            return nodeList.item(0);
        }
        return null;
    }

    /**
     * get nucleotide position of the given gene
     *
     * @param ncbiEntrezGeneId
     * @return the position, or null on failure
     */
    private NCBINucleotidePosition getNucleotidePosition(String ncbiEntrezGeneId) {
        try {
            // get gene info from NCBI
            URL geneInfo = new URL("http://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi?db=gene&retmode=xml&id=" + ncbiEntrezGeneId);
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or DTDs from the downloaded document
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Entity references stay as reference nodes in the tree instead of being replaced by
            // their text.
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(geneInfo.openStream());
            // Merges adjacent text nodes across the tree before the child scans and text
            // comparisons below.
            doc.normalize();

            // <Entrezgene_locus>
            Node locus = getEntrezGeneLocus(doc);
            if (null == locus) {
                return null;
            }

            // <Gene-commentary>
            Node geneCommentary = getNode(locus.getChildNodes(), GENE_COMMENTARY);
            if (null == geneCommentary) {
                return null;
            }

            // get required <Gene-commentary> nodes
            Node geneCommentaryType = getNode(geneCommentary.getChildNodes(), GENE_COMMENTARY_TYPE);
            Node geneCommentaryHeading = getNode(geneCommentary.getChildNodes(), GENE_COMMENTARY_HEADING);
            Node geneCommentaryAccession = getNode(geneCommentary.getChildNodes(), GENE_COMMENTARY_ACCESSION);
            Node geneCommentarySeqs = getNode(geneCommentary.getChildNodes(), GENE_COMMENTARY_SEQS);
            // All four children must be present, and a missing one returns null without any log
            // entry.
            if (null == geneCommentaryType || null == geneCommentaryHeading || null == geneCommentaryAccession || null == geneCommentarySeqs) {
                return null;
            }

            // check <Gene-commentary_type value="genomic">
            boolean typeIsCorrect = false;
            boolean headingIsCorrect = false;
            NamedNodeMap attributes = geneCommentaryType.getAttributes();
            // Passes only with exactly one attribute, named value and equal to genomic, and text
            // exactly "1". For example, <Gene-commentary_type
            // value="genomic">1</Gene-commentary_type> passes, while surrounding whitespace in the
            // text fails the equals check.
            if (1 == attributes.getLength() && geneCommentaryType.getTextContent().equals("1")
                    && attributes.item(0).getNodeName().equals("value") && attributes.item(0).getNodeValue().equals("genomic")) {
                typeIsCorrect = true;
            }
            // check that <Gene-commentary_heading> names a reference assembly
            if (geneCommentaryHeading.getTextContent().equals("Reference GRCh37.p5 Primary Assembly") || geneCommentaryHeading.getTextContent().equals("Reference assembly")) {
                headingIsCorrect = true;
            }
            // check values
            if (typeIsCorrect && headingIsCorrect) {
                // This accession becomes the nucleotide id in the FASTA request made by
                // getSequence.
                String accession = geneCommentaryAccession.getTextContent();

                // Descends Seq-loc, then Seq-loc_int, then Seq-interval, taking the first match at
                // each level and returning null at the first missing one.
                Node seqLoc = getNode(geneCommentarySeqs.getChildNodes(), SEQ_LOC);
                if (null == seqLoc) {
                    return null;
                }
                Node seqLocInt = getNode(seqLoc.getChildNodes(), SEQ_LOC_INT);
                if (null == seqLocInt) {
                    return null;
                }
                Node seqInterval = getNode(seqLocInt.getChildNodes(), SEQ_INTERVAL);
                if (null == seqInterval) {
                    return null;
                }
                String from = getSeqIntervalValue(seqInterval, SEQ_INTERVAL_FROM);
                String to = getSeqIntervalValue(seqInterval, SEQ_INTERVAL_TO);

                // Both bounds are parsed as decimal ints, and non-numeric text throws
                // NumberFormatException, which the catch below turns into null.
                return new NCBINucleotidePosition(accession, Integer.parseInt(from), Integer.parseInt(to));
            }
        } catch (Exception e) {
            // Any exception, whether from the network, the XML parser or the feature setup, is
            // logged as its text and then one INFO entry per stack frame.
            Logger.getLogger(NCBISequenceDownloader.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(NCBISequenceDownloader.class.getName()).log(Level.INFO, element.toString());
            }
        }
        // Also reached when the type or heading check fails.
        return null;
    }

    /**
     * Returns the first FASTA sequence for the gene's genomic interval widened by bpUpstream
     * before it and bpDownstream after it. When forceNewDownload is false, a cached non-null
     * result for the same id is returned without any network access.
     */
    public Sequence getSequence(String ncbiEntrezGeneId, int bpUpstream, int bpDownstream, boolean forceNewDownload) {
        try {
            if (!forceNewDownload) {
                // don't download if it was already downloaded
                Sequence s = sequenceList.get(ncbiEntrezGeneId);
                if (null != s) {
                    return s;
                }
            }

            // get nucleotide position
            NCBINucleotidePosition locus = getNucleotidePosition(ncbiEntrezGeneId);

            // load nucleotide sequence as fasta
            int from = locus.getFrom() - bpUpstream;
            // For example, with a locus of 1000 to 2000, bpUpstream 500 and bpDownstream 200, the
            // request covers 500 to 2200.
            int to = locus.getTo() + bpDownstream;
            // seq_start and seq_stop carry the widened bounds for the accession found in the gene
            // record.
            URL geneInfo = new URL("http://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi?db=nucleotide&rettype=fasta&id=" + locus.getNcbiNucleotideId() + "&seq_start=" + from + "&seq_stop=" + to);
            // The name only labels the file; it is deleted right after import, and by the finally
            // block below when the download or import fails.
            File tmp = File.createTempFile("ncbiSequence-" + ncbiEntrezGeneId + "-" + Time.timestamp(), ".fasta");
            // Try-with-resources closes both streams on every exit. The explicit closes below make
            // sure the file is complete before FASTAImporter reads it.
            try (InputStream input = geneInfo.openStream();
                    FileOutputStream output = new FileOutputStream(tmp)) {
                int c;
                // Copies one byte per call through unbuffered streams until end of stream.
                while (-1 != (c = input.read())) {
                    output.write(c);
                }
                input.close();
                output.close();

                // import FASTA
                FASTAImporter fastaImport = new FASTAImporter();
                Collection<Sequence> sequences = fastaImport.parse(tmp);
                tmp.delete();

                // Keeps only the first sequence in the importer's iteration order. An empty
                // collection leaves s null, and that null is cached and returned.
                Sequence s = null;
                for (Sequence seq : sequences) {
                    s = seq;
                    break;
                }

                // Also stored when the download was forced, replacing the earlier entry for this
                // id.
                sequenceList.put(ncbiEntrezGeneId, s);
                return s;
            } finally {
                tmp.delete();
            }
        } catch (Exception e) {
            // Uses the same logging as getNucleotidePosition, after which null is returned.
            Logger.getLogger(NCBISequenceDownloader.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(NCBISequenceDownloader.class.getName()).log(Level.INFO, element.toString());
            }
        }
        return null;
    }
}
