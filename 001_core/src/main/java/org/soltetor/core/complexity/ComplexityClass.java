package org.soltetor.core.complexity;

/**
 * UNKNOWN is the value ComplexityBuilder assigns when no class is set.
 */
public enum ComplexityClass {

    /** No known complexity class */
    UNKNOWN,
    CONSTANT,
    LINEAR,
    QUADRATIC,
    CUBIC,
    QUARTIC,
    LOGARITHMIC,
    EXPONENTIAL
}
