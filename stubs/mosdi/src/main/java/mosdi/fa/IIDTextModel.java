/*
 * Stand-in for the MoSDi library's mosdi.fa.IIDTextModel, used because no registry here serves MoSDi.
 * Letters are drawn independently with the base frequencies of a given sequence.
 */
package mosdi.fa;

/** A text model of independent, identically distributed letters. */
public final class IIDTextModel implements FiniteMemoryTextModel
{
  private final double[] probabilities;

  /**
   * @param alphabet the alphabet of the model
   * @param text the text whose letter frequencies become the model's probabilities (letters outside the
   *  alphabet are not counted; a text without any alphabet letter gives equal probabilities)
   */
  public IIDTextModel(Alphabet alphabet, String text)
  {
    probabilities = new double[alphabet.size()];
    int total = 0;
    for (int i = 0; i < text.length(); i++)
    {
      int letter = alphabet.getIndex(text.charAt(i));
      if (letter >= 0)
      {
        probabilities[letter]++;
        total++;
      }
    }
    for (int letter = 0; letter < probabilities.length; letter++)
    {
      probabilities[letter] = total > 0 ? probabilities[letter] / total : 1.0 / probabilities.length;
    }
  }

  @Override
  public double getProbability(int letter)
  {
    return probabilities[letter];
  }
}
