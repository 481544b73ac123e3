package net;

/**
 * Told the outcome of one request: its response, or the error and the status code.
 */
public interface Logger {
    void log(String requestId, String response);

    void log(String requestId, Exception error, String status);
}
