/*
 * Relays interstitial ad events to an optional IAdShowCallback and reports each one through
 * AdEventReporter, tagged with source and placement. onAdLoaded stamps showTime, and onAdDismissed
 * later turns it into a display duration. Dismissal also starts a preload for the same placement.
 * Impressions are also sent to WoodAdService tracking.
 */
package app.ad;

import ad.AbsAd;
import ad.AbsInterstitialAd;
import ad.report.AdEventReporter;
import ads.callback.AdPreloader;
import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import app.log.Logger;
import com.zenranor.woodsdk.base.ad.IAdShowCallback;
import com.zenranor.woodsdk.base.ad.WoodAd;
import com.zenranor.woodsdk.base.ad.WoodAdService;
import com.zenranor.woodsdk.bean.config.PreloadScene;

public class AdListener implements AbsInterstitialAd.InterstitialAdListener {
    public final Activity activity;
    public final WoodAdService adService;
    public final IAdShowCallback callback;
    public final String source;
    public final String placement;
    public final Boolean reportFlag;
    /**
     * Holds the elapsedRealtime value taken at show, or 0 while the ad has not been shown. It is
     * boxed, so it is unboxed for the comparison in onAdDismissed.
     */
    public Long showTime;

    public AdListener(WoodAdService service, IAdShowCallback callback, String source, String placement, Boolean reportFlag, Activity activity) {
        this.adService = service;
        this.callback = callback;
        this.source = source;
        this.placement = placement;
        this.reportFlag = reportFlag;
        this.activity = activity;
        this.showTime = 0L;
    }

    @Override
    public void onAdLoaded(AbsAd ad) {
        // 广告展示成功
        if (callback != null) {
            callback.onAdShow(new WoodAd(ad));
        }
        showTime = SystemClock.elapsedRealtime();
        AdEventReporter.INSTANCE.reportSimple(source, "ad_show", ad, placement, reportFlag);
    }

    @Override
    public void onAdShown(AbsAd ad) {
        Logger.info("BusiAdService", "onRevenue,ad:%s", ad);
        WoodAdService.trackAdImpression(this.adService, ad);
        // The revenue event always passes false as the report flag, unlike the other events, which
        // pass reportFlag.
        AdEventReporter.INSTANCE.reportSimple(source, "ad_revenue", ad, placement, false);
    }

    @Override
    public void onAdDismissed(AbsAd ad) {
        // 广告关闭
        if (callback != null) {
            callback.onAdClose(new WoodAd(ad));
        }
        long duration = 0;
        // A dismissal with no prior onAdLoaded reports 0 ms rather than the whole uptime. For
        // example, a show at 10000 and a close at 13500 give 3500.
        if (showTime != 0) {
            duration = SystemClock.elapsedRealtime() - showTime;
        }
        AdEventReporter.INSTANCE.reportWithDuration(source, "ad_close", ad, placement, reportFlag, duration);

        // 广告关闭后触发预加载
        AdPreloader.INSTANCE.preloadAds(null, PreloadScene.AdCloseScene.INSTANCE, activity, placement, new Bundle(), null);
    }

    @Override
    public void onAdFailed(AbsAd ad, int errorCode, String errorMessage) {
        // 展示广告出错
        if (callback != null) {
            callback.onShowError(errorCode, errorMessage);
        }
        // A failed show reports a fixed duration of 0 together with the error code and message.
        AdEventReporter.INSTANCE.reportWithError(source, "show_error", ad, placement, reportFlag, 0L, errorCode, errorMessage);
    }

    @Override
    public void onAdClicked(AbsAd ad) {
        // 广告点击
        if (callback != null) {
            callback.onAdClick(new WoodAd(ad));
        }
        AdEventReporter.INSTANCE.reportSimple(source, "ad_click", ad, placement, reportFlag);
    }

}
