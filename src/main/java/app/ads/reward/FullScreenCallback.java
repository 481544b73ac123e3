package app.ads.reward;

import app.log.Logger;

import ad.AbsRewardedAd.RewardedAdListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Forwards AdMob full-screen events to the rewarded listener. Each forward is null-guarded, so a
 * missing listener only produces log lines.
 */
public class FullScreenCallback extends FullScreenContentCallback {
    public final AdmobRewardAd ad;
    public final RewardedAdListener listener;

    public FullScreenCallback(AdmobRewardAd ad, RewardedAdListener rewardedAdListener) {
        super();
        this.ad = ad;
        this.listener = rewardedAdListener;
    }

    /**
     * Called when the ad failed to show full screen content.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Logger.info("admob_reward", "Ad failed to show fullscreen content.");
        if (listener != null) {
            // A null error still produces a failure callback, with code -100 and a fixed message.
            if (adError != null) {
                listener.onAdFailed(ad, adError.getCode(), adError.getMessage());
            } else {
                listener.onAdFailed(ad, -100, "admob  show error,msg is unknown");
            }
        }
    }


    /**
     * Called when ad showed the full screen content.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        Logger.info("admob_reward", "Ad showed fullscreen content.");
    }

    /**
     * Called when ad dismissed full screen content.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        Logger.info("admob_reward", "Ad dismissed fullscreen content.");
        if (listener != null) {
            listener.onAdDismissed(ad);
        }
    }

    /**
     * Called when the ad was clicked.
     */
    @Override
    public void onAdClicked() {
        Logger.info("admob_reward", "Ad was clicked.");
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }


    /**
     * Called when ad is impression.
     */
    @Override
    public void onAdImpression() {
        Logger.info("admob_reward", "Ad recorded an impression.");
        // Called when ad is impression;
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }
}
