package sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import adinit.AppIdRegistry;
import app.log.Logger;
import app.state.AppState;

/**
 * The initialisation of one platform's ad SDK (AdMob here, AppLovin in PlatformSdkInitializer);
 * its adapters wait on it before they load. A platform the account config gives no app id is not
 * initialised: whoever waits is told it failed.
 */
public class SdkInitState {
    public final String platform;
    /**
     * Volatile, so a read outside the lock sees the latest outcome.
     */
    public volatile boolean initialized;
    /**
     * Only read and written while holding this object's lock.
     */
    private boolean initializing;
    private final List<Runnable[]> waiting = new ArrayList<>();

    public SdkInitState() {
        this("admob");
    }

    protected SdkInitState(String platform) {
        this.platform = platform;
    }

    public void init() {
        synchronized (this) {
            // A call during a running init returns at once. Its waiters are served by that init's
            // finish.
            if (initialized || initializing) {
                return;
            }
            initializing = true;
        }
        // With no provider or no id, appId is "" and the wait ends in failure.
        String appId = AppIdRegistry.provider == null ? "" : AppIdRegistry.provider.getAppId(platform);
        Logger.info("SdkInitState", "init %s, app id:%s", platform, appId);
        if (TextUtils.isEmpty(appId)) {
            finish(false);
        } else {
            start(AppState.sApplicationContext, appId);
        }
    }

    /** Starts the SDK, which calls finish when it is done. The AdMob SDK reads its app id from the manifest. */
    protected void start(Context context, String appId) {
        MobileAds.initialize(context, status -> finish(true));
    }

    protected void finish(boolean success) {
        List<Runnable[]> done;
        synchronized (this) {
            // A failure leaves both flags false, so the next init or runAfterInit tries again.
            initialized = success;
            initializing = false;
            // The callbacks run on a copy, outside the lock. A callback may then call
            // runAfterInit, which adds to waiting, without disturbing the loop.
            done = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable[] callbacks : done) {
            // Slot 0 holds onReady and slot 1 holds onFail.
            callbacks[success ? 0 : 1].run();
        }
    }

    /** Runs onReady once the SDK is initialised (starting it if need be), onFail if that fails. */
    public void runAfterInit(Runnable onReady, Runnable onFail) {
        boolean ready;
        synchronized (this) {
            ready = initialized;
            if (!ready) {
                // Queued before init, so even a finish that happens at once inside init still runs
                // it.
                waiting.add(new Runnable[]{onReady, onFail});
            }
        }
        if (ready) {
            // Runs on the caller's thread. Queued callbacks run on whichever thread calls finish.
            onReady.run();
        } else {
            init();
        }
    }
}
