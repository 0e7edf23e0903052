/*
 * Holds the shared state of a transcription factor: a gene name, a source URL, a set of
 * binding-site sequences, a set of target gene names and a set recording what was downloaded. Gene
 * and target names are compared trimmed and upper-cased. Binding sites pass through the same
 * normalisation on both add and remove, so the two match. The sets are created by the subclasses'
 * constructors; this class only reads and changes them, and its getters hand out the live sets.
 */
package org.soltetor.plugin.grn.transcriptionfactor;

import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class AbstractTranscriptionFactor implements TranscriptionFactor {

    protected String geneName;
    protected URL url;
    protected HashSet<String> bindingSites;
    protected HashSet<String> targets;
    protected HashSet<String> bindingSiteHasBeenDownloaded;

    @Override
    public String getGeneName() {
        return geneName;
    }

    @Override
    public void setGeneName(String geneName) {
        // Trimmed and upper-cased, so " tp53 " is stored as "TP53"; a null name throws.
        this.geneName = geneName.trim().toUpperCase();
    }

    @Override
    public URL getURL() {
        return url;
    }

    @Override
    public void setURL(URL url) {
        this.url = url;
    }

    @Override
    public Set<String> getBindingSites() {
        return bindingSites;
    }

    @Override
    public boolean addBindingSite(String bindingSite) {
        bindingSite = bindingSitePreprocessing(bindingSite);
        if (!bindingSite.isEmpty()) {
            return bindingSites.add(bindingSite);
        }
        return false;
    }

    /**
     * Upper-cases the input and turns every X into N, then strips leading Ns in the first pass and
     * trailing Ns in the second, keeping inner ones: "xnACnGTx" becomes "NNACNGTN", then "ACNGTN",
     * then "ACNGT". An all-N or empty input comes back empty, which addBindingSite rejects.
     */
    private String bindingSitePreprocessing(String bindingSite) {
        bindingSite = bindingSite.toUpperCase();
        bindingSite = bindingSite.replace("X", "N");
        String newBindingSite = "";
        boolean removeChar = true;
        for (int i = 0; i < bindingSite.length(); i++) {
            if (!bindingSite.substring(i, i + 1).equals("N") || !removeChar) {
                removeChar = false;
                newBindingSite = newBindingSite.concat(bindingSite.substring(i, i + 1));
            }
        }
        bindingSite = newBindingSite;
        newBindingSite = "";
        removeChar = true;
        for (int i = bindingSite.length() - 1; 0 <= i; i--) {
            if (!bindingSite.substring(i, i + 1).equals("N") || !removeChar) {
                removeChar = false;
                newBindingSite = bindingSite.substring(i, i + 1).concat(newBindingSite);
            }
        }
        return newBindingSite;
    }

    @Override
    public boolean removeBindingSite(String bindingSite) {
        bindingSite = bindingSitePreprocessing(bindingSite);
        return bindingSites.remove(bindingSite);
    }

    @Override
    public boolean addTarget(String geneName) {
        geneName = geneName.trim().toUpperCase();
        if (!geneName.isEmpty()) {
            // Returns true both when the name was already present and when it is newly added, so
            // any non-empty name yields true.
            return targets.contains(geneName) || targets.add(geneName);
        }
        return false;
    }

    @Override
    public boolean isRegulatingGene(String geneName) {
        return targets.contains(geneName.trim().toUpperCase());
    }

    @Override
    public HashSet<String> getTargets() {
        return targets;
    }

    @Override
    public boolean hasBindingSite() {
        return !bindingSites.isEmpty();
    }

    @Override
    public boolean bindingSiteHasBeenDownloaded(String bindingSite) {
        // Only the argument is trimmed and upper-cased; stored entries are compared as they were
        // added.
        return bindingSiteHasBeenDownloaded.contains(bindingSite.trim().toUpperCase());
    }

    @Override
    public boolean bindingSitesHaveBeenDownloaded() {
        return !bindingSiteHasBeenDownloaded.isEmpty();
    }

    @Override
    public HashSet<String> getDownloadedBindingSites() {
        return bindingSiteHasBeenDownloaded;
    }
}
