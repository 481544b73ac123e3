// Stand-in for Unity SCAR (not served here): an obfuscated name the code calls for the adapter's
// error handler, which the ad loaders tell of a placement's failed load.
package com.unity3d.scar.adapter.common;

public interface d_2 {
    void handleError(String placementId, String message);
}
