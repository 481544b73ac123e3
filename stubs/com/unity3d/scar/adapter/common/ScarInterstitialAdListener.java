// Stand-in for Unity SCAR (not served here): Unity Ads' listener of an interstitial ad, told when
// the ad has loaded.
package com.unity3d.scar.adapter.common;

public interface ScarInterstitialAdListener {
    void onAdLoaded();
}
