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

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

public class ScarAdapter extends k_2 implements f_2 {

    private AdConfig adConfig;
    /**
     * One AdConfig built from the request string is shared by the query generator and by every
     * loader this adapter creates.
     */
    public ScarAdapter(d_2 handler, String request) {
        super(handler);
        adConfig = new AdConfig(new AdRequestInfo(request));
        a = new QueryInfoGenerator(adConfig);
    }

    @Override
    public void d(final Context context, final AdListener adListener, h_2 interstitialListener) {
        final InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context, adConfig, adListener, d, interstitialListener);
        // Only the loader is built here; loading itself happens inside the Runnable handed to
        // l_2.a.
        l_2.a(new Runnable() {
            @Override
            public void run() {
                interstitialAdLoader.loadAd(new AdLoadedListener() {
                    @Override
                    public void onAdLoaded() {
                        // The interstitial loader is stored under its placement id only after its
                        // load succeeds, never when loading fails.
                        ScarAdapter.this.b.put(adListener.getPlacementId(), interstitialAdLoader);
                    }
                });
            }
        });
    }

    @Override
    public void e(final Context context, RelativeLayout relativeLayout, final AdListener adListener, int width, int height, g_2 bannerListener) {
        final BannerAdLoader bannerAdLoader = new BannerAdLoader(context, relativeLayout, adConfig, adListener, width, height, d, bannerListener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                // Banners pass no loaded listener, so unlike interstitial and rewarded loaders
                // they are never stored under a placement id.
                bannerAdLoader.loadAd(null);
            }
        });
    }

    @Override
    public void g(final Context context, final AdListener adListener, i_2 rewardedListener) {
        final RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(context, adConfig, adListener, d, rewardedListener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                rewardedAdLoader.loadAd(new AdLoadedListener() {
                    @Override
                    public void onAdLoaded() {
                        // As with interstitials, the rewarded loader is stored by placement id
                        // only on a successful load.
                        ScarAdapter.this.b.put(adListener.getPlacementId(), rewardedAdLoader);
                    }
                });
            }
        });
    }
}
