/*
 * Works like the interstitial listener but for rewarded ads. Each callback forwards to an optional
 * IAdShowCallback, writes an info log under the BusiAdService tag and reports a named event
 * through AdEventReporter. onAdLoaded stamps showTime, and onAdDismissed derives the on-screen
 * duration from it and then preloads ads for the same placement. onAdRewarded adds the reward
 * event.
 */
package app.ad;

import ad.AbsAd;
import ad.AbsRewardedAd;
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

/**
 * 广告生命周期事件的日志记录监听器。
 *
 * <p>在广告展示、关闭、点击、错误或奖励发放时记录日志并上报事件，
 * 同时转发事件到外部回调接口。
 */
public class LoggingAdListener implements AbsRewardedAd.RewardedAdListener {

    public final Activity activity;
    public final WoodAdService adService;
    public final IAdShowCallback callback;
    public final String source;
    public final String placement;
    public final Boolean reportFlag;
    /**
     * Set to SystemClock.elapsedRealtime in onAdLoaded and left at 0 until then; onAdDismissed
     * reads 0 as an unknown start.
     */
    public Long showTime;

    public LoggingAdListener(WoodAdService service, IAdShowCallback callback, String source, String placement, Boolean reportFlag, Activity activity) {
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
        // The stamp is taken after the callback, so the measured duration excludes the time spent
        // in onAdShow.
        showTime = SystemClock.elapsedRealtime();
        Logger.info("BusiAdService", "onAdShow,ad:%s", ad);
        AdEventReporter.INSTANCE.reportSimple(source, "ad_show", ad, placement, reportFlag);
    }

    /**
     * 广告收益上报。
     */
    @Override
    public void onAdShown(AbsAd ad) {
        Logger.info("BusiAdService", "onRevenue,ad:%s", ad);
        WoodAdService.trackAdImpression(this.adService, ad);
        // Passes false as the report flag whatever reportFlag holds.
        AdEventReporter.INSTANCE.reportSimple(source, "ad_revenue", ad, placement, false);
    }

    @Override
    public void onAdDismissed(AbsAd ad) {
        // 广告关闭
        if (callback != null) {
            callback.onAdClose(new WoodAd(ad));
        }
        long duration = 0L;
        if (showTime != 0) {
            // For example, a show at 20000 ms and a close at 26250 ms give a duration of 6250 ms;
            // a close without a show gives 0.
            duration = SystemClock.elapsedRealtime() - showTime;
        }
        Logger.info("BusiAdService", "onAdClose,ad:%s,duration:%s", ad, duration);
        // Reported before the preload request below, which reuses this listener's activity and
        // placement with an empty Bundle.
        AdEventReporter.INSTANCE.reportWithDuration(source, "ad_close", ad, placement, reportFlag, duration);

        // 广告关闭后触发预加载
        AdPreloader.INSTANCE.preloadAds(null, PreloadScene.AdCloseScene.INSTANCE, activity, placement, new Bundle(), null);
    }

    @Override
    public void onAdFailed(AbsAd ad, int errorCode, String errorMessage) {
        // 广告显示失败
        if (callback != null) {
            callback.onShowError(errorCode, errorMessage);
        }
        Logger.info("BusiAdService", "onShowError,ad:%s", ad);
        // Errors carry a fixed duration of 0 together with the SDK error code and message.
        AdEventReporter.INSTANCE.reportWithError(source, "show_error",ad, placement, reportFlag, 0L, errorCode, errorMessage);
    }

    @Override
    public void onAdClicked(AbsAd ad) {
        // 广告点击
        if (callback != null) {
            callback.onAdClick(new WoodAd(ad));
        }
        Logger.info("BusiAdService", "onAdClick,ad:%s", ad);
        AdEventReporter.INSTANCE.reportSimple(source, "ad_click", ad, placement, reportFlag);
    }

    @Override
    public void onAdRewarded(AbsAd ad) {
        // 用户获取广告奖励
        if (callback != null) {
            // The reward is forwarded separately from dismissal, and the callback gets a new
            // WoodAd wrapper, as in every other event.
            callback.onRewarded(new WoodAd(ad));
        }
        Logger.info("BusiAdService", "onRewarded,ad:%s", ad);
        AdEventReporter.INSTANCE.reportSimple(source, "ad_reward", ad, placement, reportFlag);
    }
}
