// Stand-in for Unity SCAR (not served here): an obfuscated name the code calls for Unity Ads'
// listener of a banner ad, told when the ad has loaded.
package com.unity3d.scar.adapter.common;

public interface g_2 {
    void onAdLoaded();
}
