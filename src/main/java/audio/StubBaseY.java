/*
 * Declares an empty abstract base class with no members.
 */
package audio;

public abstract class StubBaseY {
}
