/*
 * An abstract Number that is also Comparable, adding no members.
 */
package numbers;

public abstract class ComparableNumberBaseA extends Number implements Comparable {
}
