/*
 * Sets up ad SDKs per network and hands out per-load ad adapters from the SDK states held in
 * adapters, keyed by platform name. initialize registers a listener, then waits on every SDK state
 * at once and counts each one down as it ends. Each SDK that reaches the first callback is
 * recorded in initializedAdapters under adapterLock, and listeners hear about it with a snapshot
 * of the names so far. When the count reaches zero, finishInitialization reports initialised
 * versus remaining network names and drops all listeners.
 */
package adplatform;

import android.content.Context;

import sdk.SdkInitState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapter.InterstitialAdapter;
import admob.AdmobInterstitialAdapter;
import ads.applovin.ApplovinInterstitialAd;
import ads.applovin.banner.AppLovinBannerAd;
import app.ads.reward.AdmobRewardAd;

public class AdPlatformSdkFactory {

    public static final String TAG = "AdPlatformSdkFactory";

    /**
     * SDK states keyed by platform name; both getAdapter and initialize read only this map.
     */
    public HashMap<String, SdkInitState> adapters = new HashMap<>();
    /**
     * In this class it only serves as the monitor that guards initializedAdapters.
     */
    public HashMap<String, SdkInitState> adapterLock = new HashMap<>();
    public HashMap<String, SdkInitState> initializedAdapters = new HashMap<>();

    public ArrayList<InitializationListener> listeners = new ArrayList<>();

    /**
     * Builds a fresh list on every call, so finishInitialization can remove names from it without
     * changing later results.
     */
    public final ArrayList getNetworkNames() {
        ArrayList networks = new ArrayList<>();
        networks.add("admob");
        networks.add("pangle");
        networks.add("applovin");
        networks.add("vungle");
        networks.add("facebook");
        networks.add("mintegral");
        networks.add("unity");
        return networks;
    }

    /**
     * A new adapter of the platform for the format, for one load (the adapter is the ad it
     * loads); null when there is no such adapter or the platform has no SDK.
     */
    public InterstitialAdapter getAdapter(String platform, String format) {
        // An unknown platform returns null before the format is looked at.
        SdkInitState sdk = adapters.get(platform);
        if (sdk == null) {
            return null;
        }
        if ("applovin".equals(platform)) {
            if ("interstitial".equals(format)) {
                return new ApplovinInterstitialAd(sdk);
            }
            if ("banner".equals(format)) {
                return new AppLovinBannerAd(sdk);
            }
        } else if ("admob".equals(platform)) {
            if ("interstitial".equals(format)) {
                return new AdmobInterstitialAdapter(sdk);
            }
            if ("reward".equals(format)) {
                return new AdmobRewardAd(sdk);
            }
        }
        // Any other pair, such as admob with banner or any pangle format, ends here with null.
        return null;
    }

    /**
     * Initialises the platform SDKs that are not yet initialised and tells the listener about
     * each one as it ends, then about all of them.
     */
    public void initialize(Context context, InitializationListener listener) {
        // The contains check stops a second initialize call from registering the same listener
        // twice and notifying it twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The values are copied so the loop walks a fixed set even if adapters changes while
        // callbacks run.
        List<SdkInitState> sdks = new ArrayList<>(adapters.values());
        // A one-element array lets both lambdas change the count, because captured locals must be
        // effectively final; it starts at the number of SDKs.
        int[] left = {sdks.size()};
        for (SdkInitState sdk : sdks) {
            sdk.runAfterInit(() -> {
                synchronized (adapterLock) {
                    initializedAdapters.put(sdk.platform, sdk);
                }
                notifyAdapterInitialized(sdk.platform);
                // With three SDKs, whichever of the six possible callbacks runs third takes the
                // count from 1 to 0 and triggers the final report.
                if (--left[0] == 0) {
                    finishInitialization();
                }
            }, () -> {
                if (--left[0] == 0) {
                    finishInitialization();
                }
            });
        }
    }

    public final void notifyAdapterInitialized(String adapterName) {
        if (listeners != null) {
            ArrayList initializedAdapterNames = new ArrayList();
            synchronized (adapterLock) {
                // Names are copied under the lock so listeners get a snapshot that later puts
                // cannot change.
                initializedAdapterNames.addAll(initializedAdapters.keySet());
            }
            for (InitializationListener listener : listeners) {
                listener.onAdapterInitialized(adapterName, initializedAdapterNames);
            }
        }
    }

    public final void finishInitialization() {
        if (listeners != null) {
            ArrayList initializedAdapterNames = new ArrayList();
            ArrayList allAdapterNames = getNetworkNames();
            synchronized (adapterLock) {
                initializedAdapterNames.addAll(initializedAdapters.keySet());
                // If admob and applovin are initialised, the second list becomes pangle, vungle,
                // facebook, mintegral and unity.
                allAdapterNames.removeAll(initializedAdapterNames);
            }
            for (InitializationListener listener : listeners) {
                listener.onInitializationComplete(initializedAdapterNames, allAdapterNames, new ArrayList());
            }
            // Clearing means each registered listener gets at most one completion call per
            // registration.
            listeners.clear();
        }
    }
}
