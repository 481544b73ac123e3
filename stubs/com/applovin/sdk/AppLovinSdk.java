// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), an ad service that is not rebuilt
// here: only the members the SDK's AppLovin adapters call. Nothing goes over a network.
// initialize answers on the main thread. A load of any unit id is answered on the main thread
// after loadDelayMillis with an ad whose revenue is what a test gave its unit id (0 otherwise); it
// gets no fill (MaxError 204) for an empty unit id or one a test put in noFill. A shown
// interstitial reports displayed, then (on the next turn of the main thread) hidden; a show fails
// when the ad is not loaded or a test set showFails.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class AppLovinSdk {
    public static final Map<String, Double> revenues = new HashMap<>();
    public static final Set<String> noFill = new HashSet<>();
    public static boolean showFails;
    public static long loadDelayMillis = 100;
    private static AppLovinSdk instance;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /**
     * The configuration is ignored here; MAX starts with its SDK key and mediation provider.
     */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration() {
        }), 0);
    }

    /** Answers a load of the unit id: onLoaded with the ad, or onFailed with no fill. */
    public static void answerLoad(String adUnitId, Consumer<MaxAd> onLoaded, Consumer<MaxError> onFailed) {
        post(() -> {
            // Not part of MAX: the ad classes here call it to answer their loads.
            if (adUnitId == null || adUnitId.isEmpty() || noFill.contains(adUnitId)) {
                onFailed.accept(new MaxError(204, "No Fill"));
            } else {
                onLoaded.accept(new MaxAd(adUnitId, revenues.getOrDefault(adUnitId, 0.0)));
            }
        }, loadDelayMillis);
    }

    public static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
