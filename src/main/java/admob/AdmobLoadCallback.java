/*
 * Receives the result of one interstitial load for AdmobInterstitialAdapter. On success it stores
 * the ad on the adapter and hooks paid events, which record revenue and currency there. It then
 * posts the success to the load listener on the activity's UI thread. On failure it clears the
 * stored ad and posts an error report through the listener's LoadCallback loader. Both
 * notifications are skipped once the activity is finishing or destroyed.
 */
package admob;

import adloader.LoadCallback;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ad.AbsInterstitialAd;

import app.log.Logger;

import java.math.BigDecimal;
import util.task.BackgroundExecutor;

import adapter.AdLoadListener;

public class AdmobLoadCallback extends InterstitialAdLoadCallback {
    public final AdmobInterstitialAdapter adapter;
    public final Activity activity;
    public final AdLoadListener listener;

    public AdmobLoadCallback(AdmobInterstitialAdapter adapter, Activity activity, AdLoadListener listener) {
        super();
        this.adapter = adapter;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Writes revenue and currency onto the adapter, then calls onAdShown on adapter.callback if
     * one is set. A null AdValue leaves the earlier values in place and only logs them. For
     * example, 2,500,000 micros gives 2.5, stored as "2.5"; toPlainString keeps small amounts out
     * of exponent notation.
     */
    private void onPaidEvent(AdValue value) {
        if (value != null) {
            // Revenue is kept in currency units, e.g. 1500 micros is stored as "0.0015".
            this.adapter.revenue = BigDecimal.valueOf(value.getValueMicros() / 1e6).toPlainString();
            this.adapter.currency = value.getCurrencyCode();
            Logger.info("admob_inters", "setOnPaidEventListener,or_revenue:%s,or_currenty:%s,revenue:%s,currency:%s",
                    value.getValueMicros(), value.getCurrencyCode(), this.adapter.revenue, this.adapter.currency);
        } else {
            Logger.info("admob_inters", "setOnPaidEventListener,or_revenue:%s,or_currenty:%s,revenue:%s,currency:%s",
                    null, null, this.adapter.revenue, this.adapter.currency);
        }
        AbsInterstitialAd.InterstitialAdListener callback = this.adapter.callback;
        if (callback != null) {
            callback.onAdShown(this.adapter);
        }
    }

    private void notifyLoaded(AdLoadListener listener) {
        if (listener != null) {
            listener.onSuccess(this.adapter);
        }
    }

    /**
     * Replaces an empty or null message with "msg is null", removes the listener's pending timeout
     * runnable and passes the SDK code to the loader. listener must be a LoadCallback, and error
     * must be non-null when a listener is given.
     */
    public static void notifyFailed(AdLoadListener listener, Activity activity, LoadAdError error) {
        if (listener != null) {
            int code = error.getCode();
            String message = TextUtils.isEmpty(error.getMessage()) ? "msg is null" : error.getMessage();
            LoadCallback loadCallback = (LoadCallback) listener;
            BackgroundExecutor.removeCallbacks2(loadCallback.timeoutRunnable);
            loadCallback.loader.reportError(activity, code, message);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Stored even if the activity has gone, so getRevenuePair can report ready although no
        // success was delivered.
        this.adapter.interstitialAd = interstitialAd;
        interstitialAd.setOnPaidEventListener(value -> onPaidEvent(value));
        Logger.info("admob_inters", "onAdLoaded,mInterstitialAd:" + this.adapter.interstitialAd);
        // Success is delivered on the UI thread and only while the activity is alive. notifyLoaded
        // still skips a null listener.
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.activity.runOnUiThread(() -> notifyLoaded(this.listener));
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Logger.info("admob_inters", "onAdFailedToLoad,loadAdError:" + error);
        // Drops any earlier ad so getRevenuePair reports not ready after a failed load.
        this.adapter.interstitialAd = null;
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.activity.runOnUiThread(() -> notifyFailed(this.listener, this.activity, error));
        }
    }
}
