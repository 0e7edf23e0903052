/*
 * Reads MSigDB gene sets from tab-separated text into transcription factors keyed by gene name and
 * a map from each target to its regulators. readDatabase must run first, because
 * downloadMissingBindingSites walks the factors and each factor's URLs keyed by full set name. It
 * fetches the sites a set name did not give, and can then rewrite the stored database text in the
 * module preferences. The rewrite reads the stored text, or the bundled file if nothing is stored.
 * It keeps a timestamped backup under a second key, prefixes each updated set name with its site,
 * stores the result and removes the backup. If the rewrite throws, the stored text is set back
 * from the backup.
 */
package org.soltetor.plugin.grn.database;

import java.io.BufferedReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.soltetor.core.util.Time;
import org.soltetor.plugin.grn.GRNPlugin;
import org.soltetor.plugin.grn.options.GRNPluginOptions;
import org.soltetor.plugin.grn.transcriptionfactor.MSigDBTranscriptionFactor;
import org.soltetor.plugin.grn.transcriptionfactor.TranscriptionFactor;
import org.openide.util.NbPreferences;

/**
 * MSigDB.<br/>
 * Molecular Signatures Database (MSigDB) is a collection of 
 * annotated gene sets for use with GSEA software.
 * 
 */
public class MSigDB extends AbstractRegulatoryDatabase {

    public MSigDB() {

        super();
        transcriptionFactors = new HashMap<>();
        geneRegulations = new HashMap<>();
    }

    /**
     * ReadDataBase MSigDB in TF format.
     * @param input The content of a MSigDB in the TF format
     * @return True if the MSigDB has successfully been imported
     * False otherwise
     */
    @Override
    public final boolean readDatabase(BufferedReader input) {

        Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, "Reading MSigDB ... ");

