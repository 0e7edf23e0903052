package org.soltetor.core.complexity;

/**
 * Implementations take the same two ints that Complexity.calculate passes through unchanged, in
 * the same order.
 */
public interface ComplexityCalculation {

    /** This method calculates the complexity class of an algorithm using
     * the sequence length and the numbers of sequences.
     * 
     * @param m Sequence length
     * @param l Number of sequences
     * @return
     */
    public int calculate(int m, int l);
}
