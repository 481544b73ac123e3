/*
 * Turns one char into a one-character String.
 */
package textutil;

abstract class CharStrings {
    static String stringOf(char ch) {
        return String.valueOf(ch);
    }
}
