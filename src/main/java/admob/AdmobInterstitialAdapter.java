/*
 * Loads and shows a Google Mobile Ads interstitial for one ad unit behind the app's
 * InterstitialAdapter interface. load records the request ids and starts the request at once, or
 * after the SDK finishes initializing. The request runs on the main thread with an
 * AdmobLoadCallback, which stores the loaded ad in interstitialAd. show later switches to the UI
 * thread, installs an AdmobFullScreenCallback and shows that stored ad. getRevenuePair reports
 * readiness from the same field.
 */
package admob;

import adloader.LoadCallback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ad.AbsInterstitialAd;

import adapter.AdLoadListener;
import adapter.InterstitialAdapter;

import sdk.SdkInitState;

import app.activation.LogMessageBuilder;
import app.log.Logger;
import app.state.AppState;
import util.task.BackgroundExecutor;

import errors.AdError2;

public class AdmobInterstitialAdapter extends AbsInterstitialAd implements InterstitialAdapter {
    /**
     * Holds the loaded ad or null. AdmobLoadCallback.onAdLoaded sets it, and a failed load or a
     * dismissal clears it. Both the readiness check and the show path read it.
     */
    public InterstitialAd interstitialAd;
    /**
     * Holds the listener of the latest show. The full-screen and paid-event callbacks read it when
     * they fire, so it must be set before ad.show runs.
     */
    public InterstitialAdListener callback;
    public SdkInitState sdkInitializer;

    public AdmobInterstitialAdapter(SdkInitState sdkInitializer) {
        super("admob", "", "", "interstitial");
        this.sdkInitializer = sdkInitializer;
    }

    private void loadAdOnUi(Activity activity, String unitId, AdLoadListener listener) {
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(AppState.sApplicationContext, unitId, request, new AdmobLoadCallback(this, activity, listener));
    }

    private void startLoad(Context context, AdLoadListener listener, String unitId) {
        Logger.info("admob_inters", "start load");
        // A non-Activity context fails the load at once. The listener is cast to LoadCallback,
        // which throws ClassCastException for any other type. Its timeout runnable is removed, and
        // the loader receives code -100.
        Activity activity = (context instanceof Activity) ? (Activity) context : null;
        if (activity == null) {
            LoadCallback loadCallback = (LoadCallback) listener;
            BackgroundExecutor.removeCallbacks2(loadCallback.timeoutRunnable);
            loadCallback.loader.reportError(context, -100, "context is not activity");
            return;
        }
        // The SDK load is always issued on the main thread. If the caller is already there it runs
        // directly; otherwise it is posted to the activity's UI thread through loadAdOnUi.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(AppState.sApplicationContext, unitId, request, new AdmobLoadCallback(this, activity, listener));
        } else {
            activity.runOnUiThread(() -> loadAdOnUi(activity, unitId, listener));
        }
    }

    private void showAdOnUi(InterstitialAdListener listener, Activity activity) {
        // Stored before the null checks, so both failure reports below and all later full-screen
        // events go to this listener.
        this.callback = listener;
        if (this.interstitialAd != null) {
            this.interstitialAd.setFullScreenContentCallback(new AdmobFullScreenCallback(this, listener));
        }
        InterstitialAd ad = this.interstitialAd;
        if (ad == null) {
            Logger.info("admob_inters", "show error: mInterstitialAd is null");
            InterstitialAdListener currentCallback = this.callback;
            if (currentCallback != null) {
                AdError2 error = AdError2.SHOW_ORIGINALAD_NULL;
                currentCallback.onAdFailed(this, error.code, error.message);
            }
            return;
        }
        if (activity == null) {
            Logger.info("admob_inters", "show error: context is null");
            InterstitialAdListener currentCallback = this.callback;
            if (currentCallback != null) {
                AdError2 error = AdError2.CONTEXT_NULL;
                currentCallback.onAdFailed(this, error.code, error.message);
            }
            return;
        }
        ad.show(activity);
    }

    @Override
    public void load(Context context, String unitId, String reqId, String cacheId, AdLoadListener listener, Bundle reqData) {
        this.unitId = unitId;
        this.reqId = reqId;
        this.cacheId = cacheId;
        this.reqData = reqData;
        Runnable runnable = () -> startLoad(context, listener, unitId);
        // Load runs now if initialized, otherwise after init.
        if (this.sdkInitializer.initialized) {
            runnable.run();
        } else {
            Logger.info("admob_inters", "wait sdk init");
            // Init failure reports code 100 straight to listener.onFailure. The other load
            // failures instead go through the LoadCallback loader after removing its timeout.
            Runnable failureRunnable = new Runnable() {
                @Override
                public void run() {
                    Logger.info("admob_inters", "load error, by sdk init fail");
                    if (listener != null) {
                        listener.onFailure(context, 100, "sdk init error");
                    }
                }
            };
            this.sdkInitializer.runAfterInit(runnable, failureRunnable);
        }
    }

    @Override
    public Pair getRevenuePair() {
        // Returns (FALSE, reason) while no ad is held and (TRUE, "") while one is. For example,
        // after a dismissal every call returns FALSE until a new load succeeds.
        if (this.interstitialAd == null) {
            Logger.info("admob_inters", "cache not ready: mInterstitialAd is null");
            return new Pair(Boolean.FALSE, "cache not ready: mInterstitialAd is null");
        }
        Logger.info("admob_inters", LogMessageBuilder.start("cache is ready，unitid:").append(this.unitId).toString());
        return new Pair(Boolean.TRUE, "");
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        Logger.info("admob_inters", "showAd");
        // A null, finishing or destroyed activity ends the show silently. No listener method is
        // called, and callback keeps its previous value.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(() -> showAdOnUi(listener, activity));
    }
}
