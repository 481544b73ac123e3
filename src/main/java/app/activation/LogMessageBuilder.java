/*
 * Six names for one step: each static method returns a new StringBuilder holding the given text.
 * The caller appends the rest of a log message to it. All six behave the same, so any of them can
 * be used.
 */
package app.activation;

/**
 * Starts a log message with the given text.
 */
public abstract class LogMessageBuilder {
    public static StringBuilder begin(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder prefixed(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder withPrefix(String text) {
        return new StringBuilder(text);
    }
}
