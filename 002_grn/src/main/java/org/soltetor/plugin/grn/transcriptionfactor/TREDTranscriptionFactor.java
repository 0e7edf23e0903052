/*
 * Represents a transcription factor whose binding sites are fetched from the TRED web service by
 * searching for its gene name. downloadBindingSites walks the search results page by page. For
 * each page, prepareBindingSiteListDownloadUrl collects the site ids listed there and turns them
 * into one download URL. downloadBindingSitesFromUrl then fetches that URL, cuts out its FASTA
 * block and adds the parsed sequences through addBindingSite. Paging stops at the first page that
 * yields no URL.
 */
package org.soltetor.plugin.grn.transcriptionfactor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.soltetor.core.container.Sequence;
import org.soltetor.core.io.FASTAImporter;
import org.soltetor.plugin.grn.database.TRED;

public class TREDTranscriptionFactor extends AbstractTranscriptionFactor {

    public TREDTranscriptionFactor(String geneName) {
        this.geneName = geneName;
        url = null;
        targets = new HashSet<String>();
        bindingSites = new HashSet<String>();
        bindingSiteHasBeenDownloaded = new HashSet<String>();
    }

    /**
     * Returns null when the page lists no ids or when building or reading a URL fails, and the
     * caller takes null as the end of the results.
     */
    private URL prepareBindingSiteListDownloadUrl(List<TRED.TREDBindingQuality> bindingQuality, int pageNumber) {
        try {
            // the result list is paged with 20 entries per page
            int pageId = pageNumber * 20;

            // Page 0 starts at entry 0 and page 2 at entry 40.
            String downloadUrl = "http://rulai.cshl.edu/cgi-bin/TRED/tred.cgi?hitCount=&process=searchTFSite&factor_organism=any&sel_organism=any&sel_type=factor_name&submit=SEARCH&anotherPage=GO"
                    + "&start=" + pageId
                    + "&tx_search_terms=" + URLEncoder.encode(getGeneName(), StandardCharsets.UTF_8);

            // Each requested quality adds its own bind_quality parameter, so two qualities give
            // two repeated parameters and an empty list adds none.
            for (TRED.TREDBindingQuality quality : bindingQuality) {
                downloadUrl += "&bind_quality=" + quality.toInt();
            }

            URL browseBindingSiteListUrl = new URL(downloadUrl);
            try (InputStreamReader stream = new InputStreamReader(browseBindingSiteListUrl.openStream());
                    BufferedReader input = new BufferedReader(stream)) {
                String line;
                // Each checkbox name on the result page is taken as a site id, and the download
                // URL then marks every id as on.
                Pattern bindingSitePattern = Pattern.compile("<td align=\"center\"><input type=\"checkbox\" name=\"(.*?)\"");
                ArrayList<String> bindingSiteIdList = new ArrayList<String>();
                while (null != (line = input.readLine())) {
                    String l = line.trim();
                    Matcher m = bindingSitePattern.matcher(l);

                    if (m.find()) {
                        bindingSiteIdList.add(m.group(1));
                    }
                }
                if (bindingSiteIdList.isEmpty()) {
                    return null;
                }
                String fastaDownloadUrl = "http://rulai.cshl.edu/cgi-bin/TRED/tred.cgi?process=downloadMarkedSiteSeq&downloadSiteSeq=Retrieve";
                for (String bindingSiteId : bindingSiteIdList) {
                    fastaDownloadUrl = fastaDownloadUrl.concat("&" + bindingSiteId + "=on");
                }
                return new URL(fastaDownloadUrl);
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    public void downloadBindingSites(List<TRED.TREDBindingQuality> bindingQuality) {
        Logger.getLogger(TREDTranscriptionFactor.class.getName()).log(Level.INFO, "Loading binding sites for {0} with quality {1} from TRED ... ", new Object[]{getGeneName(), bindingQuality.toString()});
        boolean result = true;
        int pageNumber = 0;
        // The loop ends only when prepareBindingSiteListDownloadUrl returns null; the outcome of
        // each page's download does not affect it.
        while (result) {
            URL downloadUrl = prepareBindingSiteListDownloadUrl(bindingQuality, pageNumber);
            result = null != downloadUrl;
            if (result) {
                downloadBindingSitesFromUrl(downloadUrl);
            }
            pageNumber++;
        }
    }

    private boolean downloadBindingSitesFromUrl(URL downloadUrl) {
        Logger.getLogger(TREDTranscriptionFactor.class.getName()).log(Level.INFO, "Trying to download binding sites from url {0} ... ", downloadUrl.toString());
        try (InputStreamReader stream = new InputStreamReader(downloadUrl.openStream());
                BufferedReader input = new BufferedReader(stream)) {
            String line;
            // Lines are trimmed and joined with newlines so the whole response can be matched as
            // one string.
            String content = "";
            while (null != (line = input.readLine())) {
                String l = line.trim() + "\n";
                content = content.concat(l);
            }
            // DOTALL lets the lazy group span lines; only the first pre block is used.
            Pattern p = Pattern.compile("<p><pre>(.*?)</pre></p>", Pattern.DOTALL);
            Matcher m = p.matcher(content);
            if (m.find()) {
                // A missing or blank block returns false; otherwise true is returned even when
                // every parsed sequence was already known.
                if (m.group(1).trim().isEmpty()) {
                    return false;
                } else {
                    FASTAImporter fastaImport = new FASTAImporter();
                    Collection<Sequence> seqList = fastaImport.parse(m.group(1).trim());
                    String downloadedBindingSites = "";
                    for (Sequence seq : seqList) {
                        // addBindingSite stores the N-trimmed, upper-cased form, while the
                        // downloaded set gets the sequence as parsed.
                        if (addBindingSite(seq.getSequence())) {
                            bindingSiteHasBeenDownloaded.add(seq.getSequence());
                            // Each new site is prefixed with a comma and space, so sites A and B
                            // give ", A, B" and the log reads Found new binding sites, A, B.
                            downloadedBindingSites = downloadedBindingSites.concat(", " + seq.getSequence());
                        }
                    }
                    if (!bindingSiteHasBeenDownloaded.isEmpty()) {
                        Logger.getLogger(TREDTranscriptionFactor.class.getName()).log(Level.INFO, "Found new binding sites{0}", downloadedBindingSites);
                    }
                }
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Failures are logged at INFO with one line per stack frame and return false.
            Logger.getLogger(TREDTranscriptionFactor.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(TREDTranscriptionFactor.class.getName()).log(Level.INFO, element.toString());
            }
        }
        return false;
    }
}
