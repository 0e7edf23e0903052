/*
 * Stand-in for the MoSDi library's mosdi.paa.MatchCountDAA, used because no registry here serves MoSDi.
 * A deterministic arithmetic automaton: runs a CDFA and counts its accepting positions, capped at a maximum.
 */
package mosdi.paa;

import mosdi.fa.CDFA;

/** Counts the matches of an automaton, up to a maximum count. */
public final class MatchCountDAA
{
  private final CDFA cdfa;
  private final int maxCount;

  /**
   * @param cdfa the automaton whose accepting positions are counted
   * @param maxCount the count at which counting stops (the values are 0..maxCount)
   */
  public MatchCountDAA(CDFA cdfa, int maxCount)
  {
    this.cdfa = cdfa;
    this.maxCount = maxCount;
  }

  CDFA getCdfa()
  {
    return cdfa;
  }

  int getMaxCount()
  {
    return maxCount;
  }

  /** @return the value after entering the given automaton state with the given value */
  int nextValue(int value, int state)
  {
    return cdfa.isAccepting(state) ? Math.min(value + 1, maxCount) : value;
  }
}
