// Stand-in for Google Mobile Ads (play-services-ads): see com.google.android.gms.ads.MobileAds.
// The banner view shows nothing; its load is answered as any other.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad size is needed here; the SDK's AdView refuses a load until one is set.
     */
    public void loadAd(AdRequest request) {
        MobileAds.answerLoad(adUnitId, adListener::onAdLoaded, adListener::onAdFailedToLoad);
    }
}
