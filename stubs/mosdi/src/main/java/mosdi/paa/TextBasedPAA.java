/*
 * Stand-in for the MoSDi library's mosdi.paa.TextBasedPAA, used because no registry here serves MoSDi.
 * Runs a match-count automaton on random texts of a text model and computes the distribution of its value.
 */
package mosdi.paa;

import mosdi.fa.CDFA;
import mosdi.fa.FiniteMemoryTextModel;

/** A probabilistic arithmetic automaton: a DAA driven by a random text. */
public final class TextBasedPAA
{
  private final MatchCountDAA daa;
  private final FiniteMemoryTextModel textModel;

  /**
   * @param daa the automaton whose value is observed
   * @param textModel the model of the random texts
   */
  public TextBasedPAA(MatchCountDAA daa, FiniteMemoryTextModel textModel)
  {
    this.daa = daa;
    this.textModel = textModel;
  }

  /**
   * Compute the distribution of the capped match count after reading a random text.
   *
   * @param length the text length
   * @return for each value v in 0..maxCount, the probability that the count ends at v; the last
   *  entry is thus the probability that at least maxCount matches occur
   */
  public double[] computeValueDistribution(int length)
  {
    CDFA cdfa = daa.getCdfa();
    int values = daa.getMaxCount() + 1;
    int letters = cdfa.getAlphabet().size();
    // probability of each (state, value) pair after the text read so far
    double[][] current = new double[cdfa.getStateCount()][values];
    current[cdfa.getStartState()][0] = 1.0;
    for (int step = 0; step < length; step++)
    {
      double[][] next = new double[cdfa.getStateCount()][values];
      for (int state = 0; state < current.length; state++)
      {
        for (int value = 0; value < values; value++)
        {
          if (current[state][value] == 0.0)
          {
            continue;
          }
          for (int letter = 0; letter < letters; letter++)
          {
            int target = cdfa.getTransitionTarget(state, letter);
            next[target][daa.nextValue(value, target)] += current[state][value] * textModel.getProbability(letter);
          }
        }
      }
      current = next;
    }
    double[] distribution = new double[values];
    for (int state = 0; state < current.length; state++)
    {
      for (int value = 0; value < values; value++)
      {
        distribution[value] += current[state][value];
      }
    }
    return distribution;
  }
}
