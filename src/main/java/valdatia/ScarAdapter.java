/*
 * Loads interstitial, banner and rewarded ads for an adapter built on ScarAdapterBase. The
 * constructor turns the request string into one AdConfig, which the query-info signals collector
 * and every loader made here share. Each load method builds its loader on the calling thread and
 * posts the loadAd call to the UI thread. Interstitial and rewarded loaders are recorded in the
 * inherited loadedAdLoaders under the listener's placement id once their load succeeds; banner
 * loaders are not recorded.
 */
package valdatia;

import adlisteners.AdListener;
import adlisteners.AdLoadedListener;

import adconfig.AdConfig;

import adloaders.BannerAdLoader;
import adloaders.InterstitialAdLoader;
import adloaders.RewardedAdLoader;

import ads.bundle.AdRequestInfo;

import privoria.QueryInfoGenerator;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.AdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarAdapter;
import com.unity3d.scar.adapter.common.ScarBannerAdListener;
import com.unity3d.scar.adapter.common.ScarInterstitialAdListener;
import com.unity3d.scar.adapter.common.ScarRewardedAdListener;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.ThreadUtils;

public class ScarAdapter extends ScarAdapterBase implements IScarAdapter {

    private AdConfig adConfig;
    public ScarAdapter(AdsErrorHandler handler, String request) {
        super(handler);
        adConfig = new AdConfig(new AdRequestInfo(request));
        // signalsCollector is inherited from the base class and reads the same AdConfig as the
        // loaders.
        signalsCollector = new QueryInfoGenerator(adConfig);
    }

    @Override
    public void loadInterstitialAd(final Context context, final AdListener adListener, ScarInterstitialAdListener interstitialListener) {
        final InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context, adConfig, adListener, errorHandler, interstitialListener);
        // Only the loader is built here; loading itself happens inside the Runnable handed to
        // ThreadUtils.runOnUiThread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAdLoader.loadAd(new AdLoadedListener() {
                    @Override
                    public void onAdLoaded() {
                        // The loader is recorded only in the success callback, so a failed load
                        // leaves no entry for this placement id.
                        ScarAdapter.this.loadedAdLoaders.put(adListener.getPlacementId(), interstitialAdLoader);
                    }
                });
            }
        });
    }

    @Override
    public void loadBannerAd(final Context context, RelativeLayout relativeLayout, final AdListener adListener, int width, int height, ScarBannerAdListener bannerListener) {
        final BannerAdLoader bannerAdLoader = new BannerAdLoader(context, relativeLayout, adConfig, adListener, width, height, errorHandler, bannerListener);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No listener is passed, so nothing here records the banner loader in
                // loadedAdLoaders.
                bannerAdLoader.loadAd(null);
            }
        });
    }

    @Override
    public void loadRewardedAd(final Context context, final AdListener adListener, ScarRewardedAdListener rewardedListener) {
        final RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(context, adConfig, adListener, errorHandler, rewardedListener);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedAdLoader.loadAd(new AdLoadedListener() {
                    @Override
                    public void onAdLoaded() {
                        // Same bookkeeping as the interstitial path: the rewarded loader is stored
                        // under its placement id only after it loads.
                        ScarAdapter.this.loadedAdLoaders.put(adListener.getPlacementId(), rewardedAdLoader);
                    }
                });
            }
        });
    }
}
