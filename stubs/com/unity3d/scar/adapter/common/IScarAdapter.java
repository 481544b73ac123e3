// Stand-in for Unity SCAR (not served here): the adapter Unity Ads drives: load an interstitial, a
// banner into a layout or a rewarded ad.
package com.unity3d.scar.adapter.common;

import adlisteners.AdListener;

import android.content.Context;
import android.widget.RelativeLayout;

public interface IScarAdapter {
    void loadInterstitialAd(Context context, AdListener adListener, ScarInterstitialAdListener interstitialListener);

    void loadBannerAd(Context context, RelativeLayout relativeLayout, AdListener adListener, int width, int height, ScarBannerAdListener bannerListener);

    void loadRewardedAd(Context context, AdListener adListener, ScarRewardedAdListener rewardedListener);
}
