/*
 * Stand-in for the MoSDi library's mosdi.fa.GeneralizedString, used because no registry here serves MoSDi.
 * A pattern whose every position is a set of allowed letters (as from an IUPAC code).
 */
package mosdi.fa;

import java.util.BitSet;

/** A string of letter sets over an alphabet. */
public final class GeneralizedString
{
  private final Alphabet alphabet;
  private final BitSet[] positions;

  /**
   * @param alphabet the alphabet the letter indices refer to
   * @param positions for each position, the indices of the letters allowed there
   */
  public GeneralizedString(Alphabet alphabet, BitSet[] positions)
  {
    this.alphabet = alphabet;
    this.positions = positions.clone();
  }

  /** @return the alphabet of this string */
  public Alphabet getAlphabet()
  {
    return alphabet;
  }

  /** @return the number of positions */
  public int length()
  {
    return positions.length;
  }

  /** @return whether the letter with the given index is allowed at the given position */
  public boolean matches(int position, int letter)
  {
    return positions[position].get(letter);
  }
}
