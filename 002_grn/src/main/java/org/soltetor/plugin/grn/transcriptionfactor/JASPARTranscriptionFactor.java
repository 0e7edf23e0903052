/*
 * Represents a transcription factor whose binding sites come from a JASPAR sites file. The
 * constructor builds the file URL from the binding-site id. downloadBindingSites then fetches that
 * file and copies it to a temporary FASTA file, cutting each sequence line down to its upper-case
 * letters. It parses the copy with FASTAImporter and adds each new sequence both to the
 * binding-site set and to the downloaded set.
 */
package org.soltetor.plugin.grn.transcriptionfactor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.soltetor.core.container.Sequence;
import org.soltetor.core.io.FASTAImporter;
import org.soltetor.core.util.Time;

public class JASPARTranscriptionFactor extends AbstractTranscriptionFactor {

    private String bindingSitesId;

    /**
     * Assigns the name directly, with the same trim and upper-casing as setGeneName. If the URL
     * cannot be built, url stays null, and a later download ends in the catch block and returns
     * false.
     */
    public JASPARTranscriptionFactor(String name, String bindingSitesId) {
        geneName = name.trim().toUpperCase();
        this.bindingSitesId = bindingSitesId;
        bindingSites = new HashSet<String>();
        targets = new HashSet<String>();
        bindingSiteHasBeenDownloaded = new HashSet<String>();
        try {
            url = new URL("http://jaspar.genereg.net/html/DOWNLOAD/sites/" + this.bindingSitesId + ".sites");
        } catch (Exception e) {
            url = null;
            Logger.getLogger(JASPARTranscriptionFactor.class.getName()).log(Level.INFO, e.toString());
        }
    }

    public boolean downloadBindingSites() {
        try {
            Logger.getLogger(JASPARTranscriptionFactor.class.getName()).log(Level.INFO, "Trying to download binding sites from url {0} ... ", url.toString());
            File fastaFile = File.createTempFile("JASPAR-" + bindingSitesId + "-" + Time.timestamp(), ".fasta");
            try (InputStreamReader stream = new InputStreamReader(url.openStream());
                    BufferedReader input = new BufferedReader(stream);
                    FileWriter fstream = new FileWriter(fastaFile);
                    BufferedWriter output = new BufferedWriter(fstream)) {
                String line;
                while (null != (line = input.readLine())) {
                    // Empty lines are dropped; header lines starting with > are copied unchanged.
                    if (0 < line.length()) {
                        if ('>' == line.charAt(0)) {
                            output.write(line + "\n");
                        } else {
                            // keep only the upper-case letters (the site itself) of a sequence line
                            String outputLine = "";
                            // A line such as acgtTGACTCAgtca is written as TGACTCA.
                            for (int i = 0; i < line.length(); i++) {
                                if (Character.isUpperCase(line.charAt(i))) {
                                    outputLine = outputLine.concat(line.substring(i, i + 1));
                                }
                            }
                            output.write(outputLine + "\n");
                        }
                    }
                }
                // Closing the writer here flushes the file before FASTAImporter reads it; closing
                // again when the try block ends has no effect.
                output.close();
                input.close();
                stream.close();
                FASTAImporter fastaImport = new FASTAImporter();
                Collection<Sequence> sequenceList = fastaImport.parse(fastaFile);
                // The temporary file is removed once parsed, and by the finally block below when an
                // exception comes earlier.
                fastaFile.delete();
                for (Sequence s : sequenceList) {
                    // Sequences go straight into the set without the N trimming that
                    // addBindingSite applies, and only sequences not already present are recorded
                    // as downloaded.
                    if (bindingSites.add(s.getSequence())) {
                        bindingSiteHasBeenDownloaded.add(s.getSequence());
                        Logger.getLogger(JASPARTranscriptionFactor.class.getName()).log(Level.INFO, "Found new binding site {0}", s.getSequence());
                    }
                }
                // True means the file was fetched and parsed, even when it held no new sites.
                return true;
            } finally {
                fastaFile.delete();
            }
        } catch (Exception e) {
            // Any failure, including a null url, is logged at INFO level along with its stack
            // trace, one line per frame.
            Logger.getLogger(JASPARTranscriptionFactor.class.getName()).log(Level.INFO, e.toString());
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement element : trace) {
                Logger.getLogger(JASPARTranscriptionFactor.class.getName()).log(Level.INFO, element.toString());
            }
        }
        return false;
    }
}
