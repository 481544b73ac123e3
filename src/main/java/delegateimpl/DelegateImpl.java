/*
 * Builds the SDK's modules and services, initialises them, and then fans the app's lifecycle and
 * connectivity events out to them. init registers the services in ServiceLocator and calls init on
 * the modules it has added so far. It then creates the config manager, adds the ad module,
 * subscribes to network status and activity callbacks, and starts the device's activation.
 * Foreground and background are worked out from a count of started activities, which every module
 * and every LifecycleListener among them is told about.
 */
package delegateimpl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ads2.AdModule;
import analytics.CrashlyticsInitializer;
import app.activation.ActivationUtils;
import app.activation.DidInfo;
import app.activation.DidListener;
import app.activation.InstallReporter;
import app.activation.UserActionStat;
import app.device.DeviceUtils;
import app.init.SdkInitializer;
import app.log2.LifecycleListener;
import app.network.NetModule;
import app.network.NetUtils;
import app.pay.PayInitializer;
import app.stat.StatAgent;
import app.state.AppState;
import attribution.ThirdService;
import attribution.ThirdServiceImpl;
import channel.ChannelInfo;
import channel.ChannelInfoImpl;
import constant.ConfigKeys;
import modules.BaseNetModule;
import net.StatusCallback;
import prefs.PrefsEditor;
import sdk.callback.AccountService;
import sdk.callback.AccountServiceImpl;
import service.ServiceLocator;
import storage.Storage;

/**
 * Creates the SDK's modules and services, starts the device's activation (DID, install report,
 * sign, active time) and tells the modules about the app's lifecycle and connectivity.
 */
public class DelegateImpl implements StatusCallback, Application.ActivityLifecycleCallbacks, DidListener {
    public static boolean installed;
    public final List<BaseNetModule> modules = new ArrayList<>();
    /**
     * Activities started minus activities stopped; zero means no activity is visible and the app
     * is in the background.
     */
    private int startedActivities;
    private boolean firstFrameShown;

    public void init(Context ctx) {
        AppState.sApplicationContext = ctx.getApplicationContext();
        modules.add(new SdkInitializer());
        modules.add(new NetModule(null));
        modules.add(new StatAgent());
        modules.add(new PayInitializer());
        modules.add(new CrashlyticsInitializer());
        ServiceLocator.getContainer().register(ChannelInfo.class, (context, container) -> new ChannelInfoImpl(context));
        ServiceLocator.getContainer().register(AccountService.class, (context, container) -> new AccountServiceImpl());
        ServiceLocator.getContainer().register(ThirdService.class, (context, container) -> new ThirdServiceImpl(context));
        for (BaseNetModule module : modules) {
            module.init();
        }
        // Reading the lazy property creates the config manager at this point, after the first
        // modules' init has run.
        ConfigKeys.getManager();
        // Added after the init loop, so this method never calls AdModule's init; it still receives
        // every later lifecycle and connectivity callback.
        modules.add(new AdModule());
        // A weak reference, so the network listener list does not keep this delegate alive.
        NetUtils.listeners.add(new WeakReference<>(this));
        ((Application) ctx.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        ActivationUtils.start(this);
        new InstallReporter().installWhenReady();
        ActivationUtils.signDid();
        UserActionStat.INSTANCE.schedule();
    }

    /** Keeps the DID where DeviceUtils.getDid() reads it. */
    @Override
    public void onDidInfo(DidInfo didInfo) {
        DeviceUtils.did = didInfo.did;
        ((PrefsEditor) Storage.getPrefs()).putString("deviceinfokey_did", didInfo.did);
    }

    @Override
    public void onStatusChanged(boolean networkAccessible, int networkType) {
        for (BaseNetModule module : modules) {
            module.onConnectivityChanged(networkAccessible, networkType);
        }
        // A DID fetch that stopped while offline goes on once the network is back.
        if (networkAccessible && ActivationUtils.fetcher != null && ActivationUtils.fetcher.waitingRetry) {
            // The flag is cleared before the request, so a second status change arriving straight
            // after does not start the same retry twice.
            ActivationUtils.fetcher.waitingRetry = false;
            ActivationUtils.fetcher.request();
        }
    }

    private void onForegroundChanged(boolean foreground) {
        for (BaseNetModule module : modules) {
            if (module instanceof LifecycleListener) {
                ((LifecycleListener) module).onForegroundChanged(foreground, startedActivities);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppState.sIsActivityStarted = true;
        // Post-increment: only the change from 0 to 1 counts as coming to the foreground. With two
        // activities, the first start moves 0 to 1 and notifies the modules, while the second (1
        // to 2) does not.
        if (startedActivities++ == 0) {
            AppState.sIsAppInBackground = false;
            for (BaseNetModule module : modules) {
                module.onAppForeground(activity);
            }
            onForegroundChanged(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (BaseNetModule module : modules) {
            module.onActivityResumed(activity);
        }
        if (!firstFrameShown) {
            firstFrameShown = true;
            // Posting to the decor view delays the first-frame callbacks until the view is
            // attached and its queue reaches them; firstFrameShown makes this happen for one
            // resume only.
            activity.getWindow().getDecorView().post(() -> {
                for (BaseNetModule module : modules) {
                    module.onFirstActivityFirstFrame(activity);
                }
            });
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: only reaching 0 marks the background. Android starts a new activity
        // before it stops the old one, so moving between the app's own screens never drops the
        // count to 0.
        if (--startedActivities == 0) {
            AppState.sIsAppInBackground = true;
            for (BaseNetModule module : modules) {
                module.onAppBackground(activity);
            }
            onForegroundChanged(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only modules that implement LifecycleListener are told about pauses; a plain
        // BaseNetModule has no pause hook.
        for (BaseNetModule module : modules) {
            if (module instanceof LifecycleListener) {
                ((LifecycleListener) module).onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
