/*
 * Stand-in for the MoSDi library's mosdi.fa.DFAFactory, used because no registry here serves MoSDi.
 * Builds the automaton that finds occurrences of generalized strings (subset construction).
 */
package mosdi.fa;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds pattern-matching automata. */
public final class DFAFactory
{
  private DFAFactory()
  {
  }

  /**
   * Build a deterministic automaton that reads a text and is in an accepting state exactly after
   * the positions where an occurrence of at least one of the patterns ends (overlapping occurrences
   * included).
   *
   * @param alphabet the alphabet of texts and patterns
   * @param patterns the patterns to find
   * @return the automaton
   */
  public static CDFA build(Alphabet alphabet, List<GeneralizedString> patterns)
  {
    // A state is the set of (pattern, matched prefix length) pairs that are alive after the text read
    // so far; the pairs are numbered consecutively, pattern after pattern.
    int[] offset = new int[patterns.size() + 1];
    for (int p = 0; p < patterns.size(); p++)
    {
      offset[p + 1] = offset[p] + patterns.get(p).length() + 1;
    }
    Map<BitSet, Integer> stateIds = new HashMap<BitSet, Integer>();
    List<BitSet> states = new ArrayList<BitSet>();
    List<int[]> transitions = new ArrayList<int[]>();
    List<Boolean> accepting = new ArrayList<Boolean>();
    BitSet start = new BitSet();
    stateIds.put(start, 0);
    states.add(start);
    for (int s = 0; s < states.size(); s++)
    {
      BitSet state = states.get(s);
      boolean accepts = false;
      for (int p = 0; p < patterns.size(); p++)
      {
        accepts |= patterns.get(p).length() > 0 && state.get(offset[p] + patterns.get(p).length());
      }
      accepting.add(accepts);
      int[] targets = new int[alphabet.size()];
      for (int letter = 0; letter < alphabet.size(); letter++)
      {
        BitSet next = new BitSet();
        for (int p = 0; p < patterns.size(); p++)
        {
          GeneralizedString pattern = patterns.get(p);
          // every position may start a new occurrence, so the empty prefix is always alive
          for (int length = 0; length < pattern.length(); length++)
          {
            if ((length == 0 || state.get(offset[p] + length)) && pattern.matches(length, letter))
            {
              next.set(offset[p] + length + 1);
            }
          }
        }
        Integer target = stateIds.get(next);
        if (target == null)
        {
          target = states.size();
          stateIds.put(next, target);
          states.add(next);
        }
        targets[letter] = target;
      }
      transitions.add(targets);
    }
    boolean[] acceptingStates = new boolean[accepting.size()];
    for (int s = 0; s < acceptingStates.length; s++)
    {
      acceptingStates[s] = accepting.get(s);
    }
    return new CDFA(alphabet, transitions.toArray(new int[0][]), acceptingStates);
  }
}
