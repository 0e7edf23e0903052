/*
 * Represents a transcription factor whose binding sites are read from MSigDB gene-set pages, one
 * page per gene-set full name. Besides the base sets it keeps a map from full name to motif and a
 * map from full name to URL. downloadBindingSite scans a page for the first new motif and records
 * it in the binding-site set and the name map. It puts the full name, not the motif, into the
 * downloaded set.
 */
package org.soltetor.plugin.grn.transcriptionfactor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MSigDBTranscriptionFactor extends AbstractTranscriptionFactor {

    private HashMap<String, URL> urls;
    private HashMap<String, String> bindingSiteFullNameMapping;

    public MSigDBTranscriptionFactor(String geneName) {
        // The name is stored as given, without the trimming and upper-casing that setGeneName
        // applies.
        this.geneName = geneName;
        url = null;
        targets = new HashSet<String>();
        bindingSites = new HashSet<String>();
        urls = new HashMap<String, URL>();
        bindingSiteFullNameMapping = new HashMap<String, String>();
        bindingSiteHasBeenDownloaded = new HashSet<String>();
    }

    /**
     * Only fills the full-name map; unlike the inherited one-argument addBindingSite, it leaves
     * the binding-site set unchanged.
     */
    public void addBindingSite(String fullName, String bindingSite) {
        bindingSiteFullNameMapping.put(fullName, bindingSite);
    }

    public String getBindingSiteByFullName(String fullName) {
        return bindingSiteFullNameMapping.get(fullName);
    }

    public HashMap<String, String> getAllBindingSites() {
        return bindingSiteFullNameMapping;
    }

    public HashSet<String> getFullNamesForDownloadedBindingSites() {
        return bindingSiteHasBeenDownloaded;
    }

    public HashMap<String, URL> getURLs() {
        return urls;
    }

    /**
     * downloadBindingSite receives its URL as an argument and does not read this map.
     */
    public void addURL(String fullName, URL url) {
        urls.put(fullName, url);
    }

    public void removeURL(String fullName) {
        urls.remove(fullName);
    }

    public boolean downloadBindingSite(String fullName, URL url) {
        try (InputStreamReader stream = new InputStreamReader(url.openStream());
                BufferedReader input = new BufferedReader(stream)) {
            String line;

            // Each line is trimmed and tried first against the annotated-motif text, and only if
            // that fails against the unannotated-motif text.
            while (null != (line = input.readLine())) {
                String l = line.trim();

                Pattern bindingSitePattern = Pattern.compile("<td>Genes with promoter regions \\[-2kb,2kb\\] around transcription start site containing the motif (.*?) which matches annotation for");
                Matcher m = bindingSitePattern.matcher(l);
                if (m.find()) {
                    String bindingSite = m.group(1);

                    // A motif already in the set does not stop the scan, so the method returns
                    // true for the first motif on the page that is new.
                    if (bindingSites.add(bindingSite)) {
                        Logger.getLogger(MSigDBTranscriptionFactor.class.getName()).log(Level.INFO, "Found a binding site for {1}({0}): {2}", new Object[]{fullName, getGeneName(), bindingSite});
                        bindingSiteFullNameMapping.put(fullName, bindingSite);
                        bindingSiteHasBeenDownloaded.add(fullName);
                        return true;
                    }
                } else {
                    bindingSitePattern = Pattern.compile("<td>Genes with promoter regions \\[-2kb,2kb\\] around transcription start site containing motif (.*?). Motif does not match any known transcription factor</td>");
                    m = bindingSitePattern.matcher(l);
                    if (m.find()) {
                        String bindingSite = m.group(1);

                        if (bindingSites.add(bindingSite)) {
                            Logger.getLogger(MSigDBTranscriptionFactor.class.getName()).log(Level.INFO, "Found a binding site for {1}({0}): {2}", new Object[]{fullName, getGeneName(), bindingSite});
                            bindingSiteFullNameMapping.put(fullName, bindingSite);
                            bindingSiteHasBeenDownloaded.add(fullName);
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
