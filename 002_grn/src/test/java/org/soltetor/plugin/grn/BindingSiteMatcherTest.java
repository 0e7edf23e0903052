package org.soltetor.plugin.grn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The motif counts and p-values the network reconstruction labels its edges with.
 */
public class BindingSiteMatcherTest
{
  /**
   * 27 bases; TGACTCA at index 8 is the only site of TGANTCA.
   */
  private static final String SEQUENCE = "ACGTACGTTGACTCAACGTACGTACGT";

  @Test
  public void countsAndScoresTheWorkedCheck()
  {
    // A 7, C 7, G 6, T 7 of 27; TGANTCA is its own reverse complement, so its one site counts once
    BindingSiteMatcher matcher = new BindingSiteMatcher("TGANTCA", SEQUENCE, true);
    assertTrue(matcher.match());
    assertEquals(1, matcher.getMatchCount());
    // The tolerance of 1e-8 fits the eight decimals given for the expected value.
    assertEquals(0.00545899, matcher.getPValue(), 1e-8);
  }

  @Test
  public void motifWithoutMatch()
  {
    // The sequence has no run of G, so there is nothing to match.
    BindingSiteMatcher matcher = new BindingSiteMatcher("GGGGG", SEQUENCE, true);
    assertFalse(matcher.match());
    assertEquals(0, matcher.getMatchCount());
    // With no match the p-value is 1.0.
    assertEquals(1.0, matcher.getPValue(), 1e-12);
  }

  @Test
  public void iupacCodesStandForTheirLetters()
  {
    // K = G/T, M = A/C: GA, TC and TA match, AT and CT do not
    BindingSiteMatcher matcher = new BindingSiteMatcher("KM", "GATCTA", false);
    assertTrue(matcher.match());
    // GA at index 0, TC at 2 and TA at 4: three windows match.
    assertEquals(3, matcher.getMatchCount());
  }

  @Test
  public void reverseComplementMatchesOnlyWhenAsked()
  {
    // CGTT is the reverse complement of AACG
    BindingSiteMatcher matcher = new BindingSiteMatcher("AACG", "TTCGTT", false);
    assertFalse(matcher.match());
    // With complements on, CGTT matches at index 2 of TTCGTT.
    matcher.setUseComplement(true);
    assertTrue(matcher.match());
    assertEquals(1, matcher.getMatchCount());
  }
}
