/*
 * Defines the contract for a transcription factor: its gene name and source URL, the genes it
 * regulates, its binding-site sequences and a record of which sites were downloaded.
 */
package org.soltetor.plugin.grn.transcriptionfactor;

import java.net.URL;
import java.util.Set;

public interface TranscriptionFactor {

    public String getGeneName();

    public void setGeneName(String geneName);

    public URL getURL();

    public void setURL(URL url);

    public boolean addTarget(String geneName);

    public boolean isRegulatingGene(String geneName);

    public Set<String> getTargets();

    public boolean addBindingSite(String bindingSite);

    public boolean removeBindingSite(String bindingSite);

    public Set<String> getBindingSites();

    /**
     * True when at least one binding site is held.
     */
    public boolean hasBindingSite();

    public boolean bindingSiteHasBeenDownloaded(String bindingSite);

    public boolean bindingSitesHaveBeenDownloaded();

    public Set<String> getDownloadedBindingSites();
}
