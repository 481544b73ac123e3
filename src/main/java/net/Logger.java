package net;

/**
 * Log sink keyed by host, with an optional exception.
 */
public interface Logger {
    void log(String host, String message);

    void log(String host, Exception error, String message);
}
