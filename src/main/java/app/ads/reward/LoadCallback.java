/*
 * Receives the AdMob rewarded-ad load result for an AdmobRewardAd. On success it stores the ad in
 * the adapter and installs a paid-event handler that records revenue and currency and reports
 * onAdShown to the adapter's show listener. It then notifies the load listener on the UI thread.
 * On failure it clears the adapter's ad and reports the error through the load listener's loader.
 * Both notifications are skipped when the activity is finishing or destroyed.
 */
package app.ads.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import adapter.AdLoadListener;

import util.task.BackgroundExecutor;

import app.activation.LogMessageBuilder;
import app.log.Logger;

import java.math.BigDecimal;

public class LoadCallback extends RewardedAdLoadCallback {
    public final AdmobRewardAd adapter;
    /**
     * Used only to post notifications to the UI thread and to check that the activity is still
     * alive.
     */
    public final Activity activity;
    public final AdLoadListener listener;

    public LoadCallback(AdmobRewardAd adapter, Activity activity, AdLoadListener loadListener) {
        super();
        this.adapter = adapter;
        this.activity = activity;
        this.listener = loadListener;
    }

    private void notifyAdLoaded(AdLoadListener listener) {
        if (listener != null) {
            listener.onSuccess(adapter);
        }
    }

    /***
     * 广告加载失败回调
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Clearing the ad makes getRevenuePair report not ready. The log line below therefore
        // always shows null.
        adapter.rewardedAd = null;
        Logger.info("admob_reward", LogMessageBuilder.create("onAdFailedToLoad,rewardedAd:").append(adapter.rewardedAd).toString());
        // If the activity is gone, the load listener never hears of the failure.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(() -> notifyAdFailed(listener, activity, loadAdError));
        }
    }

    /**
     * Expects the listener to be an adloader.LoadCallback. A null or empty message is replaced by
     * "msg is null" before it is reported.
     */
    public static void notifyAdFailed(AdLoadListener loadListener, Activity activity, LoadAdError loadAdError) {
        if (loadListener != null) {
            int code = loadAdError.getCode();
            String msg = TextUtils.isEmpty(loadAdError.getMessage()) ? "msg is null" : loadAdError.getMessage();
            adloader.LoadCallback handler = (adloader.LoadCallback) loadListener;
            // The load's timeout is cancelled before the failure is reported.
            BackgroundExecutor.removeCallbacks2(handler.timeoutRunnable);
            handler.loader.reportError(activity, code, msg);
        }
    }

    /***
     * 广告加载成功回调
     */
    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        // Stored before any notification, so show and getRevenuePair already see the ad by the
        // time onSuccess runs.
        adapter.rewardedAd = rewardedAd;
        Logger.info("admob_reward", "onAdLoaded,rewardedAd:" + rewardedAd);
        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {

                if (adValue != null) {
                    // Revenue is kept in currency units, so a value of 1500 micros is stored as
                    // "0.0015". A null value leaves the previous revenue and currency in place.
                    adapter.revenue = BigDecimal.valueOf(adValue.getValueMicros() / 1e6).toPlainString();
                    adapter.currency = adValue.getCurrencyCode();
                    Logger.info("admob_reward", "setOnPaidEventListener,or_revenue:%s,or_currenty:%s,revenue:%s,currency:%s"
                            , adValue.getValueMicros(), adValue.getCurrencyCode(), adapter.revenue, adapter.currency);
                } else {
                    Logger.info("admob_reward", "setOnPaidEventListener,or_revenue:%s,or_currenty:%s,revenue:%s,currency:%s"
                            , null, null, adapter.revenue, adapter.currency);
                }

                // onAdShown is reported from each paid event through the listener stored by the
                // most recent show call; if show has not set one, nothing is reported.
                if (adapter.listener != null) {
                    adapter.listener.onAdShown(adapter);
                }
            }
        });
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(() -> notifyAdLoaded(listener));
        }
    }
}
