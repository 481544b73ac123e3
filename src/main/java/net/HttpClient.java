package net;

import java.util.Map;

/**
 * Sends a request and reports its outcome to the callback; returns the request id at once.
 */
public interface HttpClient {
    /**
     * callback is net.Logger, the response listener of this package, not app.log.Logger.
     */
    String request(int type, String url, Map headers, Map params, Logger callback);
}
