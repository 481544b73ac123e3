// Stand-in for Unity SCAR (not served here): an obfuscated name the code calls for Unity Ads'
// listener of a rewarded ad, told when the ad has loaded.
package com.unity3d.scar.adapter.common;

public interface i_2 {
    void onAdLoaded();
}
