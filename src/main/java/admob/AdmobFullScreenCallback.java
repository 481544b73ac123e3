/*
 * Relays the full-screen events of one shown Google Mobile Ads interstitial to the app's listener,
 * and logs each event under the admob_inters tag. The adapter installs one instance per show and
 * first stores the same listener in adapter.callback. The click, dismiss and impression events
 * read that field when they fire, while the show-failure path uses the listener captured here. A
 * dismissal also clears the adapter's loaded ad.
 */
package admob;

import ad.AbsInterstitialAd;

import app.log.Logger;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdmobFullScreenCallback extends FullScreenContentCallback {
    public final AdmobInterstitialAdapter adapter;
    public final AbsInterstitialAd.InterstitialAdListener listener;

    public AdmobFullScreenCallback(AdmobInterstitialAdapter adapter, AbsInterstitialAd.InterstitialAdListener listener) {
        super();
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        Logger.info("admob_inters", "Ad was clicked.");
        // adapter.callback is read when the event fires, so a later show with another listener
        // also redirects events that this older instance delivers.
        AbsInterstitialAd.InterstitialAdListener callback = adapter.callback;
        if (callback != null) {
            callback.onAdClicked(adapter);
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Logger.info("admob_inters", "Ad dismissed fullscreen content.");
        // Cleared before notifying so getRevenuePair already reports not ready, and a new load is
        // needed before the next show.
        adapter.interstitialAd = null;
        AbsInterstitialAd.InterstitialAdListener callback = adapter.callback;
        if (callback != null) {
            callback.onAdDismissed(adapter);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        Logger.info("admob_inters", "Ad failed to show fullscreen content.");
        AbsInterstitialAd.InterstitialAdListener callback = this.listener;
        if (callback != null) {
            // A null AdError is reported as code -100 with a fixed message, so the listener always
            // receives both a code and a text.
            if (error != null) {
                callback.onAdFailed(this.adapter, error.getCode(), error.getMessage());
            } else {
                callback.onAdFailed(this.adapter, -100, "admob  show error,msg is unknown");
            }
        }
    }

    @Override
    public void onAdImpression() {
        Logger.info("admob_inters", "Ad recorded an impression.");
        AbsInterstitialAd.InterstitialAdListener callback = adapter.callback;
        if (callback != null) {
            callback.onAdLoaded(adapter);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Logger.info("admob_inters", "Ad showed fullscreen content.");
    }
}
