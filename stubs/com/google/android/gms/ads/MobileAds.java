// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), an ad service that is
// not rebuilt here: only the members the SDK's AdMob adapters call. Nothing goes over a network.
// A load of any unit id is answered on the main thread after loadDelayMillis; it gets no fill
// (LoadAdError code 3) for an empty unit id or one a test put in noFill. A shown ad reports its
// impression, then its paid value (the micros a test gave its unit id, else 0, in USD), then its
// dismissal; a show fails when a test set showFails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class MobileAds {
    public static final Map<String, Long> revenueMicros = new HashMap<>();
    public static final Set<String> noFill = new HashSet<>();
    public static boolean showFails;
    public static long loadDelayMillis = 100;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }), 0);
    }

    /** Answers a load of the unit id: onLoaded, or onFailed with no fill. */
    public static void answerLoad(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty() || noFill.contains(adUnitId)) {
                onFailed.accept(new LoadAdError(3, "No fill."));
            } else {
                onLoaded.run();
            }
        }, loadDelayMillis);
    }

    /** Plays a shown ad: impression, paid value, then (on the next turn of the main thread) dismissal. */
    public static void answerShow(String adUnitId, FullScreenContentCallback callback, OnPaidEventListener paid, Runnable whileShown) {
        if (showFails) {
            callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad failed to show."));
            return;
        }
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        if (paid != null) {
            // Always USD here; the SDK reports the currency the earnings are in.
            paid.onPaidEvent(new AdValue(revenueMicros.getOrDefault(adUnitId, 0L), "USD"));
        }
        whileShown.run();
        // Dismissal follows at once here; the SDK reports it only when the user closes the ad.
        post(callback::onAdDismissedFullScreenContent, 0);
    }

    private static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
