package requests;

import com.google.android.gms.ads.AdRequest;

/** Builds the ad request a query or a load is made with. */
public interface AdRequestFactory {
    /**
     * A Google Mobile Ads request, as used for both query generation and loading.
     */
    AdRequest buildAdRequest();
}
