/*
 * Wraps an AppLovin MAX interstitial behind the app's interstitial adapter. load stores the
 * request data, then runs an AdLoadRunnable at once if the SDK state reports initialized, or
 * defers it through runAfterInit with a failure callback. The runnable builds a MaxInterstitialAd
 * bound to an Activity and installs a listener that writes revenue, precision and the loaded MaxAd
 * back onto the owning instance. show checks readiness through getRevenuePair and then calls
 * showAd. Display, click, hide and display-failure events go to the listener passed to show, while
 * load outcomes go to the AdLoadListener passed to load.
 */
package ads.applovin;

import ad.AbsInterstitialAd;

import adapter.AdLoadListener;
import adapter.InterstitialAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import app.activation.LogMessageBuilder;
import app.log.Logger;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import errors.AdError2;

import java.math.BigDecimal;

import sdk.SdkInitState;

public class ApplovinInterstitialAd extends AbsInterstitialAd implements InterstitialAdapter {

    /**
     * Created only inside AdLoadRunnable.run, so it stays null until a load reaches an Activity
     * context; getRevenuePair checks it before show uses it.
     */
    public MaxInterstitialAd interstitialAd;
    public SdkInitState sdkManager;
    /**
     * Set by show before anything is displayed, so display-time MAX callbacks reach the caller of
     * show; null until show is first called.
     */
    public InterstitialAdListener listener;
    /**
     * Filled by onAdLoaded; getSubPlatform reads its network name.
     */
    public MaxAd maxAd;

    public ApplovinInterstitialAd(SdkInitState sdkManager) {
        super("applovin", "", "", "interstitial");
        this.sdkManager = sdkManager;
    }

    @Override
    public void load(final Context context, String unitId, String reqId, String cacheId, final AdLoadListener listener, Bundle mediationExtras) {
        this.unitId = unitId;
        this.reqId = reqId;
        this.cacheId = cacheId;
        this.reqData = mediationExtras;

        // reqData is dereferenced without a null check, so mediationExtras must be non-null or
        // this throws before any load starts.
        Logger.info("Applovin_Inter", LogMessageBuilder.create("loadAd.placeid；").append(this.reqData.getString("place_id")).toString());

        AdLoadRunnable adLoadRunnable = new AdLoadRunnable(this, context, listener, unitId);
        // When the SDK is already initialized the load runs synchronously on the calling thread;
        // otherwise the runnable waits in runAfterInit, and an init failure reports code 100 to
        // the load listener instead.
        if (sdkManager.initialized) {
            adLoadRunnable.run();
            return;
        }
        Logger.info("Applovin_Inter", "wait sdk init");
        sdkManager.runAfterInit(adLoadRunnable, new Runnable() {
            @Override
            public void run() {
                Logger.error("Applovin_Inter", "load error, by sdk init fail");
                if (listener != null) {
                    listener.onFailure(context, 100, "sdk init error");
                }
            }
        });
    }

    @Override
    public String getSubPlatform() {
        // Returns an empty string until a load has succeeded and stored the MaxAd.
        return maxAd != null ? maxAd.getNetworkName() : "";
    }

