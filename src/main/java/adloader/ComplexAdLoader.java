/*
 * Tries the placement's ad requests one at a time, in list order, and stops at the first success.
 * load checks the placement, puts one OneLoader per non-null AdRequest into pendingLoaders and
 * starts the first. Each OneLoader reports back here, with this object as its callback. On an
 * error, the failing loader leaves the list and the new head is loaded with the requestId, extras
 * and startTime that load saved, so load must run before any fallback.
 */
package adloader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenranor.woodsdk.bean.config.AdPlaceData;
import com.zenranor.woodsdk.bean.config.AdRequest;

import java.util.ArrayList;
import java.util.List;

import adplatform.AdPlatformSdkFactory;
import app.log.Logger;
import errors.AdError2;

public class ComplexAdLoader extends AdLoader implements AdLoader.LoaderCallback {
    public String tag = "ComplexLoad";

    public String requestId;
    public long startTime;
    public Bundle extras;
    public ArrayList<OneLoader> pendingLoaders = new ArrayList();

    /**
     * Success from any loader is forwarded to the outer callback with this loader as the source,
     * even when that loader has already left pendingLoaders.
     */
    @Override
    public void onLoaded(Context context, AdLoader adLoader, List it) {
        Logger.info(tag, "notify success:" + it.size());
        synchronized (this.pendingLoaders) {
            if (pendingLoaders.contains(adLoader)) {
                pendingLoaders.remove(adLoader);
            }
        }
        this.callback.onLoaded(context, this, it);
    }

    @Override
    public void onError(Context context, AdLoader loader, int code, String msg) {
        Logger.info(this.tag, "notify error:" + code + ", " + msg);

        AdLoader nextLoader;
        synchronized (this.pendingLoaders) {
            // Errors from a loader that is not in the list, such as a second report from one
            // already removed, are dropped, so no request is retried twice.
            if (this.pendingLoaders.isEmpty() || !this.pendingLoaders.contains(loader)) {
                return;
            }
            this.pendingLoaders.remove(loader);

            nextLoader = null;
            // Example: with requests A, B and C, a failure from A loads B, a failure from B loads
            // C, and a failure from C passes C's code and message up.
            if (!pendingLoaders.isEmpty()) {
                nextLoader = pendingLoaders.get(0);
            }
        }

        // fall back to the next pending request, or report the failure when none is left
        if (nextLoader == null) {
            callback.onError(context, this, code, msg);
        } else {
            nextLoader.load(context, requestId, this.extras, this.startTime);
        }
    }

    @Override
    public void load(Context context, String requestId, Bundle bundle, long startMillis) {
        if (placeData == null) {
            AdError2 error = AdError2.ADPLACEMENT_ERROR;
            callback.onError(context, this, error.code, error.message);
            return;
        }
        Logger.info(tag, "load:" + placeData.id);
        if (TextUtils.isEmpty(placeData.format)) {
            AdError2 error = AdError2.FORMAT_ERROR;
            callback.onError(context, this, error.code, error.message);
            return;
        }

        this.requestId = requestId;
        this.startTime = startMillis;
        this.extras = bundle;

        ArrayList<AdRequest> priorityRequestList = new ArrayList<>();
        if (placeData.adRequests != null) {
            priorityRequestList.addAll(placeData.adRequests);
        }
        if (priorityRequestList.isEmpty()) {
            AdError2 error = AdError2.ADREQUEST_ERROR;
            callback.onError(context, this, error.code, error.message);
            return;
        }


        OneLoader currentLoader = null;
        synchronized (this.pendingLoaders) {
            // A fresh list replaces any list from an earlier load call, so old loaders that report
            // later no longer match.
            this.pendingLoaders = new ArrayList<>(priorityRequestList.size());
            for (AdRequest adRequest : priorityRequestList) {
                if (adRequest != null) {
                    currentLoader = new OneLoader(adRequest, this, placeData, this.platformFactory);
                    this.pendingLoaders.add(currentLoader);
                }
            }
            if (this.pendingLoaders.size() > 0) {
                currentLoader = this.pendingLoaders.get(0);
            }
        }
        // Null when every AdRequest in the list was null.
        if (currentLoader == null) {
            AdError2 error = AdError2.LOADER_ERROR;
            callback.onError(context, this, error.code, error.message);
            return;
        }
        currentLoader.load(context, requestId, bundle, startMillis);
    }

    public ComplexAdLoader(AdLoader.LoaderCallback loaderCallback, AdPlaceData adPlaceData, AdPlatformSdkFactory platformFactory) {
        super(loaderCallback, adPlaceData, platformFactory);
        // Reads adPlaceData.id, so construction needs non-null placement data.
        tag = tag + "_" + adPlaceData.id;
    }
}
