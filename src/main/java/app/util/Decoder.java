package app.util;

import java.nio.charset.StandardCharsets;

/**
 * Hidden strings are not decoded here: the text's bytes come back unchanged.
 */
public abstract class Decoder {
    /**
     * A null text throws NullPointerException. The bytes are UTF-8.
     */
    public static byte[] decode(String text, int flags) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
