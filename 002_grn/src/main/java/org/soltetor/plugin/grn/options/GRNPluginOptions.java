/*
 * Reads and writes the plugin's settings in the NetBeans preference node for the GRNPlugin module,
 * so values persist between sessions. Nothing is cached: every getter reads the node and every
 * setter writes it at once, so all instances see the same values. Each getter supplies its own
 * default when a key has never been stored. Multi-valued settings are saved by the setters as one
 * comma-joined string and turned back into enum lists by the getters. The string labels the
 * callers pass must therefore match the labels the getters compare against exactly.
 */
package org.soltetor.plugin.grn.options;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.soltetor.plugin.grn.GRNPlugin;
import org.soltetor.plugin.grn.GRNPluginConstants;
import org.soltetor.plugin.grn.database.JASPAR.JASPARSpecies;
import org.soltetor.plugin.grn.database.TRED.TREDBindingQuality;
import org.soltetor.plugin.grn.database.TRED.TREDPromoterQuality;
import org.soltetor.plugin.grn.database.TRED.TREDSpeciesType;
import org.openide.util.NbPreferences;

public class GRNPluginOptions {

    
    // Change this for every new option
    
    // TRED Database
    public static final String TRED_DATABASE_FILE = "TRED_DATABASE_FILE";
    /**
     * These key strings are the names under which values are persisted; renaming one leaves
     * earlier saved values unreachable, and the matching getter then falls back to its default.
     */
    public static final String TRED_IS_ACTIVE = "TRED_IS_ACTIVE";
    public static final String TRED_SPECIES = "TRED_SPECIES";
    public static final String TRED_PROMOTER_QUALITY = "TRED_PROMOTER_QUALITY";
    public static final String TRED_BINDING_QUALITY = "TRED_BINDING_QUALITY";
    public static final String TRED_UPDATE_BEFORE_NEXT_TASK_RUN = "TRED_UPDATE_BEFORE_NEXT_TASK_RUN";
    public static final String TRED_DOWNLOAD_MISSING_BINDING_SITES = "TRED_DOWNLOAD_MISSING_BINDING_SITES";
    
    // MSigDB transcription factor targets
    public static final String MSIGDB_DATABASE_FILE = "MSIGDB_DATABASE_FILE";
    public static final String MSIGDB_IS_ACTIVE = "MSIGDB_IS_ACTIVE";
    public static final String MSIGDB_UPDATE_BEFORE_NEXT_TASK_RUN = "MSIGDB_UPDATE_BEFORE_NEXT_TASK_RUN";
    public static final String MSIGDB_DOWNLOAD_MISSING_BINDING_SITES = "MSIGDB_DOWNLOAD_MISSING_BINDING_SITES";
    
    // JASPAR
    public static final String JASPAR_DATABASE_FILE = "JASPAR_DATABASE_FILE";
    public static final String JASPAR_IS_ACTIVE = "JASPAR_IS_ACTIVE";
    public static final String JASPAR_SPECIES = "JASPAR_SPECIES";
    public static final String JASPAR_UPDATE_BEFORE_NEXT_TASK_RUN = "JASPAR_UPDATE_BEFORE_NEXT_TASK_RUN";
    
    // NCBI nucleotide sequence download plugin
    public static final String NCBI_SEQUENCE_DOWNLOAD_IS_ACTIVE = "NCBI_SEQUENCE_DOWNLOAD_IS_ACTIVE";
    public static final String NCBI_SEQUENCE_DOWNLOAD_UPSTREAM = "NCBI_SEQUENCE_DOWNLOAD_UPSTREAM";
    public static final String NCBI_SEQUENCE_DOWNLOAD_DOWNSTREAM = "NCBI_SEQUENCE_DOWNLOAD_DOWNSTREAM";
    
    // reconstruct network options
    public static final String NETWORK_RECONSTRUCTION_ONLY_MODIFY_EXISTING_EDGES = "NETWORK_RECONSTRUCTION_ONLY_MODIFY_EXISTING_EDGES";
    
