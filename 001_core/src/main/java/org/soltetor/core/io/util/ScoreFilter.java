package org.soltetor.core.io.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Cuts low-quality regions from the start and end of a sequence and its scores.*/
public class ScoreFilter {

    /**
     * Minimum number of bases used when scoring one window.
     */
    private int windowSize;
    /**
     * A score at or above this value counts as a good base.
     */
    private int treshold;
    /**
     * A window is kept only when its share of good bases is strictly above this ratio.
     */
    private double percentage;
    /**
     * One score per base in the sequence; indexes into it follow the sequence positions.
     */
    private byte[] baseCaller;
    private String sequence;
    private String filteredSequence;
    /**
     * Kept scores as text, each followed by "|", for example "20|31|".
     */
    private String filteredBaseCalls;
    //
    //Example
    //
    // windowSize is 3
    // c ---- x -- x - x - x - x -xx -x -x -
    //        1    2 / 3 / 4 / 5/6/  /c /c /
    //        \----/ \---/ \-/ \-/ \-/- /- /
    // 1 (matches 2 windowsize)
    // 2 (matches 3 windoWSIZE)
    // 3 (matches 4 windowsize)
    // 4 (matches 5 windowsize)
    // 5 (matches 6 > percentage)
    //
    // c = cuts at the end ( non matching windows )
    public ScoreFilter(int windowSize, int treshold, double percentage, byte[] baseCaller, String sequence) {
        this.windowSize = windowSize;
        this.treshold = treshold;
        this.baseCaller = baseCaller;
        this.sequence = sequence;
        this.percentage = percentage;
        filter();

    }

    /**
     * Scans windows ending at i, from the end of the sequence backwards, and returns the first i
     * whose window passes; the cut ends after that base.
     */
    private int upperbound() {
        // Stops once i reaches windowSize, so the window at the very start is never tried.
        for (int i = sequence.length() - 1; i > windowSize; i--) {
            int total = 0, positives = 0;
            for (int j = i; j > i - windowSize; j--) {
                total++;
                if (baseCaller[j] >= treshold) {
                    positives++;
                }
            }
            if ((double)positives / (double)total > percentage) {
                return i + 1;
            }
        }
        Logger.getLogger(ScoreFilter.class.getName()).log(Level.SEVERE, "Could not find valid upper bound");
        // With no passing window nothing is cut at the end.
        return sequence.length();
    }

    /**
     * Scans windows starting at i from the front and returns the first start whose window passes.
     */
    private int lowerbound() {
        for (int i = 0; i < sequence.length() - windowSize; i++) {
            int total = 0, positives = 0;
            for (int j = i; j < windowSize + i; j++) {
                total++;
                if (baseCaller[j] >= treshold) {
                    positives++;
                }
            }
            // Example: window 25 and ratio 0.88 need at least 23 good bases, because 22/25 is
            // exactly 0.88 and fails.
            if ((double)positives / (double)total > percentage) {
                return i;
            }
        }
        Logger.getLogger(ScoreFilter.class.getName()).log(Level.SEVERE, "Could not find valid lower bound");
        // With no passing window nothing is cut at the start.
        return 0;
    }

    private void filter() {

        StringBuilder scoreBuffer = new StringBuilder(baseCaller.length);
        //calculate lower bound
        int lowerBound = lowerbound();
        //calculate upper bound
        int upperBound = upperbound();
        // The same bounds cut both the sequence and the scores so that position k of one still
        // matches position k of the other.
        int length = upperBound - lowerBound;

        //cut sequence and scores together
        filteredSequence = sequence.substring(lowerBound, upperBound);
        byte[] filteredBaseCaller = new byte[length];
        System.arraycopy(baseCaller, lowerBound, filteredBaseCaller, 0, length);

        for (byte b : filteredBaseCaller) {
            scoreBuffer.append(b).append("|");
        }

        filteredBaseCalls = scoreBuffer.toString();

        Logger.getLogger(ScoreFilter.class.getName()).log(Level.FINE, "Before: {0}\t After: {1}\t {2}", new Object[]{sequence.length(), filteredSequence.length(), filteredSequence});
        // scores and sequence must stay aligned
        assert filteredBaseCaller.length == filteredSequence.length();
    }

    public String getSequence() {
        return filteredSequence;
    }

    public String getBaseCalls() {
        return filteredBaseCalls;
    }
}
