/*
 * Stand-in for the MoSDi library's mosdi.util.Iupac, used because no registry here serves MoSDi.
 * Reads IUPAC nucleotide codes into generalized strings and builds reverse complements.
 */
package mosdi.util;

import java.util.BitSet;

import mosdi.fa.Alphabet;
import mosdi.fa.GeneralizedString;

/** IUPAC nucleotide codes. */
public final class Iupac
{
  /** the codes, each followed by its letters (in the DNA alphabet) and its complement code */
  private static final String CODES = "ACGTRYSWKMBDHVN";
  private static final String[] LETTERS = {"A", "C", "G", "T", "AG", "CT", "CG", "AT", "GT", "AC", "CGT", "AGT", "ACT", "ACG", "ACGT"};
  private static final String COMPLEMENTS = "TGCAYRSWMKVHDBN";

  private Iupac()
  {
  }

  /**
   * @param iupac a motif in IUPAC nucleotide codes (upper or lower case)
   * @return the motif as a generalized string over the DNA alphabet
   */
  public static GeneralizedString toGeneralizedString(String iupac)
  {
    Alphabet dna = Alphabet.getDnaAlphabet();
    BitSet[] positions = new BitSet[iupac.length()];
    for (int i = 0; i < iupac.length(); i++)
    {
      positions[i] = new BitSet();
      for (char letter : LETTERS[code(iupac.charAt(i))].toCharArray())
      {
        positions[i].set(dna.getIndex(letter));
      }
    }
    return new GeneralizedString(dna, positions);
  }

  /**
   * @param iupac a motif in IUPAC nucleotide codes
   * @return the reverse complement of the motif in IUPAC codes
   */
  public static String reverseComplementary(String iupac)
  {
    StringBuilder result = new StringBuilder(iupac.length());
    for (int i = iupac.length() - 1; i >= 0; i--)
    {
      result.append(COMPLEMENTS.charAt(code(iupac.charAt(i))));
    }
    return result.toString();
  }

  private static int code(char c)
  {
    int code = CODES.indexOf(Character.toUpperCase(c));
    if (code < 0)
    {
      throw new IllegalArgumentException("Not an IUPAC nucleotide code: " + c);
    }
    return code;
  }
}