    // binding site matching
    public static final String BINDING_SITE_USE_COMPLEMENT = "BINDING_SITE_USE_COMPLEMENT";
    public static final String BINDING_SITE_MATCHING_FOR_KNOWN_REGULATIONS = "BINDING_SITE_MATCHING_FOR_KNOWN_REGULATIONS";
    public static final String BINDING_SITE_MATCHING_FOR_UNKNOWN_REGULATIONS = "BINDING_SITE_MATCHING_FOR_UNKNOWN_REGULATIONS";
    
    // additional nodes & edges
    public static final String ADDITIONAL_TRANSCRIPTION_FACTORS = "ADDITIONAL_TRANSCRIPTION_FACTORS";
    public static final String ADDITIONAL_TARGET_GENES = "ADDITIONAL_TARGET_GENES";
    public static final String ADDITIONAL_ALLOW_REGULATIONS = "ADDITIONAL_ALLOW_REGULATIONS";
    
    // Java preferences which will persist the settings between sessions
    private Preferences pref = NbPreferences.forModule( GRNPlugin.class );
    
    
    // methods to read the settings from the Java preference
    public boolean getTREDIsActive() {
        // The database sources, NCBI download, edge-only reconstruction and complement matching
        // default to true when unset; the update, download-missing, matching and additional-node
        // flags default to false.
        return pref.getBoolean(TRED_IS_ACTIVE, true);
    }
    
    public TREDSpeciesType getTREDSpeciesType() {
        // An unset species reads as the empty string, which matches none of the names below and so
        // yields ALLSPECIES.
        String species = pref.get(TRED_SPECIES, "");
        // The comparison ignores case, so a stored "Mouse" gives MOUSE; any unrecognised text also
        // falls through to ALLSPECIES.
        if (species.equalsIgnoreCase("human"))
        	return TREDSpeciesType.HUMAN;
        else if (species.equalsIgnoreCase("mouse"))
        	return TREDSpeciesType.MOUSE;
        else if (species.equalsIgnoreCase("rat"))
        	return TREDSpeciesType.RAT;
        else
        	return TREDSpeciesType.ALLSPECIES;
    }
    
    public boolean getTREDDownloadMissingBindingSites() {
        return pref.getBoolean(TRED_DOWNLOAD_MISSING_BINDING_SITES, false);
    }
    
    public boolean getTREDUpdateBeforeNextTaskRun() {
        return pref.getBoolean(TRED_UPDATE_BEFORE_NEXT_TASK_RUN, false);
    }
    
    public ArrayList<TREDBindingQuality> getTREDBindingQuality() {
        // Splitting an unset value gives one empty token that matches nothing, so the result is an
        // empty list rather than null. Tokens are not trimmed and are compared case-sensitively,
        // unlike the species lookup: "known,likely" gives KNOWN and LIKELY, but "known, likely"
        // drops " likely".
        String[] bindingQuality = pref.get(TRED_BINDING_QUALITY, "").split(",");
        ArrayList<TREDBindingQuality> bindingQualityList = new ArrayList<TREDBindingQuality>();
        
        for (String bq : bindingQuality) {
            // The list keeps the stored order, and a label saved twice is added twice.
            if (bq.equals("known")) bindingQualityList.add(TREDBindingQuality.KNOWN);
            else if (bq.equals("likely")) bindingQualityList.add(TREDBindingQuality.LIKELY);
            else if (bq.equals("maybe")) bindingQualityList.add(TREDBindingQuality.MAYBE);
            else if (bq.equals("predicted")) bindingQualityList.add(TREDBindingQuality.PREDICTED);
        }
        
        return bindingQualityList;
    }
    
