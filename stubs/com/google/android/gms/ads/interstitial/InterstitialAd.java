// Stand-in for Google Mobile Ads (play-services-ads): see com.google.android.gms.ads.MobileAds.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private OnPaidEventListener paidListener;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Context and request are ignored here, and MobileAds.answerLoad decides by ad unit id, unlike
     * the SDK, which fetches an ad for the request.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        MobileAds.answerLoad(adUnitId, () -> loadCallback.onAdLoaded(new InterstitialAd(adUnitId)), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public void show(Activity activity) {
        MobileAds.answerShow(adUnitId, callback, paidListener, () -> {
        });
    }
}
