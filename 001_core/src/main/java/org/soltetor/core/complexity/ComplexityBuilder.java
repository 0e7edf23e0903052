package org.soltetor.core.complexity;

public class ComplexityBuilder {

    protected ComplexityClass sequenceComplexity = ComplexityClass.UNKNOWN;

    protected ComplexityClass lengthComplexity = ComplexityClass.UNKNOWN;

    /**
     * Default estimate is the product of both arguments, for example 10 and 200 give 2000; int
     * multiplication wraps silently when the product exceeds Integer.MAX_VALUE.
     */
    protected ComplexityCalculation calculator = new ComplexityCalculation() {

        @Override
        public int calculate(int m, int l) {
            return m*l;
        }
        
    };
 
    /**
     * This method sets the complexity of the algorithm with respect to the
     * number of sequences.  (i.e. if the execution time of the algorithm
     * is linear depending of the number of sequences this value should be
     * {@code LINEAR})
     *
     * @param val Complexity value
     * @return
     */
    public ComplexityBuilder sequence(ComplexityClass val) {
        sequenceComplexity = val;
        return this;
    }

    /**
     * This method sets the complexity of the algorithm with respect to the
     * length of the sequence (i.e. if the execution time of the algorithm
     * is quadratic depending of the length of the sequence this value should
     * be {@code QUADRATIC})
     *
     * @param val Complexity value
     * @return
     */
    public ComplexityBuilder length(ComplexityClass val) {
        lengthComplexity = val;
        return this;
    }


    /**
     * Replaces the default product calculator; the value is stored as given, and a null calculator
     * makes Complexity.calculate throw NullPointerException.
     */
    public ComplexityBuilder calculator(ComplexityCalculation val) {
        calculator = val;
        return this;
    }


    /**
     * Each call builds a new Complexity from the current builder state, so later changes to the
     * builder do not affect objects already built.
     */
    public Complexity build() {
        return new Complexity(this);
    }

}
