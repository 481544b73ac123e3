// Stand-in for Unity SCAR (not served here): Unity Ads' listener of a rewarded ad, told when the ad
// has loaded.
package com.unity3d.scar.adapter.common;

public interface ScarRewardedAdListener {
    void onAdLoaded();
}