    public ArrayList<TREDPromoterQuality> getTREDPromoterQuality() {
        // The promoter labels contain spaces and parentheses and must match, character for
        // character, what was passed to setTREDPromoterQuality. Any other token is skipped without
        // error.
        String[] promoterQuality = pref.get(TRED_PROMOTER_QUALITY, "").split(",");
        ArrayList<TREDPromoterQuality> promoterQualityList = new ArrayList<TREDPromoterQuality>();
        
        for (String p : promoterQuality) {
            if (p.equals("known(curated)")) promoterQualityList.add(TREDPromoterQuality.KNOWN_CURATED);
            else if (p.equals("known(pipeline)")) promoterQualityList.add(TREDPromoterQuality.KNOWN_PIPELINE);
            else if (p.equals("predicted(refseq evidence)")) promoterQualityList.add(TREDPromoterQuality.PREDICTED_REFSEQ);
            else if (p.equals("predicted(refseq putative)")) promoterQualityList.add(TREDPromoterQuality.PREDICTED_REFSEQ_PUTATIVE);
            else if (p.equals("predicted(with mRNA evidence)")) promoterQualityList.add(TREDPromoterQuality.PREDICTED_MRNA);
            else if (p.equals("predicted(with EST evidence)")) promoterQualityList.add(TREDPromoterQuality.PREDICTED_EST);
            else if (p.equals("predicted(other)")) promoterQualityList.add(TREDPromoterQuality.PREDICTED_OTHER);
        }
        
        return promoterQualityList;
    }
    
    public boolean getMSigDBIsActive() {
        return pref.getBoolean(MSIGDB_IS_ACTIVE, true);
    }
    
    public boolean getMSigDBDownloadMissingBindingSites() {
        return pref.getBoolean(MSIGDB_DOWNLOAD_MISSING_BINDING_SITES, false);
    }
    
    public boolean getMSigDBUpdateBeforeNextTaskRun() {
        return pref.getBoolean(MSIGDB_UPDATE_BEFORE_NEXT_TASK_RUN, false);
    }
    
    public boolean getJASPARIsActive() {
        return pref.getBoolean(JASPAR_IS_ACTIVE, true);
    }
    
    public boolean getJASPARUpdateBeforeNextTaskRun() {
        return pref.getBoolean(JASPAR_UPDATE_BEFORE_NEXT_TASK_RUN, false);
    }
    
    public ArrayList<JASPARSpecies> getJASPARSpecies() {
        // Each JASPAR label is matched whole, numeric prefix included, so a label stored without
        // its prefix selects nothing.
        String[] species = pref.get(JASPAR_SPECIES, "").split(",");
        ArrayList<JASPARSpecies> speciesList = new ArrayList<JASPARSpecies>();
        
        for (String s : species) {
            if (s.equals("8022 - Oncorhynchus mykiss")) speciesList.add(JASPARSpecies.ONCORHYNCHUS_MYKISS);
            else if (s.equals("8355 - Xenopus laevis")) speciesList.add(JASPARSpecies.XENOPUS_LAEVIS);
            else if (s.equals("8364 - Xenopus (Silurana) tropicalis")) speciesList.add(JASPARSpecies.XENOPUS_SILURANA_TROPICALIS);
            else if (s.equals("9031 - Gallus gallus")) speciesList.add(JASPARSpecies.GALLUS_GALLUS);
            else if (s.equals("9606 - Homo sapiens")) speciesList.add(JASPARSpecies.HOMO_SAPIENS);
            else if (s.equals("9913 - Bos taurus")) speciesList.add(JASPARSpecies.BOS_TAURUS);
            else if (s.equals("9986 - Oryctolagus cuniculus")) speciesList.add(JASPARSpecies.ORYCTOLAGUS_CUNICULUS);
            else if (s.equals("10090 - Mus musculus")) speciesList.add(JASPARSpecies.MUS_MUSCULUS);
            else if (s.equals("10116 - Rattus norvegicus")) speciesList.add(JASPARSpecies.RATTUS_NORVEGICUS);
            else if (s.equals("10117 - Rattus rattus")) speciesList.add(JASPARSpecies.RATTUS_RATTUS);
        }
        
        return speciesList;
    }
    
    public boolean getNCBISequenceDownloadIsActive() {
    	return pref.getBoolean(NCBI_SEQUENCE_DOWNLOAD_IS_ACTIVE, true);
    }
    
    public int getNCBISequenceDownloadUpstream() {
    	// The defaults are 700 upstream and 300 downstream. Preferences.getInt also returns the
    	// default when the stored text cannot be parsed as an int.
    	return pref.getInt(NCBI_SEQUENCE_DOWNLOAD_UPSTREAM, 700);
    }
    
