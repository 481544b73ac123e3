/*
 * A member-less abstract Number subclass implementing raw Comparable.
 */
package numbers;

public abstract class ComparableNumberBaseD extends Number implements Comparable {
}
