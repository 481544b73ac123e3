/*
 * Receives a key and its value on success, or an error message.
 */
package ads.adapter;

public interface ResultCallback {
    void onResult(String key, String value);

    void onError(String errorMsg);
}
