package org.soltetor.core.io;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.soltetor.core.container.Sequence;
import org.soltetor.core.exception.SoltetorRuntimeException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Each sample file goes through SequenceImporter, which picks the importer by its extension.
 */
public class SequenceImporterTest {

    /**
     * The path is relative to the working directory, the module folder.
     */
    static final File SAMPLES = new File("../samples");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static List<Sequence> parse(File f) {
        // Copied into a list so the results can be indexed.
        return new ArrayList<Sequence>(SequenceImporter.parse(f));
    }

    @Test
    public void fastaRecordsBecomeNamedSequences() {
        List<Sequence> s = parse(new File(SAMPLES, "promoters.fasta"));
        assertEquals(3, s.size());
        assertEquals("gal1 upstream region", s.get(0).getName());
        assertEquals("ATGACTAAATCTCATTCAGAAGAAGTGATTGTACCTGAGTTCAATTCTAGCGCAAAGG", s.get(0).getSequence());
        assertEquals("gal10 upstream region", s.get(2).getName());
        assertEquals("ATGACAGCTCAGTTATTCGTTTGGAAAAATGATACATCACGAGGCGTTGCAACGTTAC", s.get(2).getSequence());
    }

    @Test
    public void fastqRecordsKeepTheirQualities() {
        List<Sequence> s = parse(new File(SAMPLES, "reads.fastq"));
        assertEquals(2, s.size());
        assertEquals("read1 sample lane 1", s.get(0).getName());
        assertEquals("ACGTACGTTGCA", s.get(0).getSequence());
        assertEquals("IIIIHHHGG#!!", s.get(0).getScores());
        assertEquals("TTGACCAGTA", s.get(1).getSequence());
        assertEquals("5555IIII++", s.get(1).getScores());
    }

    @Test
    public void abifChromatogramIsTrimmedByItsQualities() throws IOException {
        String bases = "GGCTAACGTTAGCATGCCTAGGATCCAAGTTCGATCCTGA";
        byte[] qualities = new byte[40];
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            // Quality 10 at the first and last five positions, 40 in between.
            qualities[i] = (byte) (i < 5 || i >= 35 ? 10 : 40);
            // window 25 with more than 88% of bases at quality 20 or above keeps 3 to 36
            if (i >= 3 && i < 37) {
                // Scores are the numeric qualities, each followed by '|', such as "10|10|40|" for
                // positions 3 to 5.
                kept.append(qualities[i]).append('|');
            }
        }
        List<Sequence> s = parse(AbifSample.write(folder.getRoot(), "clone7.ab1", bases, qualities));
        assertEquals(1, s.size());
        // The name is the file name without its extension.
        assertEquals("clone7", s.get(0).getName());
        // the chromatogram reader gives the bases in lower case
        assertEquals(bases.substring(3, 37).toLowerCase(), s.get(0).getSequence());
        // Only the qualities of the kept bases 3 to 36 remain.
        assertEquals(kept.toString(), s.get(0).getScores());
    }

    @Test
    public void filesWithoutAnImporterAreRefused() throws IOException {
        // The message names the refused file.
        assertRefused(folder.newFile("notes.txt"), "No valid filetype: notes.txt");
        // a known type that has no importer
        assertRefused(folder.newFile("structure.pdb"), "Could not parse file");
    }

    private static void assertRefused(File f, String message) {
        try {
            SequenceImporter.parse(f);
            // fail throws an AssertionError, which is not caught below, so a file that is accepted
            // fails the test under its own name.
            fail(f.getName());
        } catch (SoltetorRuntimeException expected) {
            // The message must match exactly.
            assertEquals(message, expected.getMessage());
        }
    }
}