        try {
            
            String line;
            while (null != (line = input.readLine())) {
                
                String[] valueList = line.split("\t");
                if (2 <= valueList.length) {

                    String fullName = valueList[0];
                    // The gene name defaults to the whole set name and is narrowed only when a
                    // "V$" part is found below.
                    String geneName = valueList[0];

                    String bindingSite = "";

                    // Three cases, for example: "V$AP1_Q2" gives gene AP1 and no site;
                    // "ACGT_V$AP1_Q2" gives gene AP1 and site ACGT; "ACGT_UNKNOWN" keeps the whole
                    // name as gene and takes ACGT as site.
                    String[] fullNameParts = fullName.split("_");

                    // Extract gene name and binding site from the full name
                    if ('V' == fullNameParts[0].charAt(0) 
                            && '$' == fullNameParts[0].charAt(1) 
                            && 2 <= fullNameParts.length) {
                        geneName = fullNameParts[0].substring(2);

                    } else if (3 <= fullNameParts.length
                            && 'V' == fullNameParts[1].charAt(0) 
                            && '$' == fullNameParts[1].charAt(1)) {
                        geneName = fullNameParts[1].substring(2);
                        bindingSite = fullNameParts[0];

                    } else {
                        bindingSite = fullNameParts[0];
                    }

                    // Update the list of transcription factors
                    MSigDBTranscriptionFactor tf = null;
                    // Sets naming the same gene merge into one factor, and only the first such
                    // line sets the factor's URL.
                    if (transcriptionFactors.containsKey(geneName)) {
                        
                        tf = (MSigDBTranscriptionFactor) transcriptionFactors.get(geneName);
                        
                    } else {
                        
                        tf = new MSigDBTranscriptionFactor(geneName);
                        
                        try {
                             URL url = new URL(valueList[1]);
                             tf.setURL(url);
                        } catch(MalformedURLException e) {
                            tf.setURL(null);
                        }

                        transcriptionFactors.put(geneName, tf);
                    }

                    // Add to a transcription factor its binding site
                    if (!bindingSite.isEmpty()) {
                        tf.addBindingSite(bindingSite);
                    }
                    
                    // Add to a binding site its url, to download
                    // the binding sequence later on
                    try {
                         // The URL is recorded for every line, including lines for an existing
                         // factor, keyed by the full set name that the saving step matches against
                         // the first column.
                         URL url = new URL(valueList[1]);
                         tf.addURL(fullName, url);
                    } catch(MalformedURLException e) {
                         tf.addURL(fullName, null);
                    }

                    // Iterate over all transfactor factor's target genes
                    for (int i = 2; i < valueList.length; i++) {
                        
                        // Targets are used as they appear, with no trimming or case change, so
                        // names differing only in case are separate keys.
                        tf.addTarget(valueList[i]);

                        // Update the list of gene connections 
                        HashSet<TranscriptionFactor> regulators = null;
                        if (geneRegulations.containsKey(valueList[i])) {
                            regulators = geneRegulations.get(valueList[i]);
                        } else {
                            regulators = new HashSet<TranscriptionFactor>();
                            geneRegulations.put(valueList[i], regulators);
                        }
                        regulators.add(tf);
                    }
                }
            }

            return true;
            
        } catch(Exception e) {
            
            Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, element.toString());
            }

            return false;
        }
    }
    
    /**
     * Download missing binding sites.
     * 
     * @param saveDownloadedBindingSites True if downloaded binding sites
     * should be stored permanently
     * 
     */
    public void downloadMissingBindingSites(boolean saveDownloadedBindingSites) {

        Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, "Downloading missing binding sites ... ");

        Set<String> tfList = transcriptionFactors.keySet();
        for (String tfName : tfList) {

            MSigDBTranscriptionFactor tf = (MSigDBTranscriptionFactor) transcriptionFactors.get(tfName);
            HashMap<String, URL> urls = tf.getURLs();

            // Iterate over all binding sites
            Set<String> urlList = urls.keySet();
            for (String fullName : urlList) {

                // Download missing binding sites
                if (null == tf.getBindingSiteByFullName(fullName)) {

                    // Download binding site content
                    URL url = urls.get(fullName);
                    tf.downloadBindingSite(fullName, url);
                }
            }
        }
        
        if (saveDownloadedBindingSites) {
            // The results are saved under the MSigDB key of the database manager, the same
            // preference key whose stored text gets rewritten.
            saveDownloadedBindingSites(RegulatoryDatabaseManager.MSIGDB);
        }
    }
    
    /**
     * Returns true when nothing was downloaded or the rewrite succeeded, and false when
     * collecting, backing up or rewriting failed.
     */
    private boolean saveDownloadedBindingSites(String key) {
        
         Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, "Saving downloaded binding sites ... ");
          
         // Full set name to its downloaded site, gathered across all factors; this is what selects
         // which lines get rewritten.
         HashMap<String, String> updateList = new HashMap<String, String>();
         
         try {
             
            // List all transcription factors
            Set<String> tfList = transcriptionFactors.keySet();
            for (String tfName : tfList) {

                MSigDBTranscriptionFactor tf = (MSigDBTranscriptionFactor) transcriptionFactors.get(tfName);
                // Factors that report no downloads are skipped, and within the others only sites
                // flagged as downloaded are taken.
                if (tf.bindingSitesHaveBeenDownloaded()) {

                    // List binding sites
                    HashMap<String, String> bindingSiteList = tf.getAllBindingSites();

                    // Collect the downloaded binding sites
                    Set<String> bindingSiteKeys = bindingSiteList.keySet();
                    for (String fullName : bindingSiteKeys) {

                        if (tf.bindingSiteHasBeenDownloaded(fullName)) {

                            String bindingSite = bindingSiteList.get(fullName);
                            updateList.put(fullName, bindingSite);
                        }
                    }
                }
            }
             
        } catch(Exception e) {
            
            Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, element.toString());
            }

            return false;
        }
         
        // With nothing downloaded, the preferences are left untouched and the method reports
        // success.
        if (!updateList.isEmpty()) {
             
            Logger.getLogger(AbstractRegulatoryDatabase.class.getName()).log(Level.INFO, "Exporting transcription factors and binding sites ... ");

            Preferences pref = NbPreferences.forModule(GRNPlugin.class);

            // Key for a backup of the old data
            String backupKey = key + "_BACKUP_" + Time.timestamp();
            boolean restoreBackup = false;

            try {
                
                // Keep a backup of the old data, restored in case
                // writing the new data fails.
                String content = pref.get(key, null);
                if (null == content) {
                    // nothing stored yet: the loaded database came from the bundled file
                    content = new RegulatoryDatabaseManager().loadDatabaseContent(new GRNPluginOptions().getMSigDBFilename());
                }
                pref.put(backupKey, content);
                // The backup is read back and compared before anything is overwritten; on a
                // mismatch the stored database stays as it was.
                if (content.equals(pref.get(backupKey, null))) {

                    Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, "Backup successful");
                    Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, "Exporting data ... ");

                    StringReader reader = new StringReader(content);
                    BufferedReader input = new BufferedReader(reader);
                    StringWriter out = new StringWriter();
                    String line;
                    while (null != (line = input.readLine())) {

                        String[] valueList = line.split("\t");
                        // Lines are matched on their first column, the full set name, exactly as
                        // readDatabase stored it.
                        if (updateList.containsKey(valueList[0])) {

                            // The site is placed in front of the set name, for example "V$AP1_Q2"
                            // with site ACGT becomes "ACGT_V$AP1_Q2", which readDatabase later
                            // parses back into gene AP1 and site ACGT.
                            String fullName = updateList.get(valueList[0]) + "_" + valueList[0];

                            out.write(fullName);

                            // All columns after the name, including the URL and targets, are
                            // copied unchanged.
                            for (int i = 1; i < valueList.length; i++) {
                                out.write("\t" + valueList[i]);
                            }

                            out.write("\n");

                        } else {
                            // Lines with no downloaded site, including blank lines, are copied as
                            // they are.
                            out.write(line + "\n");
                        }
                    }

                    // On success the backup is no longer needed and is removed.
                    pref.put(key, out.toString());
                    pref.remove(backupKey);

                    input.close();
                    out.close();

                    return true;
                    
                } else {

                    Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, "Backup failed. Stop export");
                    pref.remove(backupKey);
                    return false;
                }

            } catch (Exception e) {
                
                Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, e.toString());
                StackTraceElement[] trace = e.getStackTrace();
                for (StackTraceElement element : trace) {
                    Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, element.toString());
                }

                // Any failure during the backup or rewrite, after the backup key may have been
                // written, leads to restoring the backup into the main key.
                restoreBackup = true;
            }

            if (restoreBackup) {

                Logger.getLogger(MSigDB.class.getName()).log(Level.INFO, "Restoring backup ...");

                // The backup content replaces whatever was stored under the key, undoing a partial
                // write.
                pref.put(key, pref.get(backupKey, null));

                return false;
            }
            
            return false;
            
        } else {
            
            return true;
        }
    }
}
