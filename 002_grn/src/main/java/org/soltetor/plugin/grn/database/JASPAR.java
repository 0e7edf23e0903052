/*
 * Builds a transcription factor database either from the JASPAR web tables or from tab-separated
 * text. download first fills the id-keyed maps from the matrix list and then from the species
 * table. It then walks the ids in the order they were read and keeps a factor only when one of its
 * taxonomy ids matches a requested species, fetching that factor's binding sites. readDatabase
 * instead fills the inherited factor and target-to-regulator maps from lines that each hold a
 * gene, its binding sites, a URL and its targets. Each public method logs any exception and
 * returns false instead of throwing.
 */
package org.soltetor.plugin.grn.database;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.soltetor.plugin.grn.transcriptionfactor.JASPARTranscriptionFactor;
import org.soltetor.plugin.grn.transcriptionfactor.TranscriptionFactor;

/**
 * JASPAR.<br/>
 * JASPAR is an open-access database of matrix profiles describing
 * the DNA binding sites of transcription factors (TFs) for higher 
 * plants, insects, nematodes, tunicates, fungi and vertebrates.<br/>
 * This class supports JASPAR databases in format TF.
 * 
 * @see <a href="http://jaspar.genereg.net/">http://jaspar.genereg.net/</a>
 */
public class JASPAR extends AbstractRegulatoryDatabase {

    /**
     * Matrix ids in the order the matrix list gave them; download walks this list, so a later id
     * with the same gene name replaces an earlier factor.
     */
    private ArrayList<String> jasparIdList;
    /**
     * Matrix id to its upper-cased gene symbol, taken from the last of the five matrix-list
     * columns.
     */
    private HashMap<String, String> jasparIdTranscriptionFactorMapping;
    /**
     * Matrix id to its binding-site id, built as the third and fourth columns joined by a dot.
     */
    private HashMap<String, String> jasparIdBindingSiteIdMapping;
    /**
     * Matrix id to every taxonomy id listed for it, kept as strings; the species table can list
     * one id on several rows, hence a list.
     */
    private HashMap<String, ArrayList<String>> jasparIdTaxonomyIdMapping;

    /**
     * JASPAR.
     * 
     */
    public JASPAR() {

        // Both inherited maps are created here because download and readDatabase read and write
        // them without null checks.
        super();
        transcriptionFactors = new HashMap<>();
        geneRegulations = new HashMap<>();

        jasparIdList = new ArrayList<String>();
        jasparIdTranscriptionFactorMapping = new HashMap<String, String>();
        jasparIdBindingSiteIdMapping = new HashMap<String, String>();
        jasparIdTaxonomyIdMapping = new HashMap<String, ArrayList<String>>();
        
    }

    /**
     * Download JASPAR database in TF format.
     * 
     * @param speciesList List of species used as filter.
     * @return <code>true</code> if the JASPAR database was sucessfully 
     * downloaded.<br/>
     * <code>false</code> otherwise.
     * 
     */
    public boolean download(List<JASPARSpecies> speciesList) {

        Logger.getLogger(JASPAR.class.getName()).log(Level.INFO, "Downloading JASPAR ... ");
       
        try {    
            
            // Download jaspar id, transcription factor name and binding
            // sites id
            if (!downloadGeneSymbolMapping()) {
                return false;
            }

            // Download jaspar id, taxonomy id.
            if (!downloadTaxonomyMapping()) {
                return false;
            }

            // The maps are cleared only after both tables have loaded, so an early failed fetch
            // returns false and leaves the previously loaded factors in place.
            transcriptionFactors.clear();
            geneRegulations.clear();

            // Get all jaspar ids
            for (String jasparId : jasparIdList) {

                String transcriptionFactorName = jasparIdTranscriptionFactorMapping.get(jasparId);
				ArrayList<String> jasparTaxonomyIdList = jasparIdTaxonomyIdMapping.get(jasparId);

                Logger.getLogger(JASPAR.class.getName()).log(Level.INFO, transcriptionFactorName);

                // An id that is missing from the species table has no taxonomy list and is
                // skipped.
                if (null != transcriptionFactorName && null != jasparTaxonomyIdList) {

                    // Check whether one of the selected species matches
                    for (JASPARSpecies species : speciesList) {
                        // Taxonomy ids are compared as text, so the species number is turned into
                        // a string first; for example HOMO_SAPIENS gives "9606", which must equal
                        // a trimmed column of the species table.
                        if (jasparTaxonomyIdList.contains(Integer.toString(species.getTaxonomyId()))) {

                            // Create a transcription factor
                            JASPARTranscriptionFactor tf = new JASPARTranscriptionFactor(transcriptionFactorName, jasparIdBindingSiteIdMapping.get(jasparId));
                            // Binding sites are fetched before the factor is stored; if this
                            // throws, the catch below returns false and leaves the factors added
                            // so far in the map.
                            tf.downloadBindingSites();
                            transcriptionFactors.put(transcriptionFactorName, tf);
                            // One match is enough, so a matrix shared by several selected species
                            // yields one factor. download never fills geneRegulations, so it stays
                            // empty after the clear above.
                            break;
                        }
                    }
                }
            }

            return true;
            
        } catch(Exception e) {            
        
            // Each stack frame is logged as its own INFO record, after the exception text.
            Logger.getLogger(JASPAR.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(JASPAR.class.getName()).log(Level.INFO, element.toString());
            }

            return false;
        }
    }