    public int getNCBISequenceDownloadDownstream() {
    	return pref.getInt(NCBI_SEQUENCE_DOWNLOAD_DOWNSTREAM, 300);
    }
    
    public boolean getOnlyModifyExistingEdges() {
    	// This is the only reconstruction setting, and it defaults to true, so an unconfigured run
    	// modifies existing edges only.
    	return pref.getBoolean(NETWORK_RECONSTRUCTION_ONLY_MODIFY_EXISTING_EDGES, true);
    }
    
    public boolean getBindingSiteUseComplement() {
    	return pref.getBoolean(BINDING_SITE_USE_COMPLEMENT, true);
    }
    
    public boolean getBindingSiteMatchingForKnownRegulations() {
    	return pref.getBoolean(BINDING_SITE_MATCHING_FOR_KNOWN_REGULATIONS, false);
    }
    
    public boolean getBindingSiteMatchingForUnknownRegulations() {
    	return pref.getBoolean(BINDING_SITE_MATCHING_FOR_UNKNOWN_REGULATIONS, false);
    }
    
    public boolean getAddAdditionalTranscriptionFactors() {
    	return pref.getBoolean(ADDITIONAL_TRANSCRIPTION_FACTORS, false);
    }
    
    public boolean getAddAdditionalTargetGenes() {
    	return pref.getBoolean(ADDITIONAL_TARGET_GENES, false);
    }
    
    public boolean getAllowRegulationsBetweenAdditionallyAddedNodes() {
    	return pref.getBoolean(ADDITIONAL_ALLOW_REGULATIONS, false);
    }
    
    
    
    
    // methods to save the settings to the Java preference
    public void setTREDIsActive(boolean b) {
        // Setters do no validation; whatever value arrives is written under its key straight away.
        pref.putBoolean(TRED_IS_ACTIVE, b);
    }
    
    public void setTREDSpeciesType(String s) {
        // The species is stored as raw text and interpreted only when read back by
        // getTREDSpeciesType.
        pref.put(TRED_SPECIES, s);
    }
    
    public void setTREDDownloadMissingBindingSites(boolean b) {
        pref.putBoolean(TRED_DOWNLOAD_MISSING_BINDING_SITES, b);
    }
    
    public void setTREDUpdateBeforeNextTaskRun(boolean b) {
        pref.putBoolean(TRED_UPDATE_BEFORE_NEXT_TASK_RUN, b);
    }
    
    public void setTREDBindingQuality(List<String> l) {
        // The isFirst flag keeps a comma off the front, so ["known","likely"] is stored as
        // "known,likely". An empty list stores "", which the getter reads back as an empty list. A
        // label that itself contains a comma would come back split into pieces that match nothing.
        boolean isFirst = true;
        String bindingQualityList = "";
        for (String bindingQuality : l) {
            if (isFirst) {
                isFirst = false;
                bindingQualityList = bindingQualityList.concat(bindingQuality);
            } else bindingQualityList = bindingQualityList.concat("," + bindingQuality);
        }
        
        pref.put(TRED_BINDING_QUALITY, bindingQualityList);
    }
    
    public void setTREDPromoterQuality(List<String> l) {
        // The same joining is used here; promoter labels contain no commas, so each survives the
        // round trip through getTREDPromoterQuality.
        boolean isFirst = true;
        String promoterQualityList = "";
        for (String promoterQuality : l) {
            if (isFirst) {
                isFirst = false;
                promoterQualityList = promoterQualityList.concat(promoterQuality);
            } else promoterQualityList = promoterQualityList.concat("," + promoterQuality);
        }
        
        pref.put(TRED_PROMOTER_QUALITY, promoterQualityList);
    }
    
    public void setMSigDBIsActive(boolean b) {
        pref.putBoolean(MSIGDB_IS_ACTIVE, b);
    }
    
    public void setMSigDBDownloadMissingBindingSites(boolean b) {
        pref.putBoolean(MSIGDB_DOWNLOAD_MISSING_BINDING_SITES, b);
    }
    
