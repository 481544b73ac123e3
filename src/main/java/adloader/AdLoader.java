/*
 * Base class for ad loaders. Each instance holds placement data, a callback and a platform
 * factory, and gets a sequential id. Subclasses implement load and report the result through
 * LoaderCallback, passing themselves as the loader.
 */
package adloader;

import android.content.Context;
import android.os.Bundle;

import adplatform.AdPlatformSdkFactory;

import com.zenranor.woodsdk.bean.config.AdPlaceData;

import java.util.List;

public abstract class AdLoader {

    public AdPlaceData placeData;
    public LoaderCallback callback;
    public final AdPlatformSdkFactory platformFactory;

    public static int instanceCount = 0;
    /**
     * The static counter is shared by every subclass, so the first loader of any type gets id 1
     * and the next gets 2.
     */
    public int id = ++instanceCount;

    public AdLoader(LoaderCallback loaderCallback,
                    AdPlaceData adPlaceData,
                    AdPlatformSdkFactory platformFactory) {
        this.placeData = adPlaceData;
        this.platformFactory = platformFactory;
        this.callback = loaderCallback;
    }

    public abstract void load(Context context, String requestId, Bundle bundle, long startTime);

    public int getId() {
        return this.id;
    }

    public interface LoaderCallback {

        void onError(Context context, AdLoader adLoader, int code, String msg);

        void onLoaded(Context context, AdLoader adLoader, List list);
    }
}
