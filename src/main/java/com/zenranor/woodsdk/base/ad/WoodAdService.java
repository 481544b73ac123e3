/*
 * Shows and loads ads through the AdLoader taken from ServiceLocator, reporting each step to
 * AdEventReporter under a random reachId made per show request. showAd shows a cached ad at once;
 * with no cache it either loads and shows on the first success, or starts a preload and reports no
 * cache. showCachedAd picks a show listener by ad subclass, handling interstitial and rewarded ads
 * and failing any other type. showBanner accepts only the banner format and forwards banner events
 * to the caller, the reporter and trackAdImpression, which sends one revenue map to Firebase,
 * Adjust and Facebook. Reports run in the order ad_reach, then ad_get_suc or ad_get_fail, then the
 * show events.
 */
package com.zenranor.woodsdk.base.ad;

import adjust.AdjustTracker;

import analytics.FirebaseLogger;
import app.facebook.FacebookLogService;

import service.ServiceLocator;

import app.ad.AdErrors;
import app.ad2.AdShowListener;
import app.ad2.SimpleAdShowListener;

import ad.AbsAd;
import ad.AbsBannerAd;
import ad.AbsInterstitialAd;
import ad.AbsRewardedAd;

import ad.report.AdEventReporter;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import ads.callback.AdPreloader;

import com.zenranor.woodsdk.bean.config.PreloadScene;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import errors.AdError2;

import loader.AdLoader;

import app.log.Logger;

/**
 * 广告展示类
 */
public class WoodAdService {
    public WoodAdService() {
    }

    /**
     * 广告展示，结果回调，只要调用一定回调，不可能结果无结果回调
     * 1.回调结果可能在异步线程 需要使用handler等转切换主线程
     *
     * @param activity         context,可用于打开广告窗口，建议在onResume方法里调用
     * @param format           广告格式，banner等，具体参考 @AdFormat
     * @param showAdCallback   广告展示成功回调
     * @param preLoadIfNotHave 如果没缓存提前下载等待一定时间后，再执行展示动作
     */
    @Keep
    public void showAd(Activity activity, String format, IAdShowCallback showAdCallback, boolean preLoadIfNotHave) {
        // Passes no show info, so the reach report carries no placement name or ext.
        showAd(activity, format, showAdCallback, preLoadIfNotHave, null);
    }