    /**
     * Rows are appended to the existing lists and nothing is cleared first. Lines that do not
     * split into exactly two tab-separated columns are ignored.
     */
    private boolean downloadTaxonomyMapping() {

        try {

            // Download and parse matrix-species association
            // format: [Jaspar Id, Taxonomy Id]
            URL u = new URL("http://jaspar.genereg.net/html/DOWNLOAD/jaspar_CORE/non_redundant/by_tax_group/vertebrates/sql_tables/MATRIX_SPECIES.txt");
            try (InputStreamReader stream = new InputStreamReader(u.openStream());
                    BufferedReader input = new BufferedReader(stream)) {
                String line;
                while (null != (line = input.readLine())) {

                    String[] column = line.split("\t");
                    if (2 == column.length) {

                        String jasparId = column[0].trim();

                        ArrayList<String> taxonomyIdList;
                        // Get-or-create: the first row for an id makes a new list, and later rows
                        // add to that same list.
                        if (jasparIdTaxonomyIdMapping.containsKey(jasparId)) {
                            taxonomyIdList = jasparIdTaxonomyIdMapping.get(jasparId);
                        } else {
                            taxonomyIdList = new ArrayList<String>();
                        }

                        taxonomyIdList.add(column[1].trim());

                        jasparIdTaxonomyIdMapping.put(jasparId, taxonomyIdList);
                    }
                }
            }

            return true;

        } catch (Exception e) {

            Logger.getLogger(JASPAR.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(JASPAR.class.getName()).log(Level.INFO, element.toString());
            }

            return false;
        }
    }

    /**
     * Only lines with exactly five tab-separated columns are used. For example, a row whose
     * columns are an id, one other column, "MA0004", "1" and "Arnt" maps the id to "ARNT" and to
     * binding site "MA0004.1".
     */
    private boolean downloadGeneSymbolMapping() {

        try {

            // Download and parse the matrix list, five columns per line:
            // jaspar id in the first, gene symbol in the last column
            URL u = new URL("http://jaspar.genereg.net/html/DOWNLOAD/jaspar_CORE/non_redundant/by_tax_group/vertebrates/sql_tables/MATRIX.txt");
            try (InputStreamReader stream = new InputStreamReader(u.openStream());
                    BufferedReader input = new BufferedReader(stream)) {
                String line;
                while (null != (line = input.readLine())) {

                    String[] column = line.split("\t");
                    if (5 == column.length) {

                        // Translate jaspar id to transcription factor name
                        String jasparId = column[0].trim();
                        // Ids are added without a duplicate check, so an id that appears twice is
                        // visited twice by download.
                        jasparIdList.add(jasparId);
                        jasparIdTranscriptionFactorMapping.put(jasparId, column[4].trim().toUpperCase());

                        // Binding site identifier
                        jasparIdBindingSiteIdMapping.put(jasparId, column[2].trim() + "." + column[3].trim());
                    }
                }
            }

            return true;

        } catch (Exception e) {
            
            Logger.getLogger(JASPAR.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(JASPAR.class.getName()).log(Level.INFO, element.toString());
            }

            return false;
        }
    }

