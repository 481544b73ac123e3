package modules;

import android.app.Activity;

/**
 * A part of the SDK that delegateimpl.DelegateImpl creates and tells about the app's lifecycle
 * and connectivity.
 */
public class BaseNetModule {
    public BaseNetModule() {
    }

    /**
     * Every hook here does nothing, so a module overrides only the ones it needs.
     */
    public void init() {
    }

    public void onFirstActivityFirstFrame(Activity activity) {
    }

    public void onConnectivityChanged(boolean connected, int networkType) {
    }

    public void onAppForeground(Activity activity) {
    }

    public void onAppBackground(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }
}