    /**
     * 广告展示，结果回调，只要调用一定回调，不可能结果无结果回调
     * 1.回调结果可能在异步线程 需要使用handler等转切换主线程
     *
     * @param activity         context,可用于打开广告窗口，建议在onResume方法里调用
     * @param format           广告格式，banner等，具体参考 @AdFormat
     * @param showAdCallback   广告展示成功回调
     * @param preLoadIfNotHave 如果没缓存提前下载等待一定时间后，再执行展示动作
     * @param showInfo         展示参数
     */
    @Keep
    public void showAd(Activity activity, String format, IAdShowCallback showAdCallback, boolean preLoadIfNotHave, WoodShowAdInfo showInfo) {
        // A fresh id per call ties every report of this one show request together, including those
        // sent later from the load and show callbacks.
        String reachId = UUID.randomUUID().toString();
        Long duration = 0L;

        // With show info the reach report also carries its placement name and ext; both branches
        // report a duration of zero.
        if (showInfo != null) {
            AdEventReporter.INSTANCE.reportWithExt(reachId, "ad_reach", null, format, preLoadIfNotHave, duration, null, "", showInfo.getPlacementName(), showInfo.getExt());
        } else {
            AdEventReporter.INSTANCE.reportWithError(reachId, "ad_reach", null, format, preLoadIfNotHave, duration, null, "");
        }

        AdLoader adLoader = ServiceLocator.get(AdLoader.class);
        // A cached ad is shown right away with isPreLoad false, skipping any load.
        AbsAd hasCache = adLoader.getCachedAd(format);
        if (hasCache!=null ) {
              showCachedAd(hasCache, activity, format, false, reachId, showInfo, showAdCallback);
        }else {
            if (preLoadIfNotHave) {
                AdLoader loader = ServiceLocator.get(AdLoader.class);
                if (loader == null) {
                    showAdCallback.onShowError(AdError2.SHOW_SERVICE_ERROR.code, AdError2.SHOW_SERVICE_ERROR.message);
                    return;
                }
                // Read before loading; load errors are counted against it. With loadCount 3, the
                // first two errors only log and the third calls onShowError and reports
                // ad_get_fail, unless a success has set hasShow first.
                int loadCount = loader.getLoaderCount(format);

                loader.loadAd(activity, format, null, new IAdLoadCallback() {

                    // These flags live on this one callback object, which every load attempt
                    // started by this call reports to.
                    public boolean hasShow = false;
                    public boolean hasCallFail = false;
                    public int failCount = 0;

                    @Override
                    public void onAdLoaded() {
                        // Only the first success leads to a show; any later success just logs.
                        if (hasShow) {
                            Logger.e("BusiAdService", new StringBuilder("hasShow ,not go on，thread:").append(Thread.currentThread().getName()).toString());
                            return;
                        }
                        Logger.e("BusiAdService", new StringBuilder("load end，show start,thread:").append(Thread.currentThread().getName()).toString());
                        // Passing null makes showCachedAd take the just-loaded ad from the
                        // loader's cache, and isPreLoad true marks the show as coming after a
                        // load.
                        showCachedAd(null, activity, format, true, reachId, showInfo, showAdCallback);
                        hasShow = true;
                    }

                    @Override
                    public void onAdLoadError(int loadErrorCode, String loadErrorMessage) {
                        // Once the failure has gone to the caller, or an ad was shown, further
                        // errors are dropped.
                        if (hasCallFail || hasShow) {
                            Logger.e("BusiAdService", new StringBuilder("has call fail ,not go on，thread:").append(Thread.currentThread().getName()).toString());
                            return;
                        }

                        Logger.e("BusiAdService", new StringBuilder("onAdLoadError,failCount:").append(failCount).append(",thread:").append(Thread.currentThread().getName()).append(",loadCount:").append(loadCount).append(",hasCallFail:").append(hasCallFail).toString());

                        // Incremented before the comparison, so the count includes this error;
                        // with loadCount 0 the two never match and no error reaches the caller.
                        failCount++;

                        // report the failure only once every load attempt has failed
                        if (showAdCallback != null && loadCount == failCount) {
                            showAdCallback.onShowError(loadErrorCode, loadErrorMessage);

                            AdEventReporter.INSTANCE.reportWithError(reachId, "ad_get_fail", null, format, true, 0L, loadErrorCode, loadErrorMessage);

                            hasCallFail = true;
                        }
                    }
                });
            } else {
                // Preloads the format for this scene before the failure is reported.
                AdPreloader.INSTANCE.preloadAds(null, PreloadScene.TryShowNoCacheScene.INSTANCE, null, format, new Bundle(), null);

                // AdErrors code 1 is reported for analytics, while the caller gets
                // SHOW_NO_CACHE.
                AdEventReporter.INSTANCE.reportWithError(reachId, "ad_get_fail", null, format, false, duration, AdErrors.errorCode(1), AdErrors.errorMessage(1));

                // The caller gets SHOW_NO_CACHE at once; nothing in this call shows the ad when
                // the preload finishes.
                if (showAdCallback != null) {
                    showAdCallback.onShowError(AdError2.SHOW_NO_CACHE.code, AdError2.SHOW_NO_CACHE.message);
                }
            }
        }
    }

