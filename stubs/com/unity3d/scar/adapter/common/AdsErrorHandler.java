// Stand-in for Unity SCAR (not served here): the adapter's error handler, which the ad loaders
// tell of a placement's failed load.
package com.unity3d.scar.adapter.common;

public interface AdsErrorHandler {
    void handleError(String placementId, String message);
}
