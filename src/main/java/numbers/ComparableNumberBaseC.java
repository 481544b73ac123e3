/*
 * Empty abstract base combining Number with the Comparable interface.
 */
package numbers;

public abstract class ComparableNumberBaseC extends Number implements Comparable {
}