    /**
     * 加载广告，结果回调，用以提前预热
     * 1.回调结果可能在异步线程 需要使用handler等转切换主线程
     * 2.插屏/开屏如未使用，可能失效，请及时使用，建议不提前加载
     * 3.加载前，建议判断当前情景是否可以加载，如果不能加载，请不要执行load以免浪费流量
     *
     * @param activity       context
     * @param format         广告展示格式，具体类型 @AdFormat
     * @param loadAdCallback 广告加载完成回调
     */
    @Keep
    public void loadAd(Activity activity, String format, IAdLoadCallback loadAdCallback) {
        Logger.e("BusiAdService", new StringBuilder("loadAd,thread:").append(Thread.currentThread().getName()).toString());
        // Unlike showAd, this path only loads and never shows, leaving the ad in the loader's
        // cache for a later showAd.
        AdLoader adLoader = ServiceLocator.get(AdLoader.class);
        adLoader.loadAd(activity, format, null, new IAdLoadCallback() {

            // Set on the first success only; after that, every further success and error is
            // dropped.
            public boolean loaded = false;

            @Override
            public void onAdLoadError(int loadErrorCode, String loadErrorMsg) {
                Logger.e("BusiAdService", "onAdLoadError,code:%s,msg:%s", loadErrorCode, loadErrorMsg);

                if (loaded) {//只向外部回调一次
                    return;
                }

                // Errors before the first success all pass through, so the caller can get several
                // onAdLoadError calls and then one onAdLoaded.
                if (loadAdCallback != null) {
                    loadAdCallback.onAdLoadError(loadErrorCode, loadErrorMsg);
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.e("BusiAdService", "onAdLoaded");
                if (loaded) {//只向外部回调一次
                    return;
                }
                loaded = true;
                if (loadAdCallback != null) {
                    loadAdCallback.onAdLoaded();
                }
            }
        });
    }

    /**
     * 展示给定的广告，为空时取缓存广告
     */
    public void showCachedAd(AbsAd cacheAd, Activity activity, String format, Boolean isPreLoad, String reachId, WoodShowAdInfo showAdInfo, IAdShowCallback showAdCallback) {
        // A null cacheAd means the ad is fetched from the loader's cache by format, which may find
        // nothing if it was used or expired meanwhile.
        AbsAd adObject = (cacheAd == null) ? ServiceLocator.get(AdLoader.class).getCachedAd(format) : cacheAd;

        if (adObject != null) {

            if (showAdInfo != null) {
                // Stored on the ad object itself, so the placement name and ext stay with it after
                // this call.
                adObject.placementName = showAdInfo.getPlacementName();
                adObject.ext = showAdInfo.getExt();
            }

            // Reported before the type check, so an ad of an unsupported type gets both ad_get_suc
            // and ad_get_fail under the same reachId.
            AdEventReporter.INSTANCE.reportSimple(reachId, "ad_get_suc", adObject, format, isPreLoad);

            Logger.e("BusiAdService", "call show,format:%s,ad:%s,reachId:%s", format, adObject, reachId);
            // Interstitials get a SimpleAdShowListener and rewarded ads an AdShowListener; any
            // other subclass, banners included, falls to the format error below.
            if (adObject instanceof AbsInterstitialAd) {
                ((AbsInterstitialAd) adObject).show(activity, new SimpleAdShowListener(this, showAdCallback, reachId, format, isPreLoad, activity));
            } else if (adObject instanceof AbsRewardedAd) {
                ((AbsRewardedAd) adObject).show(activity, new AdShowListener(this, showAdCallback, reachId, format, isPreLoad, activity));
            } else {
                // Analytics gets AdErrors code 3, while the caller gets SHOW_FORMAT_ERROR.
                AdEventReporter.INSTANCE.reportWithError(reachId, "ad_get_fail", adObject, format, isPreLoad, 0L, AdErrors.errorCode(3), AdErrors.errorMessage(3));
                if (showAdCallback != null) {
                    showAdCallback.onShowError(AdError2.SHOW_FORMAT_ERROR.code, AdError2.SHOW_FORMAT_ERROR.message);
                }
            }
        } else {
            // Analytics gets AdErrors code 2 with a null ad, while the caller gets SHOW_NO_CACHE.
            AdEventReporter.INSTANCE.reportWithError(reachId, "ad_get_fail", adObject, format, isPreLoad, 0L, AdErrors.errorCode(2), AdErrors.errorMessage(2));
            if (showAdCallback != null) {
                showAdCallback.onShowError(AdError2.SHOW_NO_CACHE.code, AdError2.SHOW_NO_CACHE.message);
            }
        }
    }

    /**
     * 展示banner广告
     *
     * @param adContainer  广告承载的view
     * @param format       展示格式
     * @param showAdInfo   展示参数
     * @param showCallback 广告展示结果回调
     */
    @Keep
    public void showBanner(ViewGroup adContainer, String format, WoodShowAdInfo showAdInfo, final IAdShowCallback showCallback) {
        // As in showAd, one id links every report of this banner request.
        String reachId = UUID.randomUUID().toString();
        Long duration = 0L;

        if (showAdInfo != null) {
            AdEventReporter.INSTANCE.reportWithExt(reachId, "ad_reach", null, format, false, duration, null, "", showAdInfo.getPlacementName(), showAdInfo.getExt());
        } else {
            AdEventReporter.INSTANCE.reportWithError(reachId, "ad_reach", null, format, false, duration, null, "");
        }

        AdLoader adLoader = ServiceLocator.get(AdLoader.class);

        // Fetched before the format check, so the cache is queried even for a format that is then
        // refused.
        AbsAd adObject = adLoader.getCachedAd(format);

        // A non-banner format fails here after the ad_reach report but with no ad_get_fail report,
        // unlike the no-cache case below.
        if (!AdFormat.AD_FORMAT_BANNER.equals(format)) {
            if (showCallback != null) {
                showCallback.onShowError(AdError2.SHOW_FORMAT_ERROR.code, AdError2.SHOW_FORMAT_ERROR.message);
            }
            return;
        }

        // No cache fails at once with no load or preload; here the report and the callback both
        // use the SHOW_NO_CACHE code.
        if (adObject == null) {
            Logger.e("BusiAdService", "showBanner,ad:%s", adObject);
            AdEventReporter.INSTANCE.reportWithError(reachId, "ad_get_fail", adObject, format, false, duration, AdError2.SHOW_NO_CACHE.code, AdError2.SHOW_NO_CACHE.message);
            if (showCallback != null) {
                showCallback.onShowError(AdError2.SHOW_NO_CACHE.code, AdError2.SHOW_NO_CACHE.message);
            }
            return;
        }

        if (showAdInfo != null) {
            adObject.placementName = showAdInfo.getPlacementName();
            adObject.ext = showAdInfo.getExt();
        }

        AdEventReporter.INSTANCE.reportSimple(reachId, "ad_get_suc", adObject, format, false);

        // The format is banner, but the cached object may still be another subclass, which the
        // else branch refuses.
        if (adObject instanceof AbsBannerAd) {
            ((AbsBannerAd) adObject).show(adContainer, new AbsBannerAd.BannerAdListener() {

                // Stays zero until onAdLoaded, so events that arrive before it get a duration of
                // zero from elapsedSince.
                public Long showTime = 0L;

                @Override
                public void onAdLoaded(AbsAd ad) {
                    if (showCallback != null) {
                        showCallback.onAdShow(new WoodAd(ad));
                    }
                    // Set after the caller's onAdShow call; later durations count from here.
                    showTime = SystemClock.elapsedRealtime();
                    Logger.e("BusiAdService", "onAdShow,ad:%s", ad);
                    AdEventReporter.INSTANCE.reportSimple(reachId, "ad_show", ad, format, false);
                }

                @Override
                public void onAdShown(AbsAd ad) {
                    Logger.e("BusiAdService", "onRevenue,ad:%s", ad);

                    // Revenue analytics go out on onAdShown, separate from the caller's onAdShow,
                    // which fires on onAdLoaded.
                    trackAdImpression(WoodAdService.this, ad);

                    long duration = elapsedSince(WoodAdService.this, showTime);

                    AdEventReporter.INSTANCE.reportWithDuration(reachId, "ad_revenue", ad, format, false, duration);
                }

                @Override
                public void onAdDismissed(AbsAd ad) {
                    if (showCallback != null) {
                        showCallback.onAdClose(new WoodAd(ad));
                    }
                    long duration = elapsedSince(WoodAdService.this, showTime);
                    Logger.e("BusiAdService", "onAdClose,ad:%s,duration:%s", ad, duration);

                    AdEventReporter.INSTANCE.reportWithDuration(reachId, "ad_close", ad, format, false, duration);

                    // Preloads the format again now that the ad closed.
                    AdPreloader.INSTANCE.preloadAds(null, PreloadScene.AdCloseScene.INSTANCE, null, format, new Bundle(), null);
                }

                @Override
                public void onAdFailed(AbsAd ad, int showErrorCode, String showErrorMessage) {
                    if (showCallback != null) {
                        showCallback.onShowError(showErrorCode, showErrorMessage);
                    }
                    Logger.e("BusiAdService", "onShowError,ad:%s", ad);
                    // Reported as show_error with duration zero, after the caller has already been
                    // told.
                    AdEventReporter.INSTANCE.reportWithError(reachId, "show_error", ad, format, false, 0L, showErrorCode, showErrorMessage);
                }

                @Override
                public void onAdClicked(AbsAd ad) {
                    if (showCallback != null) {
                        showCallback.onAdClick(new WoodAd(ad));
                    }
                    long duration = elapsedSince(WoodAdService.this, showTime);
                    Logger.e("BusiAdService", "onAdClick,ad:%s,duration:%s", ad, duration);
                    // For example, onAdLoaded at 10000 ms and a click at 12500 ms report a
                    // duration of 2500.
                    AdEventReporter.INSTANCE.reportWithDuration(reachId, "ad_click", ad, format, false, duration);
                }
            });
        } else {
            Logger.e("BusiAdService", "showBanner,format is not banner,ad:%s", adObject);
            AdEventReporter.INSTANCE.reportWithError(reachId, "ad_get_fail", adObject, format, false, duration, AdError2.SHOW_FORMAT_ERROR.code, AdError2.SHOW_FORMAT_ERROR.message);
            if (showCallback != null) {
                showCallback.onShowError(AdError2.SHOW_FORMAT_ERROR.code, AdError2.SHOW_FORMAT_ERROR.message);
            }
        }
    }

    /**
     * Builds one event map from the ad and sends it to three backends under four event names.
     */
    public static void trackAdImpression(WoodAdService woodAdService, AbsAd adObject) {
        Map<String, String> adImpression = new HashMap<>();

        // Revenue, format, platform and sub-platform are added only when non-empty, so an ad
        // lacking them yields a smaller map.
        if (!TextUtils.isEmpty(adObject.revenue)) {
            adImpression.put("revenue", adObject.revenue);
        }
        // Currency is always added, even when it is null or empty.
        adImpression.put("currency", adObject.getCurrency());

        if (!TextUtils.isEmpty(adObject.format)) {
            adImpression.put("format", adObject.format);
        }

        if (!TextUtils.isEmpty(adObject.platform)) {
            adImpression.put("platform", adObject.platform);
        }

        if (!TextUtils.isEmpty(adObject.getSubPlatform())) {
            adImpression.put("sub_platform", adObject.getSubPlatform());
        }


        FirebaseLogger.INSTANCE.log("ad_impression", adImpression);

        // Adjust gets the same map under its own event name.
        AdjustTracker.INSTANCE.trackAction("ad_show_revenue", adImpression);

        FacebookLogService fb = FacebookLogService.INSTANCE;
        // Facebook gets two events that share the same map.
        fb.logEvent("ad_show_suc", adImpression);
        fb.logEvent("AdImpression", adImpression);
    }

    public static long elapsedSince(WoodAdService woodAdService, long showTime) {
        // Zero marks "not shown yet": showTime 0 yields 0, while showTime 10000 with the clock at
        // 12500 yields 2500 ms.
        return showTime != 0 ? SystemClock.elapsedRealtime() - showTime : 0;
    }

}
