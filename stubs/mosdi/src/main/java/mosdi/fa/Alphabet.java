/*
 * Stand-in for the MoSDi library's mosdi.fa.Alphabet, used because no registry here serves MoSDi.
 * Only what the GRN plugin's BindingSiteMatcher needs: the DNA alphabet A, C, G, T.
 */
package mosdi.fa;

/** An ordered set of letters; a letter is addressed by its index. */
public final class Alphabet
{
  private static final Alphabet DNA = new Alphabet("ACGT");

  private final String letters;

  private Alphabet(String letters)
  {
    this.letters = letters;
  }

  /** @return the DNA alphabet A, C, G, T */
  public static Alphabet getDnaAlphabet()
  {
    return DNA;
  }

  /** @return the number of letters */
  public int size()
  {
    return letters.length();
  }

  /** @return the index of the letter c (upper or lower case), or -1 when c is not in the alphabet */
  public int getIndex(char c)
  {
    return letters.indexOf(Character.toUpperCase(c));
  }
}
