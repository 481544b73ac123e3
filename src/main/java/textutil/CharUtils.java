/*
 * Character helpers for decimal digit values, optional case-insensitive comparison and
 * char-to-string conversion.
 */
package textutil;

abstract class CharUtils extends CharDigits {
    public static int decimalDigitValue(char ch) {
        int digit = CharDigits.digitOf(ch, 10);
        // A negative result means the char is not a digit in radix 10.
        if (digit < 0) {
            throw new IllegalArgumentException("Char " + ch + " is not a decimal digit");
        } else {
            return digit;
        }
    }
    public static final boolean charsMatch(char ch, char other, boolean ignoreCase) {
        if (ch == other) {
            return true;
        } else if (!ignoreCase) {
            return false;
        } else {
            char upper = Character.toUpperCase(ch);
            char otherUpper = Character.toUpperCase(other);
            // Lower-casing the upper-case forms also matches chars whose upper forms differ but
            // whose lower forms agree.
            return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper);
        }
    }
    public static String charToString(char ch) {
        return CharStrings.stringOf(ch);
    }
}