    /**
     * Returns a readiness verdict rather than revenue: first is false with a reason when the ad
     * object is missing or not ready, and true with an empty string otherwise.
     */
    @Override
    public Pair getRevenuePair() {
        if (interstitialAd == null) {
            Logger.info("Applovin_Inter", "show error: maxInterAd is null");
            return new Pair(false, "show error: maxInterAd is null");
        }
        if (!interstitialAd.isReady()) {
            Logger.info("Applovin_Inter", LogMessageBuilder.create("show error: maxInterAd is not ready，unitid:").append(unitId).toString());
            return new Pair(false, "show error: maxInterAd is not ready");
        }
        Logger.info("Applovin_Inter", LogMessageBuilder.create("show suc，unitid:").append(unitId).toString());
        return new Pair(true, "");
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        Logger.info("Applovin_Inter", "call showAd");
        // Stored before the readiness check so both the failure path below and the later MAX
        // callbacks use this listener.
        this.listener = listener;
        Pair pair = getRevenuePair();
        if (((Boolean) pair.first)) {
            // A null, destroyed or finishing Activity falls back to the no-argument showAd; a
            // usable one is passed to showAd directly.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                interstitialAd.showAd();
            } else {
                interstitialAd.showAd(activity);
            }
        } else {
            Logger.info("Applovin_Inter", "show error: cannot play");
            if (this.listener != null) {
                // Readiness failures are reported synchronously with SHOW_AD_NOT_OK rather than an
                // SDK error.
                this.listener.onAdFailed(this, AdError2.SHOW_AD_NOT_OK.code, AdError2.SHOW_AD_NOT_OK.message);
            }
        }
    }

    /**
     * Captures context, listener and unit id at load time so the load can run later, after SDK
     * init, and writes its results onto owner.
     */
    public class AdLoadRunnable implements Runnable {
        private Context context;
        private final ApplovinInterstitialAd owner;
        private AdLoadListener listener;
        private String unitId;

        public AdLoadRunnable(ApplovinInterstitialAd interstitialAd, Context context, AdLoadListener listener, String unitId) {
            this.owner = interstitialAd;
            this.context = context;
            this.listener = listener;
            this.unitId = unitId;
        }

        @Override
        public void run() {
            Logger.info("Applovin_Inter", "start load");
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            // The MAX ad is constructed with an Activity, so any other context, such as an
            // application context, fails with code 6 and no ad object is created.
            if (activity == null) {
                if (listener != null) {
                    listener.onFailure(context, 6, "context is not activity");
                }
                return;
            }
            // Each run replaces any earlier ad object on the owner, so the most recent load is the
            // one show uses.
            owner.interstitialAd = new MaxInterstitialAd(unitId, activity);
            owner.interstitialAd.setListener(new InterstitialEventListener(this));
            owner.interstitialAd.loadAd();
        }

        /**
         * Load outcomes go to the AdLoadListener captured by the runnable, while display-time
         * outcomes go to owner.listener as set by show.
         */
        public class InterstitialEventListener implements MaxAdListener {
            private AdLoadRunnable adLoadRunnable;

            public InterstitialEventListener(AdLoadRunnable adLoadRunnable) {
                this.adLoadRunnable = adLoadRunnable;
            }


            @Override
            public void onAdLoaded(MaxAd ad) {
                if (ad != null) {
                    // toPlainString avoids exponent notation, e.g. a revenue of 1.5E-4 is stored
                    // as "0.00015".
                    adLoadRunnable.owner.revenue = BigDecimal.valueOf(ad.getRevenue()).toPlainString();
                    adLoadRunnable.owner.revenuePrecision = ad.getRevenuePrecision();
                    adLoadRunnable.owner.maxAd = ad;
                }
                Logger.info("Applovin_Inter", "onAdLoaded,ad:" + ad);
                if (adLoadRunnable.listener != null) {
                    adLoadRunnable.listener.onSuccess(adLoadRunnable.owner);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Logger.info("Applovin_Inter", "onAdDisplayed.placeid；" + adLoadRunnable.owner.reqData.getString("place_id"));
                if (adLoadRunnable.owner.listener != null) {
                    // The show listener's onAdLoaded fires only at display time, immediately
                    // followed by onAdShown.
                    adLoadRunnable.owner.listener.onAdLoaded(adLoadRunnable.owner);
                    adLoadRunnable.owner.listener.onAdShown(adLoadRunnable.owner);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Logger.info("Applovin_Inter", "onAdClicked,ad:" + ad);
                if (adLoadRunnable.owner.listener != null) {
                    adLoadRunnable.owner.listener.onAdClicked(adLoadRunnable.owner);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Logger.info("Applovin_Inter", "onAdHidden,ad:" + ad);
                if (adLoadRunnable.owner.listener != null) {
                    adLoadRunnable.owner.listener.onAdDismissed(adLoadRunnable.owner);
                }

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Logger.info("Applovin_Inter", "onAdLoadFailed,adUnitId:" + adUnitId + ",code:" + (error != null ? error.getCode() : "-100") + ",msg:" + (error != null ? error.getMessage() : "msg is null"));
                if (adLoadRunnable.listener != null) {
                    // A null MaxError is reported as code -100 with the message "msg is null".
                    adLoadRunnable.listener.onFailure(adLoadRunnable.context, error != null ? error.getCode() : -100, error != null ? error.getMessage() : "msg is null");
                }

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Logger.info("Applovin_Inter", "onAdDisplayFailed,ad:" + ad + ",code:" + (error != null ? error.getCode() : AdError2.SHOW_PLAY_ERROR.code) + ",msg:" + (error != null ? error.getMessage() : AdError2.SHOW_PLAY_ERROR.message));
                if (adLoadRunnable.owner.listener != null) {
                    // A null MaxError is replaced by the SHOW_PLAY_ERROR code and message.
                    adLoadRunnable.owner.listener.onAdFailed(adLoadRunnable.owner, error != null ? error.getCode() : AdError2.SHOW_PLAY_ERROR.code, error != null ? error.getMessage() : AdError2.SHOW_PLAY_ERROR.message);
                }
            }
        }
    }
}
