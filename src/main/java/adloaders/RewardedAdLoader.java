/*
 * Loads a rewarded ad for the placement id with the request AdConfig builds. On success the SCAR
 * rewarded listener is told, then the loaded listener. On failure only the error handler is
 * called, with the placement id and the error's message. The RewardedAd handed to onAdLoaded is
 * not stored by this class.
 */
package adloaders;

import adconfig.AdConfig;
import adlisteners.AdListener;
import adlisteners.AdLoadedListener;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.AdsErrorHandler;
import com.unity3d.scar.adapter.common.ScarRewardedAdListener;

/** Loads the placement's rewarded ad; a failed load goes to the error handler. */
public class RewardedAdLoader {

    private final Context context;
    private final AdConfig adConfig;
    private final AdListener adListener;
    private final AdsErrorHandler errorHandler;
    private final ScarRewardedAdListener rewardedListener;

    public RewardedAdLoader(Context context, AdConfig adConfig, AdListener adListener, AdsErrorHandler errorHandler, ScarRewardedAdListener rewardedListener) {
        this.context = context;
        this.adConfig = adConfig;
        this.adListener = adListener;
        this.errorHandler = errorHandler;
        this.rewardedListener = rewardedListener;
    }

    /**
     * loadedListener is called without a null check here, so callers must pass one.
     */
    public void loadAd(final AdLoadedListener loadedListener) {
        RewardedAd.load(context, adListener.getPlacementId(), adConfig.buildAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                rewardedListener.onAdLoaded();
                loadedListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                errorHandler.handleError(adListener.getPlacementId(), loadAdError.getMessage());
            }
        });
    }
}
