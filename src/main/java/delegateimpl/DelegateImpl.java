package delegateimpl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.init.SdkInitializer;
import app.network.NetModule;
import app.network.NetUtils;
import app.state.AppState;
import modules.BaseNetModule;
import net.StatusCallback;

/**
 * Creates the SDK's modules and tells them about the app's lifecycle and connectivity.
 */
public class DelegateImpl implements StatusCallback, Application.ActivityLifecycleCallbacks {
    public static boolean installed;
    public final List<BaseNetModule> modules = new ArrayList<>();
    private int startedActivities;
    private boolean firstFrameShown;

    public void init(Context ctx) {
        AppState.sApplicationContext = ctx.getApplicationContext();
        AppState.sIsDebuggable = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        modules.add(new SdkInitializer());
        modules.add(new NetModule(null));
        for (BaseNetModule module : modules) {
            module.init();
        }
        NetUtils.listeners.add(new WeakReference<>(this));
        ((Application) ctx.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onStatusChanged(boolean networkAccessible, int responseCode) {
        for (BaseNetModule module : modules) {
            module.onConnectivityChanged(networkAccessible, responseCode);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppState.sIsActivityStarted = true;
        if (startedActivities++ == 0) {
            AppState.sIsAppInBackground = false;
            for (BaseNetModule module : modules) {
                module.onAppForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (BaseNetModule module : modules) {
            module.onActivityResumed(activity);
        }
        if (!firstFrameShown) {
            firstFrameShown = true;
            activity.getWindow().getDecorView().post(() -> {
                for (BaseNetModule module : modules) {
                    module.onFirstActivityFirstFrame(activity);
                }
            });
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            AppState.sIsAppInBackground = true;
            for (BaseNetModule module : modules) {
                module.onAppBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
