package adplatform;

import sdk.PlatformSdk;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tracks adapter state and notifies listeners of per-adapter and overall initialization.
 */
public class AdPlatformSdkFactory {

    public static final String TAG = "AdPlatformSdkFactory";

    public HashMap<String, PlatformSdk> adapters = new HashMap<>();
    /**
     * Used as the lock object for reading initializedAdapters.
     */
    public HashMap<String, PlatformSdk> adapterLock = new HashMap<>();
    public HashMap<String, PlatformSdk> initializedAdapters = new HashMap<>();

    public ArrayList<InitializationListener> listeners = new ArrayList<>();

    /**
     * A new list is returned each call, so callers may change it freely.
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

    public final void notifyAdapterInitialized(String adapterName) {
        if (listeners != null) {
            // The names are copied under the lock, and listeners are then called outside it with a
            // snapshot.
            ArrayList initializedAdapterNames = new ArrayList();
            synchronized (adapterLock) {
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
                // What is left is the not-initialized set; for example, if only admob and unity
                // are ready, the other five names remain.
                allAdapterNames.removeAll(initializedAdapterNames);
            }
            for (InitializationListener listener : listeners) {
                // The debug info list is always empty.
                listener.onInitializationComplete(initializedAdapterNames, allAdapterNames, new ArrayList());
            }
            // Listeners are cleared so completion is reported only once; later per-adapter calls
            // reach no one.
            listeners.clear();
        }
    }
}
