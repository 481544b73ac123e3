package adapter;

import android.content.Context;
import android.os.Bundle;

/**
 * A platform's adapter for one ad format; it is the ad it loads.
 */
public interface InterstitialAdapter {
    /**
     * Reports this load's single outcome to listener, as AdLoadListener describes.
     */
    void load(Context context, String unitId, String reqId, String cacheId, AdLoadListener listener, Bundle reqData);
}
