/*
 * Keeps a per-placement queue of loaded ads and, on each start call, either answers from the queue
 * or begins a new load. hasReadyAd and getCachedAd look only at the head of the queue, and
 * removeCachedAd drops that head. A load is handed to a new ComplexAdLoader, which calls back into
 * onError or onLoaded here. Those methods queue the ads and pass the result to the IAdLoadCallback
 * that start stored. currentLoader and lastLoadTime together stop a second start from launching a
 * parallel load for three minutes.
 */
package adloader;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.zenranor.woodsdk.bean.config.AdPlaceData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import ad.AbsAd;
import adplatform.AdPlatformSdkFactory;
import app.bridge.SdkBridge;
import app.log.Logger;
import errors.AdError2;
import com.zenranor.woodsdk.base.ad.IAdLoadCallback;
import kotlin.Pair;

public class CachingAdLoader implements SdkBridge, AdLoader.LoaderCallback {
    public AdPlaceData placeData;

    public String tag = "AdLoader";

    /**
     * Each Pair holds an AbsAd and the elapsedRealtime at which it was queued, oldest first; the
     * cache methods lock on this list.
     */
    public final List<Pair> adCache = new LinkedList<>();

    public AdLoader currentLoader = null;
    public Bundle extras;
    public IAdLoadCallback listener;
    public static int loaderCount = 0;
    public long lastLoadTime;

    @Override
    public void setPayload(Object obj) {
        AdPlaceData adPlaceData = (AdPlaceData) obj;
        Logger.info(tag, "update,old:%s,new:%s", placeData, adPlaceData);
        // A null payload is ignored, so the previous placement data stays in use.
        if (adPlaceData != null) {
            placeData = adPlaceData;
        }
    }

    @Override
    public Object getPayload() {
        return placeData;
    }

    public CachingAdLoader(AdPlaceData adPlaceData, AdPlatformSdkFactory platformFactory) {
        loaderCount++;
        // The static loaderCount numbers instances in creation order, giving tags AdLoader_1,
        // AdLoader_2 and so on.
        tag = tag + "_" +  loaderCount;
        this.placeData = adPlaceData;
        this.platformFactory = platformFactory;
    }

    public final AdPlatformSdkFactory platformFactory;

    /**
     * Peeks at the head without removing it, so a caller that consumes the ad follows up with
     * removeCachedAd; an empty cache gives null.
     */
    @Override
    public AbsAd getCachedAd() {
        AbsAd adInfo;
        synchronized (adCache) {
            if (!adCache.isEmpty()) {
                adInfo = (AbsAd) adCache.get(0).getFirst();
                Logger.info(tag, "get ad from cache:" + adInfo);
                return adInfo;
            }
            return null;
        }
    }

    @Override
    public void removeCachedAd() {
        // Drops the oldest cached ad, if there is one.
        synchronized (adCache) {
            if (!adCache.isEmpty()) adCache.remove(0);
        }
    }

    /**
     * Ready means the head ad's getRevenuePair().first is true. Later ads are not examined, so a
     * head that is not ready makes the answer false.
     */
    @Override
    public boolean hasReadyAd() {
        synchronized (adCache) {
            boolean ready = false;
            if (adCache.isEmpty()) {
                return false;
            }
            if (((Boolean) ((AbsAd) adCache.get(0).getFirst()).getRevenuePair().first)) {
                ready = true;
            }
            return ready;
        }
    }

