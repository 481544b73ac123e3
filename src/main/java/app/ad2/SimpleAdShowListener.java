/*
 * Performs the same relay as the rewarded-ad listener, but for an interstitial ad, with no reward
 * callback and with logging only on the revenue event. onAdLoaded forwards a show and stamps
 * showTime. Click, close and, here, the revenue event measure durations from that stamp. Closing
 * the ad requests a preload for the same ad unit.
 */
package app.ad2;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import ad.AbsAd;
import ad.AbsInterstitialAd;
import ad.report.AdEventReporter;
import ads.callback.AdPreloader;
import app.log.Logger;
import com.zenranor.woodsdk.base.ad.IAdShowCallback;
import com.zenranor.woodsdk.base.ad.WoodAd;
import com.zenranor.woodsdk.base.ad.WoodAdService;
import com.zenranor.woodsdk.bean.config.PreloadScene;

public class SimpleAdShowListener implements AbsInterstitialAd.InterstitialAdListener {
    public final String adScene;
    public final String adUnit;
    public final IAdShowCallback callback;
    public final Activity activity;
    public final WoodAdService adService;

    public final Boolean sendLog;

    /**
     * Stays 0 until onAdLoaded stamps SystemClock.elapsedRealtime; onAdShown, onAdClicked and
     * onAdDismissed all read it.
     */
    public Long showTime;


    public SimpleAdShowListener(WoodAdService adService, IAdShowCallback callback, String adScene,
                                String adUnit, Boolean sendLog, Activity activity) {
        this.adService = adService;
        this.callback = callback;
        this.adScene = adScene;
        this.adUnit = adUnit;
        this.sendLog = sendLog;
        this.showTime = 0L;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AbsAd ad) {
        if (callback != null) {
            callback.onAdShow(new WoodAd(ad));
        }
        showTime = SystemClock.elapsedRealtime();
        AdEventReporter.INSTANCE.reportSimple(adScene, "ad_show", ad, adUnit, sendLog);
    }

    /**
     * Unlike the rewarded listener, the ad_revenue event here carries a duration since showTime;
     * sendLog is still forced to false.
     */
    @Override
    public void onAdShown(AbsAd ad) {
        Logger.info("BusiAdService", "onRevenue,ad:%s", ad);
        WoodAdService.trackAdImpression(adService, ad);
        long duration = WoodAdService.elapsedSince(adService, showTime);
        AdEventReporter.INSTANCE.reportWithDuration(adScene, "ad_revenue", ad, adUnit, false, duration);
    }

    @Override
    public void onAdDismissed(AbsAd ad) {
        if (callback != null) {
            callback.onAdClose(new WoodAd(ad));
        }
        long duration = WoodAdService.elapsedSince(adService, showTime);
        AdEventReporter.INSTANCE.reportWithDuration(adScene, "ad_close", ad, adUnit, sendLog, duration);
        // Runs after the close report, passing an empty Bundle and null as the first and last
        // arguments.
        AdPreloader.INSTANCE.preloadAds(null, PreloadScene.AdCloseScene.INSTANCE, activity, adUnit, new Bundle(), null);
    }

    @Override
    public void onAdFailed(AbsAd loadAd, int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onShowError(errorCode, errorMsg);
        }
        // The 0L duration is fixed; the error code and message come straight from the failed
        // callback.
        AdEventReporter.INSTANCE.reportWithError(adScene, "show_error", loadAd, adUnit, sendLog, 0L, errorCode, errorMsg);
    }

    @Override
    public void onAdClicked(AbsAd ad) {
        if (callback != null) {
            callback.onAdClick(new WoodAd(ad));
        }
        // Click duration uses the same showTime as close and is not reset, so every click measures
        // from the show.
        long duration = WoodAdService.elapsedSince(adService, showTime);
        AdEventReporter.INSTANCE.reportWithDuration(adScene, "ad_click", ad, adUnit, sendLog, duration);
    }
}
