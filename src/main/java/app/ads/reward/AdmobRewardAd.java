/*
 * Adapts an AdMob rewarded ad to the app's ad framework. load stores the request ids, waits for
 * SDK initialisation if needed, then loads on the main thread with a LoadCallback, which writes
 * the loaded ad into rewardedAd. show checks the activity and, on the UI thread, attaches a
 * FullScreenCallback and shows the ad, forwarding the reward through onRewarded. rewardedAd and
 * listener are shared with the callbacks, so a load must succeed before show; otherwise show
 * reports SHOW_ORIGINALAD_NULL.
 */
package app.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import app.activation.LogMessageBuilder;
import app.log.Logger;
import app.state.AppState;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import ad.AbsRewardedAd;

import adapter.AdLoadListener;
import adapter.InterstitialAdapter;

import errors.AdError2;

import sdk.SdkInitState;

import util.task.BackgroundExecutor;

public class AdmobRewardAd extends AbsRewardedAd implements InterstitialAdapter {
    /**
     * Null until LoadCallback.onAdLoaded sets it, and set back to null by onAdFailedToLoad; show
     * and getRevenuePair read it.
     */
    public RewardedAd rewardedAd;
    /**
     * Set by show; LoadCallback's paid-event handler reads it to report onAdShown to whichever
     * listener the latest show call passed.
     */
    public RewardedAdListener listener;
    public SdkInitState sdkInit;

    public AdmobRewardAd(SdkInitState sdkInit) {
        super("admob", "", "", "reward");
        this.sdkInit = sdkInit;
    }

    /***
     * 加载广告
     */
    @Override
    public void load(Context context, String unitId, String reqId, String cacheId, AdLoadListener loadListener, Bundle reqData) {
        this.unitId = unitId;
        this.reqId = reqId;
        this.cacheId = cacheId;
        this.reqData = reqData;
        Runnable runnable = () -> {
            loadOnMainThread(context, loadListener, unitId);
        };

        // When the SDK is ready the load starts at once on the calling thread; otherwise it is
        // queued, and the second runnable reports code 100 if initialisation fails.
        if (sdkInit.initialized) {
            runnable.run();
        } else {
            Logger.info("admob_reward", "wait sdk init");
            sdkInit.runAfterInit(runnable, new Runnable() {
                @Override
                public void run() {
                    Logger.info("admob_reward", "load error, by sdk init fail");
                    if (loadListener != null) {
                        loadListener.onFailure(context, 100, "sdk init error");
                    }
                }
            });
        }

    }


    /***
     * 显示广告
     */
    @Override
    public void show(Activity activity, RewardedAdListener rewardedAdListener) {
        Logger.info("admob_reward", "showAd");
        this.listener = rewardedAdListener;
        // A finishing or destroyed activity gets the same CONTEXT_NULL error as a null one.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Logger.info("admob_reward", "show error: context is null");
            if (listener != null) {
                listener.onAdFailed(this, AdError2.CONTEXT_NULL.code, AdError2.CONTEXT_NULL.message);
            }
            return;
        }
        activity.runOnUiThread(() -> showOnUiThread(rewardedAdListener, activity));

    }

    private void loadOnMainThread(Context context, AdLoadListener loadListener, String adUnitId) {
        Logger.info("admob_reward", "start load");
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Only an Activity is accepted. The listener is cast to adloader.LoadCallback so its
        // timeout can be cancelled before the error is reported with code -100.
        if (activity == null) {
            adloader.LoadCallback handler = (adloader.LoadCallback) loadListener;
            BackgroundExecutor.removeCallbacks2(handler.timeoutRunnable);
            handler.loader.reportError(context, -100, "context is not activity");
            return;
        }
        // 是否是主线程
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        // On the main thread the ad is requested directly; from any other thread the same request
        // is posted to the UI thread through loadRewardedAd. The request uses the application
        // context, and the activity goes only to LoadCallback for later notifications.
        if (isMainThread) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(AppState.sApplicationContext, adUnitId,
                    adRequest, new LoadCallback(AdmobRewardAd.this, activity, loadListener));
        } else {
            // A local copy is needed because activity is assigned twice above, so the lambda
            // cannot capture it.
            Activity activityLocal = activity;
            activity.runOnUiThread(() ->
                    loadRewardedAd(activityLocal, adUnitId, loadListener));
        }
    }

    private void loadRewardedAd(Activity activity, String adUnitId, AdLoadListener loadListener) {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(AppState.sApplicationContext, adUnitId,
                adRequest, new LoadCallback(AdmobRewardAd.this, activity, loadListener));
    }


    private void showOnUiThread(RewardedAdListener rewardedAdListener, Activity activity) {
        // The content callback is attached before show so that dismiss, click and show-failure
        // events reach the listener.
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenCallback(AdmobRewardAd.this, rewardedAdListener));
            rewardedAd.show(activity, rewardItem -> {
                // Handle the reward.
                AdmobRewardAd.this.onRewarded(rewardedAdListener, rewardItem);
            });
        } else {
            Logger.info("admob_reward", "show error: mInterstitialAd is null");
            if (listener != null) {
                listener.onAdFailed(AdmobRewardAd.this, AdError2.SHOW_ORIGINALAD_NULL.code, AdError2.SHOW_ORIGINALAD_NULL.message);
            }
        }
    }


    /**
     * Logs the reward amount and type; the listener is told only that a reward happened, not the
     * amount.
     */
    private void onRewarded(RewardedAdListener rewardedAdListener, RewardItem rewardItem) {
        Logger.info("admob_reward", LogMessageBuilder.create("onRewarded: rewardItem.amount:%s,type:%s").append(rewardItem.getAmount()).toString(), rewardItem.getType());
        if (rewardedAdListener != null) {
            rewardedAdListener.onAdRewarded(this);
        }
    }


    /**
     * Readiness depends only on rewardedAd being non-null: the pair is false with a reason, or
     * true with an empty message.
     */
    @Override
    public Pair getRevenuePair() {
        if (rewardedAd == null) {
            Logger.info("admob_reward", "cache not ready: rewardedAd is null");
            return new Pair(false, "cache not ready: rewardedAd is null");
        }
        Logger.info("admob_reward", LogMessageBuilder.create("cache is ready，unitid:").append(unitId).toString());
        return new Pair(true, "");
    }

}