    public void setMSigDBUpdateBeforeNextTaskRun(boolean b) {
        pref.putBoolean(MSIGDB_UPDATE_BEFORE_NEXT_TASK_RUN, b);
    }
    
    public void setJASPARIsActive(boolean b) {
        pref.putBoolean(JASPAR_IS_ACTIVE, b);
    }
    
    public void setJASPARUpdateBeforeNextTaskRun(boolean b) {
        pref.putBoolean(JASPAR_UPDATE_BEFORE_NEXT_TASK_RUN, b);
    }
    
    public void setJASPARSpecies(List<String> l) {
        // The same joining again; the stored order is the order the getter returns the species in.
        boolean isFirst = true;
        String speciesList = "";
        for (String species : l) {
            if (isFirst) {
                isFirst = false;
                speciesList = speciesList.concat(species);
            } else speciesList = speciesList.concat("," + species);
        }
        
        pref.put(JASPAR_SPECIES, speciesList);
    }
    
    public void setNCBISequenceDownloadIsActive(boolean b) {
    	pref.putBoolean(NCBI_SEQUENCE_DOWNLOAD_IS_ACTIVE, b);
    }
    
    public void setNCBISequenceDownloadUpstream(int i) {
    	// No range check is made, so a negative or very large window is stored as given and
    	// returned as is by the getter.
    	pref.putInt(NCBI_SEQUENCE_DOWNLOAD_UPSTREAM, i);
    }
    
    public void setNCBISequenceDownloadDownstream(int i) {
    	pref.putInt(NCBI_SEQUENCE_DOWNLOAD_DOWNSTREAM, i);
    }
    
    public void setOnlyModifyExistingEdges(boolean b) {
    	pref.putBoolean(NETWORK_RECONSTRUCTION_ONLY_MODIFY_EXISTING_EDGES, b);
    }
    
    public void setBindingSiteUseComplement(boolean b) {
    	pref.putBoolean(BINDING_SITE_USE_COMPLEMENT, b);
    }
    
    public void setBindingSiteMatchingForKnownRegulations(boolean b) {
    	pref.putBoolean(BINDING_SITE_MATCHING_FOR_KNOWN_REGULATIONS, b);
    }
    
    public void setBindingSiteMatchingForUnknownRegulations(boolean b) {
    	pref.putBoolean(BINDING_SITE_MATCHING_FOR_UNKNOWN_REGULATIONS, b);
    }
    
    public void setAddAdditionalTranscriptionFactors(boolean b) {
    	pref.putBoolean(ADDITIONAL_TRANSCRIPTION_FACTORS, b);
    }
    
    public void setAddAdditionalTargetGenes(boolean b) {
    	pref.putBoolean(ADDITIONAL_TARGET_GENES, b);
    }
    
    public void setAllowRegulationsBetweenAdditionallyAddedNodes(boolean b) {
    	pref.putBoolean(ADDITIONAL_ALLOW_REGULATIONS, b);
    }
    
    
    
    public String getTREDFilename() {
        // An unset path falls back to the default TRED file name from GRNPluginConstants; the
        // MSigDB and JASPAR getters below follow the same pattern.
        return pref.get(TRED_DATABASE_FILE, GRNPluginConstants.DEFAULT_TRED_FILE);
    }
    
    public void setTREDFilename( String filename ) {
        // Preferences.put rejects a null value with a NullPointerException, so callers must pass a
        // non-null filename here and in the other filename setters.
        pref.put(TRED_DATABASE_FILE, filename );
    }

    public String getMSigDBFilename() {
        return pref.get(MSIGDB_DATABASE_FILE, GRNPluginConstants.DEFAULT_MSIGDB_FILE);
    }
    
    public void setMSigDBFilename( String filename ) {
        pref.put(MSIGDB_DATABASE_FILE, filename );
    }
    
    public String getJASPARFilename() {
        return pref.get(JASPAR_DATABASE_FILE, GRNPluginConstants.DEFAULT_JASPAR_FILE);
    }
    
    public void setJASPARFilename( String filename ) {
        pref.put(JASPAR_DATABASE_FILE, filename );
    }

}
