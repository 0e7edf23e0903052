/*
 * Checks that ScoreFilter, given the arguments 3, 20 and 0.9, drops the three low scores at each
 * end from both the sequence and the pipe-joined scores.
 */
package org.soltetor.core.io.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ScoreFilterTest {

    @Test
    public void lowQualityEndsAreCutFromSequenceAndScores() {
        byte[] scores = {5, 5, 5, 30, 31, 32, 33, 34, 5, 5, 5};
        ScoreFilter filter = new ScoreFilter(3, 20, 0.9, scores, "nnnACGTAnnn");
        assertEquals("ACGTA", filter.getSequence());
        assertEquals("30|31|32|33|34|", filter.getBaseCalls());
    }
}
