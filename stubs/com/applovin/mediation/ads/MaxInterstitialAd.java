// Stand-in for the AppLovin MAX SDK: see com.applovin.sdk.AppLovinSdk.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;

    /**
     * The context is ignored and nothing is drawn; a show only runs the listener callbacks.
     */
    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppLovinSdk.answerLoad(adUnitId, loaded -> {
            ad = loaded;
            listener.onAdLoaded(loaded);
        }, error -> listener.onAdLoadFailed(adUnitId, error));
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(Activity activity) {
        MaxAd shown = ad;
        if (shown == null || AppLovinSdk.showFails) {
            listener.onAdDisplayFailed(shown, new MaxError(-4205, "Ad Display Failed"));
            return;
        }
        ad = null;
        listener.onAdDisplayed(shown);
        AppLovinSdk.post(() -> listener.onAdHidden(shown), 0);
    }
}