    /**
     * Read content of an JASPAR database in TF format.
     * 
     * @param input Content of an JASPAR database in TF format.
     * @return <code>true</code> if the JASPAR database was sucessfully 
     * imported.<br/>
     * <code>false</code> otherwise.
     * 
     */
    @Override
    public final boolean readDatabase(BufferedReader input) {

        Logger.getLogger(JASPAR.class.getName()).log(Level.INFO, "Reading JASPAR ... ");

        try {
            
            String line;
            while (null != (line = input.readLine())) {
                
                String[] valueList = line.split("\t");
                // Lines with fewer than three columns are skipped; a line with exactly three adds
                // a factor and its sites but no targets.
                if (3 <= valueList.length) {

                    String geneName = valueList[0].trim().toUpperCase();
                    String bindingSites = valueList[1].trim().toUpperCase();
                    String tfUrl = valueList[2].trim();
                    
                    String[] bindingSiteArray = bindingSites.split("_");

                    // Update list of transcription factors
                    JASPARTranscriptionFactor tf = null;
                    if (transcriptionFactors.containsKey(geneName)) {
                        
                        // The cast assumes the map holds only JASPAR factors. A factor seen on an
                        // earlier line keeps that line's URL, and later URLs for it are ignored.
                        tf = (JASPARTranscriptionFactor) transcriptionFactors.get(geneName);
                        
                    } else {                  
                        
                        // Factors read from text get an empty binding-site id, unlike those built
                        // by download.
                        tf = new JASPARTranscriptionFactor(geneName, "");
                        
                        try {
                            URL url = new URL(tfUrl);
                            tf.setURL(url);
                        } catch (MalformedURLException e) {
                            // A malformed URL is stored as null, and the rest of the line is still
                            // read.
                            tf.setURL(null);
                        }
                        
                        transcriptionFactors.put(geneName, tf);
                    }

                    // Add to a transcription factor its binding sites
                    if (0 < bindingSiteArray.length) {
                        for (String bindingSite : bindingSiteArray) {
                            tf.addBindingSite(bindingSite);
                        }
                    }

                    // Iterate over all transfactor factor's target genes
                    for (int i = 3; i < valueList.length; i++) {

                        // Targets are upper-cased like gene names, so a target and a factor of the
                        // same gene use the same key whatever their case in the file.
                        String targetName = valueList[i].trim().toUpperCase();
                        
                        // Update list of targets
                        tf.addTarget(targetName);

                        // Update list of gene connections 
                        HashSet<TranscriptionFactor> regulators = null;
                        // Get-or-create of the target's regulator set; the new set is put in the
                        // map before use, so later lines add to the same set.
                        if (geneRegulations.containsKey(targetName)) {
                            regulators = geneRegulations.get(targetName);
                        } else {
                            regulators = new HashSet<TranscriptionFactor>();
                            geneRegulations.put(targetName, regulators);
                        }

                        regulators.add(tf);
                    }
                }
            }

            return true;
            
        } catch(Exception e) {            
        
            Logger.getLogger(JASPAR.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(JASPAR.class.getName()).log(Level.INFO, element.toString());
            }

            return false;
        }
    }

    
    /**
     * Species that download can filter on, each paired with its numeric taxonomy id and a display
     * name.
     */
    public enum JASPARSpecies {
        ONCORHYNCHUS_MYKISS(8022, "Oncorhynchus mykiss"),
        XENOPUS_LAEVIS(8355, "Xenopus laevis"),
        XENOPUS_SILURANA_TROPICALIS(8364, "Xenopus (Silurana) tropicalis"),
        GALLUS_GALLUS(9031, "Gallus gallus"),
        HOMO_SAPIENS(9606, "Homo sapiens"),
        BOS_TAURUS(9913, "Bos taurus"),
        ORYCTOLAGUS_CUNICULUS(9986, "Oryctolagus cuniculus"),
        MUS_MUSCULUS(10090, "Mus musculus"),
        RATTUS_NORVEGICUS(10116, "Rattus norvegicus"),
        RATTUS_RATTUS(10117, "Rattus rattus");
        
        
        /**
         * Matched as text against the taxonomy ids in the species table.
         */
        private int taxonomyId;
        private String speciesName;
        
        JASPARSpecies (int taxonomyId, String speciesName) {
            
            this.taxonomyId = taxonomyId;
            this.speciesName = speciesName;
        }
        
        
        public int getTaxonomyId() {
            return taxonomyId;
        }
        
        public String getSpeciesName() {
            return speciesName;
        }
        
        /**
         * The display name is returned, not the constant name.
         */
        @Override
        public String toString() { 
            return getSpeciesName(); 
        }
        
        public int toInt() {
            return getTaxonomyId();
        }
    }
}
