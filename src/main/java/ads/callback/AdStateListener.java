/*
 * Callback interface with start and stop notifications.
 */
package ads.callback;

public interface AdStateListener {
    void onStart();
    void onStop();
}
