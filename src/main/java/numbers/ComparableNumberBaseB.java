/*
 * Abstract Number type that is Comparable and declares nothing more.
 */
package numbers;

public abstract class ComparableNumberBaseB extends Number implements Comparable {
}
