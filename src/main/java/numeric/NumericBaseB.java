/*
 * Abstract Number with raw Comparable, declaring nothing beyond those two supertypes.
 */
package numeric;

public abstract class NumericBaseB extends java.lang.Number
        implements java.lang.Comparable {
}