    @Override
    public void start(Context context, Bundle bundle, IAdLoadCallback loadListener) {
        // A cached ad younger than 2 hours answers at once; an older one is dropped below.
        if (hasReadyAd() && SystemClock.elapsedRealtime() - (Long) adCache.get(0).getSecond() < 120 * 60 * 1000) {
            if (loadListener != null) {
                loadListener.onAdLoaded();
                return;
            }
            return;
        }

        final String loadId = UUID.randomUUID().toString();

        if (placeData == null) {
            AdError2 error = AdError2.ADPLACEMENT_ERROR;
            notifyLoadError(error.code, error.message);
            return;
        }
        final long nowMillis = System.currentTimeMillis();
        AdLoader adLoader = currentLoader;
        // a load started less than 3 minutes ago is treated as still running
        if (adLoader != null && nowMillis - lastLoadTime < 3 * 60 * 1000) {
            if (loadListener != null) {
                // The newest non-null listener replaces the stored one, so only that listener
                // hears how the running load ends.
                listener = loadListener;
            }
            Logger.info(tag, placeData.id + " is loading :" + adLoader.getId());
            return;
        }
        // Reached when the head is ready but stale, or when no ad is ready. Example: the head was
        // queued at elapsed 0 and now is 2 h 5 min, so isFresh is false and every older pair is
        // removed. If a younger ready ad becomes the head, the caller is answered without a load.
        if (hasReadyAd()) {
            if (hasReadyAd()) {
                long now = SystemClock.elapsedRealtime();
                boolean isFresh = false;
                synchronized (adCache) {
                    long cachedTime = (Long) adCache.get(0).getSecond();

                    if (now - cachedTime < 120 * 60 * 1000) {
                        isFresh = true;
                    }
                }
                // cached ads older than 2 hours are dropped
                if (!isFresh) {
                    List<Pair> expiredList = new ArrayList<>();
                    synchronized (adCache) {
                        for (Pair curPair : adCache) {
                            long time = (Long) curPair.getSecond();
                            // A pair aged exactly 120 minutes is neither fresh above nor removed
                            // here.
                            if (now - time > 120 * 60 * 1000) {
                                expiredList.add(curPair);
                            }
                        }
                        adCache.removeAll(expiredList);

                        Logger.info(tag, "remove timeout ad:" + placeData.id + ",remove:" + expiredList.size() + ", cur:" + adCache.size());
                    }
                }
            }

            if (hasReadyAd()) {
                Logger.info(tag, placeData.id + "not start load, by has ad");
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                    return;
                }
                return;
            }
        }
        Logger.info(tag, "start load:" + placeData.id);
        // The new loader gets this object as its callback, so its result comes back through
        // onError or onLoaded below.
        currentLoader = new ComplexAdLoader(this, placeData, this.platformFactory);
        extras = bundle;
        if (bundle == null) {
            extras = new Bundle();
        }
        // lastLoadTime uses wall-clock time, while cache ages use elapsedRealtime; each is
        // compared only with its own kind.
        lastLoadTime = nowMillis;
        if (loadListener != null) {
            this.listener = loadListener;
        }
        currentLoader.load(context, loadId, extras, nowMillis);
    }

    @Override
    public void onError(Context context, AdLoader adLoader, int code, String msg) {
        Logger.info(tag, "load failed:" + placeData.id + ",code:" + code + ", msg:" + msg + ", loader:" + adLoader.getId());
        // Errors from a loader that is no longer current, such as one replaced after the
        // three-minute window, are logged but not passed on.
        if (adLoader == currentLoader) {
            currentLoader = null;
            notifyLoadError(code, msg);
        }
    }

    public final void notifyLoadError(int code, String msg) {
        Logger.info(tag, "load failed:" + placeData.id + ",code:" + code + ", msg:" + msg);
        IAdLoadCallback listener = this.listener;
        if (listener != null) {
            listener.onAdLoadError(code, msg);
        }
    }

    @Override
    public void onLoaded(Context context, AdLoader adLoader, List list) {
        Logger.info(tag, "load suc:" + placeData.id + ",ad size:" + list.size());
        // Unlike in onError, ads from a loader that is no longer current are still queued, and the
        // listener is still told.
        if (adLoader == currentLoader) {
            currentLoader = null;
        }
        synchronized (adCache) {
            for (AbsAd adInfo : (List<AbsAd>) list) {
                // Each ad gets its own insertion time, which start later checks against the
                // two-hour limit.
                adCache.add(new Pair(adInfo, SystemClock.elapsedRealtime()));
            }
        }
        IAdLoadCallback listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
