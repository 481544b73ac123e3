/*
 * Listener told whether the network is reachable, along with a response code.
 */
package net;

public interface StatusCallback {
    void onStatusChanged(boolean networkAccessible, int responseCode);
}
