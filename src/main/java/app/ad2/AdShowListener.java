/*
 * Relays the lifecycle of a rewarded ad shown for one scene and ad unit. Each callback forwards to
 * the optional IAdShowCallback with the ad wrapped in a WoodAd, logs it, and reports a named event
 * through AdEventReporter. onAdLoaded is treated as the show event and stamps showTime, and click
 * and close durations are measured from that stamp, so it is expected to run before them. Closing
 * the ad also requests a preload for the same ad unit.
 */
package app.ad2;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import ad.AbsAd;
import ad.AbsRewardedAd;
import ad.report.AdEventReporter;
import ads.callback.AdPreloader;
import app.log.Logger;
import com.zenranor.woodsdk.base.ad.IAdShowCallback;
import com.zenranor.woodsdk.base.ad.WoodAd;
import com.zenranor.woodsdk.base.ad.WoodAdService;
import com.zenranor.woodsdk.bean.config.PreloadScene;

public class AdShowListener implements AbsRewardedAd.RewardedAdListener {
    public final String adScene;
    public final String adUnit;
    public final IAdShowCallback callback;
    public final Activity activity;
    public final WoodAdService adService;

    public final Boolean sendLog;

    /**
     * Boxed SystemClock.elapsedRealtime value stamped in onAdLoaded; it stays 0 until then.
     */
    public Long showTime;


    public AdShowListener(WoodAdService adService, IAdShowCallback callback, String adScene,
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
        // Stamped after the callback returns, so time spent in onAdShow is not counted in later
        // durations.
        showTime = SystemClock.elapsedRealtime();
        Logger.info("BusiAdService", "onAdShow,ad:%s", ad);
        AdEventReporter.INSTANCE.reportSimple(adScene, "ad_show", ad, adUnit, sendLog);
    }

    /**
     * Tracks the impression and reports ad_revenue; this report always passes false for sendLog,
     * whatever the constructor flag is.
     */
    @Override
    public void onAdShown(AbsAd ad) {
        Logger.info("BusiAdService", "onRevenue,ad:%s", ad);
        WoodAdService.trackAdImpression(adService, ad);
        AdEventReporter.INSTANCE.reportSimple(adScene, "ad_revenue", ad, adUnit, false);
    }

    @Override
    public void onAdDismissed(AbsAd ad) {
        if (callback != null) {
            callback.onAdClose(new WoodAd(ad));
        }
        long duration = WoodAdService.elapsedSince(adService, showTime);
        Logger.info("BusiAdService", "onAdClose,ad:%s,duration:%s", ad, duration);
        AdEventReporter.INSTANCE.reportWithDuration(adScene, "ad_close", ad, adUnit, sendLog, duration);

        // Preloads the same ad unit under the close scene with an empty Bundle, after the callback
        // and the close report have run.
        AdPreloader.INSTANCE.preloadAds(null, PreloadScene.AdCloseScene.INSTANCE, activity, adUnit, new Bundle(), null);
    }

    @Override
    public void onAdFailed(AbsAd loadAd, int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onShowError(errorCode, errorMsg);
        }
        Logger.info("BusiAdService", "onShowError,ad:%s", loadAd);
        // Failures carry a fixed duration of 0 plus the error code and message.
        AdEventReporter.INSTANCE.reportWithError(adScene, "show_error", loadAd, adUnit, sendLog, 0L, errorCode, errorMsg);
    }

    @Override
    public void onAdClicked(AbsAd ad) {
        if (callback != null) {
            callback.onAdClick(new WoodAd(ad));
        }
        long duration = WoodAdService.elapsedSince(adService, showTime);
        Logger.info("BusiAdService", "onAdClick,ad:%s,duration:%s", ad, duration);
        AdEventReporter.INSTANCE.reportWithDuration(adScene, "ad_click", ad, adUnit, sendLog, duration);
    }

    /**
     * The reward callback exists only on this rewarded listener; the interstitial listener has no
     * counterpart.
     */
    @Override
    public void onAdRewarded(AbsAd ad) {
        if (callback != null) {
            callback.onRewarded(new WoodAd(ad));
        }
        Logger.info("BusiAdService", "onRewarded,ad:%s", ad);
        AdEventReporter.INSTANCE.reportSimple(adScene, "ad_reward", ad, adUnit, sendLog);
    }
}
