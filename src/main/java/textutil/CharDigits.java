package textutil;

abstract class CharDigits {
    /**
     * The value of ch in radix, or -1 when ch is not a digit there.
     */
    static int digitOf(char ch, int radix) {
        // A radix outside Character.MIN_RADIX..MAX_RADIX also gives -1.
        return Character.digit(ch, radix);
    }
}
