package org.soltetor.plugin.grn.database;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.soltetor.plugin.grn.GRNPlugin;
import org.soltetor.plugin.grn.options.GRNPluginOptions;
import org.openide.util.NbPreferences;

/**
 * Loads each regulatory database once, and again after a successful download, and caches it by
 * key. Content stored in NetBeans preferences takes precedence over the bundled default resource.
 */
public class RegulatoryDatabaseManager {

    /**
     * These keys name both the cache entries and the preference entries. The download methods
     * write these entries, and the getters read them.
     */
    public final static String TRED = "TRED_CONTENT";
    public final static String MSIGDB = "MSIGDB_CONTENT";
    public final static String JASPAR = "JASPAR_CONTENT";
    private HashMap<String, RegulatoryDatabase> database;
    private Preferences pref = NbPreferences.forModule(GRNPlugin.class);
    private GRNPluginOptions options = new GRNPluginOptions();

    public RegulatoryDatabaseManager() {
        database = new HashMap<String, RegulatoryDatabase>();
    }

    /**
     * Reads a resource located relative to GRNPlugin into a string, one byte per char. Any
     * failure, including a missing resource, gives an empty string rather than null.
     */
    String loadDatabaseContent(String resource) {
        try (InputStream input = GRNPlugin.class.getResourceAsStream(resource)) {
            StringWriter out = new StringWriter();
            int c;
            while (-1 != (c = input.read())) {
                out.write(c);
            }
            return out.toString();
        } catch (Exception e) {
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, element.toString());
            }
        }
        return "";
    }

    /**
     * get TRED db
     * @return the cached TRED database
     */
    public TRED getTRED() {
        // The database is loaded on the first call and after a successful download, which drops the
        // cached instance. Other preference changes do not replace it.
        if (!database.containsKey(TRED)) {
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Loading TRED ...");
            // load and init promoter db
            String content = pref.get(TRED, null);
            if (null == content) {
                Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "TRED not found. Loading TRED from default file ...");
                content = loadDatabaseContent(options.getTREDFilename());
            }
            // The species is read from the options only at first load.
            TRED db = new TRED(options.getTREDSpeciesType());
            db.readDatabaseFromString(content);
            database.put(TRED, db);
        }
        // The cast holds because only getTRED stores a value under this key.
        return (TRED) database.get(TRED);
    }

    /**
     * get MSigDB
     * @return the cached MSigDB database
     */
    public MSigDB getMSigDB() {
        if (!database.containsKey(MSIGDB)) {
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Loading MSigDB ...");
            // load and init MSigDB
            String content = pref.get(MSIGDB, null);
            if (null == content) {
                Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "MSigDB not found. Loading MSigDB from default file ...");
                content = loadDatabaseContent(options.getMSigDBFilename());
            }
            MSigDB db = new MSigDB();
            db.readDatabaseFromString(content);
            database.put(MSIGDB, db);
        }
        return (MSigDB) database.get(MSIGDB);
    }

    
    /**
     * get JASPAR
     * @return the cached JASPAR database
     */
    public JASPAR getJASPAR() {
        if (!database.containsKey(JASPAR)) {
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Loading JASPAR ...");
            // load and init JASPAR db
            String content = pref.get(JASPAR, null);
            if (null == content) {
                Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "JAPSER not found. Loading JASPAR from default file ...");
                content = loadDatabaseContent(options.getJASPARFilename());
            }
            JASPAR db = new JASPAR();
            db.readDatabaseFromString(content);
            database.put(JASPAR, db);
        }
        return (JASPAR) database.get(JASPAR);
    }

    /**
     * download a new version of tred database and store it in the preferences
     * @param promoterQuality
     * @param bindingQuality
     * @param species
     * @return true if data download was successful, false otherwise
     */
    public boolean downloadTRED(ArrayList<TRED.TREDPromoterQuality> promoterQuality, ArrayList<TRED.TREDBindingQuality> bindingQuality, TRED.TREDSpeciesType species) {
        try {
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Updating TRED ... ");
            TRED tred = new TRED(species);
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Loading TF list ... ");
            // The TF list must be parsed first, because the target step below iterates over the
            // names it produces.
            tred.parseTranscriptionFactorList();
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Loading TF targets ... ");
            Set<String> tfList = tred.getTranscriptionFactorNames();
            for (String tfName : tfList) {
                tred.parseTranscriptionFactorTargetList(tred.getTranscriptionFactor(tfName), promoterQuality, bindingQuality);
            }
            // export database to preferences
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Finished loading data. Exporting data ... ");
            // Export runs only after all targets are parsed. If an exception occurs earlier,
            // nothing is written and false is returned.
            boolean exportSuccessful = tred.exportToPreferences(RegulatoryDatabaseManager.TRED);
            if (exportSuccessful) {
                Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Export successful");
                // the next get loads the downloaded database
                database.remove(TRED);
            } else {
                Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Export failed");
            }
            return exportSuccessful;
        } catch (Exception e) {
            // The {0} placeholder is filled with the exception text.
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Failed downloading TRED ... {0}", e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, element.toString());
            }
        }
        return false;
    }

    /**
     * does nothing
     */
    public void downloadMSigDB() {
    }

    /**
     * download a new version of the JASPAR database and store it in the preferences
     * @param speciesList
     * @return true if data download was successful, false otherwise
     */
    public boolean downloadJASPAR(List<JASPAR.JASPARSpecies> speciesList) {
        try {
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Updating JASPAR ... ");
            JASPAR jaspar = new JASPAR();
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Loading TF list and binding sites ... ");
            // Export below runs only after download returns. An exception here skips export and
            // returns false.
            jaspar.download(speciesList);
            // export database to preferences
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Finished loading data. Exporting data ... ");
            boolean exportSuccessful = jaspar.exportToPreferences(RegulatoryDatabaseManager.JASPAR);
            if (exportSuccessful) {
                Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Export successful");
                // the next get loads the downloaded database
                database.remove(JASPAR);
            } else {
                Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Export failed");
            }
            return exportSuccessful;
        } catch (Exception e) {
            Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, "Failed downloading JASPAR ... {0}", e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(RegulatoryDatabaseManager.class.getName()).log(Level.INFO, element.toString());
            }
        }
        return false;
    }
}
