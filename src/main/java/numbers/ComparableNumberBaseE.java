/*
 * Abstract Comparable Number base with no fields or methods.
 */
package numbers;

public abstract class ComparableNumberBaseE extends Number implements Comparable {
}
