package org.soltetor.core.complexity;

/**
 * This class describes the complexity of a plugin with respect to the number
 * of sequences and to the length of the sequences.
 */
public class Complexity {

    private final ComplexityClass sequenceComplexity;
    private final ComplexityClass lengthComplexity;

    private final ComplexityCalculation calculator;


    /**
     * The builder's defaults apply to any field not set, so a Complexity built without calls
     * reports UNKNOWN for both classes and multiplies its two arguments.
     */
    protected Complexity(ComplexityBuilder builder) {
        sequenceComplexity = builder.sequenceComplexity;
        lengthComplexity = builder.lengthComplexity;
        calculator = builder.calculator;
    }


    public ComplexityClass getSequenceComplexity() {
        return sequenceComplexity;
    }

    public ComplexityClass getLengthComplexity() {
        return lengthComplexity;
    }



    /**
     * Delegates to the calculator set on the builder; with the default calculator, calculate(3,
     * 100) returns 300.
     */
    public int calculate(int m, int l) {
        return calculator.calculate(m, l);
    }
}
