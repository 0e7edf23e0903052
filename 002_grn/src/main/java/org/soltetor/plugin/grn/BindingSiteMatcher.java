package org.soltetor.plugin.grn;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import mosdi.fa.Alphabet;
import mosdi.fa.CDFA;
import mosdi.fa.DFAFactory;
import mosdi.fa.FiniteMemoryTextModel;
import mosdi.fa.GeneralizedString;
import mosdi.fa.IIDTextModel;
import mosdi.paa.MatchCountDAA;
import mosdi.paa.TextBasedPAA;
import mosdi.util.Iupac;

/**
 * Match a given DNA binding site motif (represented as an extended
 *  IUPAC string) to a given DNA sequence. The class uses the motif
 *  matching algorithm of the Mosdi library to perform the matching.
 */
public final class BindingSiteMatcher
{
  private String motif;
  private String sequence;
  private boolean useComplement;
  private Alphabet dnaAlphabet = Alphabet.getDnaAlphabet();
  private FiniteMemoryTextModel textModel;
  private List<GeneralizedString> generalizedStringList = new ArrayList<GeneralizedString>();
  private CDFA cdfa;
  private MatchCountDAA daa;
  private TextBasedPAA paa;
  private int matchCount;
  private double pValue;

  /**
   * Constructor
   *
   * @param motif the motif which (should) matches binding sites (in the sequence) represented
   *  as an extended IUPAC String
   * @param sequence the DNA sequence for which matches in binding sites are checked
   * @param useMotifComplement whether to use the complement of the motif for matching
   */
  public BindingSiteMatcher(String motif, String sequence, boolean useMotifComplement)
  {
    // The sequence is set before the motif because the text model depends only on the sequence,
    // while each motif or flag setter rebuilds the automaton.
    setSequence(sequence);
    setMotif(motif);
    // This setter rebuilds the automaton a second time, now with the requested complement flag.
    // The first build in setMotif used the default false flag.
    setUseComplement(useMotifComplement);
    // Until match() runs, the match count stays 0, so getPValue() would report the probability of
    // zero matches.
    this.matchCount = 0;
    this.pValue = 0.0;
  }

  /** @return returns the current motif (string)*/
  public String getMotif()
  {
    return motif;
  }

  /** @return returns the current DNA sequence (string)*/
  public String getSequence()
  {
    return sequence;
  }

  /** @return true when the complement of the motif is used for matching*/
  public boolean getUseComplement()
  {
    return useComplement;
  }

  /**
   * Set whether to use the complement of the current motif for matching.
   *
   * @param useComplement whether or not to use the motifs reverse complement
   */
  public void setUseComplement(boolean useComplement)
  {
    this.useComplement = useComplement;
    buildGeneralizedStringList();
  }

  /**
   * Set the motif to match (represented as an extended IUPAC String)
   *
   * @param motif the motif to match in the sequence
   */
  public void setMotif(String motif)
  {
    this.motif = motif;
    buildGeneralizedStringList();
  }

  /**
   * Build the motif's generalized string list by adding the motif itself
   *  and (when the "useComplement" option is set) the motifs reverse complement
   *  to a list. The list is then used to build the minimized DFA.
   */
  private void buildGeneralizedStringList()
  {
    // The list is cleared first, so a rebuild never keeps a motif from an earlier call.
    generalizedStringList.clear();
    generalizedStringList.add(Iupac.toGeneralizedString(motif));
    if (getUseComplement())
    {
      // Both strands go into one automaton, so a site that matches forward and reverse complement
      // strings can be counted by either one.
      generalizedStringList.add(Iupac.toGeneralizedString(Iupac.reverseComplementary(motif)));
    }

    // Any change to the motif or the flag rebuilds and minimizes the whole automaton. The
    // minimized state count is the value logged in getPValue().
    cdfa = DFAFactory.build(dnaAlphabet, generalizedStringList);
    cdfa = cdfa.minimize();
  }

  /**
   * Set the sequence in which the motifs should be matched (When a new
   *  sequence is set, match() has to be called again in order to update
   *  the match count).
   *
   * @param sequence the DNA sequence for which matches in binding sites are checked
   */
  public void setSequence(String sequence)
  {
    this.sequence = sequence;
    // use an IID text model to compute expected frequency based on character
    // occurrences in given text
    textModel = new IIDTextModel(dnaAlphabet, sequence);
  }

  /**
   * Match the given motif (use Iupac notation) in the given sequence
   * and store the match count.
   *
   * @return returns true when at least one match is found
   */
  public boolean match()
  {
    // The count is kept until the next call. Changing the sequence or the motif does not reset it.
    matchCount = cdfa.countMatches(sequence);
    return matchCount > 0;
  }

  /**
   * Get the number of matches found by BindingSiteMatcher::match()
   *
   * @return the match count
   */
  public int getMatchCount()
  {
    return matchCount;
  }

  /**
   * Get the p-value, i.e., the probability that the given number of
   *  matches was found just by chance. This method has to be called
   *  after the match count has been computed by BindingSiteMatcher::match().
   *
   * @return an estimate of the p-value for the number of matches found
   */
  public double getPValue()
  {
    // DAA needs a DFA and the matchcount as parameter
    daa = new MatchCountDAA(cdfa, getMatchCount());

    // TextBasedPAA needs the DAA and FiniteMemoryTextModel as parameter.
    // The text model is used to determine the expected frequency of occurances
    // of single characters based on character frequencies in a given text (here
    // our DNA sequence).
    paa = new TextBasedPAA(daa, textModel);
    // call computeValueDistribution to get p-values for the number of matches
    // based on a given sequence length. The p-value for a given match count
    // is retrieved using the matchcount as index to the array returned
    // by computeValueDistribution
    this.pValue = paa.computeValueDistribution(sequence.length())[getMatchCount()];
    // Logging uses the GRNDatasetProcessor logger name, so these lines appear under that logger
    // and not under this class.
    Logger.getLogger(GRNDatasetProcessor.class.getName()).log(Level.INFO, "dfa states: {0}, matches: {1}, p-value: {2}", new Object[]{cdfa.getStateCount(), getMatchCount(), pValue});
    return pValue;
  }
}
