/*
 * Stand-in for the MoSDi library's mosdi.fa.FiniteMemoryTextModel, used because no registry here serves MoSDi.
 * A random text model; the stand-in only has models without memory (see IIDTextModel).
 */
package mosdi.fa;

/** A model of random texts over an alphabet. */
public interface FiniteMemoryTextModel
{
  /** @return the probability of the letter with the given index at any text position */
  double getProbability(int letter);
}
