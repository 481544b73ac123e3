/*
 * Loads a banner for the placement id through an AdView, using the request that AdConfig builds.
 * The AdView is added to the layout at the stored width and height only after the load succeeds.
 * Then the SCAR banner listener is told, followed by the optional loaded listener. A failed load
 * reaches only the error handler, with the placement id and the load error's message.
 */
package adloaders;

import adconfig.AdConfig;
import adlisteners.AdListener;
import adlisteners.AdLoadedListener;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.AdsErrorHandler;
import com.unity3d.scar.adapter.common.ScarBannerAdListener;

/**
 * Loads the placement's banner and, once loaded, puts it into the layout at width x height; a
 * failed load goes to the error handler.
 */
public class BannerAdLoader {

    private final Context context;
    private final RelativeLayout relativeLayout;
    private final AdConfig adConfig;
    private final AdListener adListener;
    private final int width;
    private final int height;
    private final AdsErrorHandler errorHandler;
    private final ScarBannerAdListener bannerListener;

    public BannerAdLoader(Context context, RelativeLayout relativeLayout, AdConfig adConfig, AdListener adListener, int width, int height, AdsErrorHandler errorHandler, ScarBannerAdListener bannerListener) {
        this.context = context;
        this.relativeLayout = relativeLayout;
        this.adConfig = adConfig;
        this.adListener = adListener;
        this.width = width;
        this.height = height;
        this.errorHandler = errorHandler;
        this.bannerListener = bannerListener;
    }

    /**
     * A new AdView is made on each call, so two calls load, and may attach, two separate banners;
     * loadedListener may be null.
     */
    public void loadAd(final AdLoadedListener loadedListener) {
        final AdView adView = new AdView(context);
        adView.setAdUnitId(adListener.getPlacementId());
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Adding the view only here keeps a failed banner out of the layout; width and
                // height go straight into RelativeLayout.LayoutParams, so they are pixel sizes or
                // its MATCH_PARENT/WRAP_CONTENT constants.
                relativeLayout.addView(adView, new RelativeLayout.LayoutParams(width, height));
                bannerListener.onAdLoaded();
                if (loadedListener != null) {
                    loadedListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                errorHandler.handleError(adListener.getPlacementId(), loadAdError.getMessage());
            }
        });
        // The listener is set before the request starts, so both the loaded and the failed outcome
        // reach it.
        adView.loadAd(adConfig.buildAdRequest());
    }
}
