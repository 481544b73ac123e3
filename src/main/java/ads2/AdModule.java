/*
 * Ties ad setup to app lifecycle events. Construction installs an app-id lookup over the account
 * config, registers and starts the two SDK initializers, starts the ad service's platforms, and
 * exposes that service as the AdLoader. Preloads then run per scene: cold run or config update
 * once the preloader's config is valid, first frame, network return, and return from background.
 * Platform init results land in initedPlatforms.
 */
package ads2;

import service.ServiceLocator;

import ads.AdService;
import ads.callback.AdPreloader;
import ads.callback.AdStateListener;

import loader.AdLoader;

import adinit.AppIdRegistry;

import adplatform.InitializationListener;

import app.log.Logger;
import app.state.AppState;

import android.app.Activity;
import android.os.Bundle;

import com.zenranor.woodsdk.bean.config.AdPlatFormInfo;
import com.zenranor.woodsdk.bean.config.PlatformConfig;
import com.zenranor.woodsdk.bean.config.PreloadScene;

import config2.AccountConfig;

import modules.BaseNetModule;

import net.HttpRequests;

import platforms.PlatformSdkInitializer;

import sdk.SdkInitState;

import kotlin.collections.CollectionsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdModule extends BaseNetModule {


    /**
     * Static and weak so the activity can be handed to preloads without keeping it alive.
     */
    public static WeakReference<Activity> activityWeakReference = new WeakReference<>(null);
    public AdService adManager = new AdService();

    /**
     * Cleared and refilled on each init callback, so it holds only the latest reported list of
     * initialized adapter names.
     */
    public List<String> initedPlatforms = new ArrayList<>();
    /**
     * Zero means no background since the last foreground; otherwise it is the wall-clock time the
     * app went to background.
     */
    public static long lastBackgroundTime = 0;

    public AdModule() {
        Logger.info("Ad_Module", "init!");
        // SDK setup runs first. AdLoader can only be resolved from the locator once initAdSdk has
        // returned.
        initAdSdk();
        // Every resolution of AdLoader returns this module's single adManager.
        ServiceLocator.getContainer().register(AdLoader.class, (context, locator) -> {
            return adManager;
        });
    }

    @Override
    public void onFirstActivityFirstFrame(Activity activity) {
        Logger.info("Ad_Module", "on afterFirstActivityFirstFrame:%s!", activity);
        activityWeakReference = new WeakReference<>(activity);
        preloadAds(PreloadScene.FirstActivityScene.INSTANCE);
    }

    @Override
    public void onConnectivityChanged(boolean isConnect, int connectType) {
        // The flag and type arguments are ignored. When the network is up, platform init is
        // retried before the net-connect preload.
        if (HttpRequests.isNetworkAvailable()) {
            adManager.initPlatforms(AppState.sApplicationContext, platformInitCallback);
            preloadAds(PreloadScene.NetConnectScene.INSTANCE);
        }
    }

    @Override
    public void onAppForeground(Activity activity) {
        Logger.info("Ad_Module", "on app foreground:%s!", activity);
        // Only a return from background counts as a warm run. After going to background at 1000 ms
        // the value is 1000, so this preload runs, and the reset to zero keeps a later foreground
        // with no background in between from repeating it.
        if (lastBackgroundTime > 0) {
            preloadAds(PreloadScene.WarmRunScene.INSTANCE);
        }
        lastBackgroundTime = 0;
    }

    @Override
    public void onAppBackground(Activity activity) {
        Logger.info("Ad_Module", "on app to background:%s!", activity);
        lastBackgroundTime = System.currentTimeMillis();
    }


    public final void preloadAds(PreloadScene scene) {
        Logger.info("Ad_Module", "preloadAds");
        // This is null before the first frame or after the activity is collected, and the preload
        // still runs with it.
        Activity context = activityWeakReference != null ? activityWeakReference.get() : null;
        Logger.info("Ad_Module", "preloadAds, real start");
        AdPreloader.INSTANCE.preloadAds(
                adManager,
                scene,
                context,
                "",
                new Bundle(),
                null);

    }


    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor's initAdSdk passes it on.
     */
    public InitializationListener platformInitCallback = new InitializationListener() {
        @Override
        public void onInitializationComplete(List initializedAdapterNames, List notInitializedAdapterNames, List debugInfo) {
            Logger.info("Ad_Module", "on one platform inited:%s, fail:%s", initializedAdapterNames.toString(), notInitializedAdapterNames.toString());
            initedPlatforms.clear();
            initedPlatforms.addAll(initializedAdapterNames);
        }

        @Override
        public void onAdapterInitialized(String adapterName, List initializedAdapterNames) {
            Logger.info("Ad_Module", "on one platform inited:%s, list:%s", adapterName, initializedAdapterNames);
            initedPlatforms.clear();
            initedPlatforms.addAll(initializedAdapterNames);
        }
    };

    public final void initPlatforms() {
        // SdkInitState always runs before PlatformSdkInitializer. The ad service's adapters wait
        // on these same two.
        SdkInitState[] initQueue = new SdkInitState[]{new SdkInitState(), new PlatformSdkInitializer()};
        for (SdkInitState sdk : initQueue) {
            // Entries are keyed by each initializer's platform, so a repeated key replaces the
            // earlier entry. All registration finishes before any init call.
            adManager.getLoaderRegistry().adapters.put(sdk.platform, sdk);
        }
        CollectionsKt.listOf(initQueue).forEach(SdkInitState::init);
    }

    public final void initAdSdk() {
        // Set before the initializers start, so any app-id lookup made during them goes through
        // this provider.
        AppIdRegistry.provider = new AppIdRegistry.Provider() {

            @Override
            public String getAppId(String platform) {
                PlatformConfig platformConfig = AccountConfig.INSTANCE.getValue();
                List<AdPlatFormInfo> adPlatFormInfoList = null;
                if (platformConfig != null) {
                    adPlatFormInfoList = platformConfig.getPlatforms();
                }
                // Returns the appid of the first entry whose platform equals the request. For
                // example, entries "a" and "b" with a request for "b" give b's appid. No config,
                // an empty list or no match gives an empty string.
                if (adPlatFormInfoList != null && !adPlatFormInfoList.isEmpty()) {
                    for (AdPlatFormInfo info : adPlatFormInfoList) {
                        if (info.platform != null && info.platform.equals(platform)) {
                            return info.appid;
                        }
                    }
                }
                return "";
            }
        };
        initPlatforms();
        adManager.initPlatforms(AppState.sApplicationContext, platformInitCallback);
        adManager.registerMediationListener();

        // If config is not yet valid, the config-update preload waits for onStart. Otherwise the
        // cold-run preload fires now.
        if (!AdPreloader.INSTANCE.isValid()) {
            AdPreloader.INSTANCE.addConfigListener(new AdStateListener() {
                @Override
                public void onStart() {
                    // Platform init is repeated once config is ready, before the config-update
                    // preload.
                    adManager.initPlatforms(AppState.sApplicationContext, platformInitCallback);
                    Logger.info("Ad_Module", "on config ready!");
                    preloadAds(PreloadScene.ConfigUpdateScene.INSTANCE);
                }

                @Override
                public void onStop() {

                }
            });
        } else {
            Logger.info("Ad_Module", "config is ready!");
            preloadAds(PreloadScene.ColdRunScene.INSTANCE);
        }

    }
}
