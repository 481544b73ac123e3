/*
 * Loads an interstitial for the placement id with the request AdConfig builds. On success the SCAR
 * interstitial listener is told, then the loaded listener. On failure only the error handler
 * hears, with the placement id and the error's message. The InterstitialAd passed to onAdLoaded is
 * not stored by this class.
 */
package adloaders;

import adconfig.AdConfig;
import adlisteners.AdListener;
import adlisteners.AdLoadedListener;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.AdsErrorHandler;
import com.unity3d.scar.adapter.common.ScarInterstitialAdListener;

/** Loads the placement's interstitial; a failed load goes to the error handler. */
public class InterstitialAdLoader {

    private final Context context;
    private final AdConfig adConfig;
    private final AdListener adListener;
    private final AdsErrorHandler errorHandler;
    private final ScarInterstitialAdListener interstitialListener;

    public InterstitialAdLoader(Context context, AdConfig adConfig, AdListener adListener, AdsErrorHandler errorHandler, ScarInterstitialAdListener interstitialListener) {
        this.context = context;
        this.adConfig = adConfig;
        this.adListener = adListener;
        this.errorHandler = errorHandler;
        this.interstitialListener = interstitialListener;
    }

    /**
     * Unlike the banner loader, this calls loadedListener without a null check, so it must be
     * non-null.
     */
    public void loadAd(final AdLoadedListener loadedListener) {
        InterstitialAd.load(context, adListener.getPlacementId(), adConfig.buildAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialListener.onAdLoaded();
                loadedListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Neither listener is told of a failure; the error handler is the only one
                // notified.
                errorHandler.handleError(adListener.getPlacementId(), loadAdError.getMessage());
            }
        });
    }
}
