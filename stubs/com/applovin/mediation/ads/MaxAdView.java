// Stand-in for the AppLovin MAX SDK: see com.applovin.sdk.AppLovinSdk. The banner shows nothing and
// does not refresh; as in MAX, it reports no display or hide.
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends View {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    /**
     * Ignored here, unlike MAX, which applies the parameter to the banner.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void stopAutoRefresh() {
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppLovinSdk.answerLoad(adUnitId, listener::onAdLoaded, error -> listener.onAdLoadFailed(adUnitId, error));
    }
}
