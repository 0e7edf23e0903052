/*
 * Stand-in for the MoSDi library's mosdi.fa.CDFA, used because no registry here serves MoSDi.
 * A complete deterministic automaton over an alphabet; state 0 is the start state.
 */
package mosdi.fa;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A complete deterministic finite automaton that counts the text positions where it accepts. */
public final class CDFA
{
  private final Alphabet alphabet;
  private final int[][] transitions;
  private final boolean[] accepting;

  CDFA(Alphabet alphabet, int[][] transitions, boolean[] accepting)
  {
    this.alphabet = alphabet;
    this.transitions = transitions;
    this.accepting = accepting;
  }

  /** @return the alphabet the automaton reads */
  public Alphabet getAlphabet()
  {
    return alphabet;
  }

  /** @return the number of states */
  public int getStateCount()
  {
    return transitions.length;
  }

  /** @return the start state */
  public int getStartState()
  {
    return 0;
  }

  /** @return the state reached from the given state by reading the letter with the given index */
  public int getTransitionTarget(int state, int letter)
  {
    return transitions[state][letter];
  }

  /** @return whether the given state is accepting */
  public boolean isAccepting(int state)
  {
    return accepting[state];
  }

  /**
   * Count the text positions after which the automaton is in an accepting state. A letter outside the
   * alphabet (e.g. N) returns the automaton to its start state, so no occurrence spans it.
   *
   * @param text the text to read
   * @return the number of accepting positions
   */
  public int countMatches(String text)
  {
    int count = 0;
    int state = getStartState();
    for (int i = 0; i < text.length(); i++)
    {
      int letter = alphabet.getIndex(text.charAt(i));
      state = letter < 0 ? getStartState() : transitions[state][letter];
      if (accepting[state])
      {
        count++;
      }
    }
    return count;
  }

  /**
   * @return the equivalent automaton with the fewest states (Moore's partition refinement over the
   *  states reachable from the start state, which all are here)
   */
  public CDFA minimize()
  {
    int n = getStateCount();
    int[] block = new int[n];
    for (int s = 0; s < n; s++)
    {
      block[s] = accepting[s] ? 1 : 0;
    }
    int blockCount = -1;
    while (true)
    {
      // a state's signature is its block and the blocks of its targets; equal signatures stay together
      Map<List<Integer>, Integer> signatures = new HashMap<List<Integer>, Integer>();
      int[] refined = new int[n];
      for (int s = 0; s < n; s++)
      {
        Integer[] signature = new Integer[alphabet.size() + 1];
        signature[0] = block[s];
        for (int letter = 0; letter < alphabet.size(); letter++)
        {
          signature[letter + 1] = block[transitions[s][letter]];
        }
        List<Integer> key = Arrays.asList(signature);
        Integer id = signatures.get(key);
        if (id == null)
        {
          id = signatures.size();
          signatures.put(key, id);
        }
        refined[s] = id;
      }
      block = refined;
      if (signatures.size() == blockCount)
      {
        break;
      }
      blockCount = signatures.size();
    }
    // renumber so that the start state's block becomes state 0
    int[] newId = new int[blockCount];
    Arrays.fill(newId, -1);
    newId[block[0]] = 0;
    int next = 1;
    for (int s = 0; s < n; s++)
    {
      if (newId[block[s]] < 0)
      {
        newId[block[s]] = next++;
      }
    }
    int[][] newTransitions = new int[blockCount][alphabet.size()];
    boolean[] newAccepting = new boolean[blockCount];
    for (int s = 0; s < n; s++)
    {
      for (int letter = 0; letter < alphabet.size(); letter++)
      {
        newTransitions[newId[block[s]]][letter] = newId[block[transitions[s][letter]]];
      }
      newAccepting[newId[block[s]]] = accepting[s];
    }
    return new CDFA(alphabet, newTransitions, newAccepting);
  }
}
