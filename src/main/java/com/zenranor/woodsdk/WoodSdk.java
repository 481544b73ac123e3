/*
 * Holds one static instance of each SDK service and a one-time initializer that every getter
 * depends on. initSdk reads the debuggable flag from the application info and sets Adjust product
 * mode from it. It then installs the JSON parser and the default delegate, keeps the application
 * context, runs delegate.init and only then marks the SDK initialized. Each getter throws a
 * RuntimeException until that flag is set, so initSdk or one of the init overloads must run first.
 */
package com.zenranor.woodsdk;

import setup.InitConfig;
import setup.InitListener;

import app.log.Logger;

import delegate.DelegateHolder;

import delegateimpl.DelegateImpl;

import json.JsonHelper;

import app.state.AppState;

import env.SdkEnv;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.Keep;

import com.zenranor.woodsdk.base.StatisticsService;
import com.zenranor.woodsdk.base.ad.WoodAdService;
import com.zenranor.woodsdk.base.device.WoodDeviceService;
import com.zenranor.woodsdk.base.pay.WoodPayService;
import com.zenranor.woodsdk.base.third.WoodThirdService;
import com.zenranor.woodsdk.base.user.WoodUserService;
import com.zenranor.woodsdk.json_gson.MyJsonParser;

public class WoodSdk {
    /**
     * Becomes true only after delegate.init returns normally; if that call throws, the flag stays
     * false and the next call runs the whole sequence again.
     */
    public static boolean initialized = false;
    public static final WoodAdService adService = new WoodAdService();
    public static final WoodPayService payService = new WoodPayService();
    public static final StatisticsService statisticsService = new StatisticsService();
    public static final WoodDeviceService deviceService = new WoodDeviceService();
    public static final WoodUserService userService = new WoodUserService();
    public static final WoodThirdService thirdPartyService = new WoodThirdService();

    public static final String TAG = "FGearSdk";

    @Keep
    public static void init(Context ctx) {
        // Passes no listener and no config, so the caller gets no completion notice.
        initSdk(ctx, null, null);
    }

    @Keep
    public static void init(Context ctx, InitListener listener) {
        initSdk(ctx, listener, null);
    }

    /**
     * Only the first call has any effect; a later call logs an error, tells its listener that the
     * SDK is started and returns, ignoring its config.
     */
    public static void initSdk(Context ctx, InitListener listener, InitConfig initConfig) {
        if (initialized) {
            Logger.e(TAG, "has init ,not init again");
            if (listener != null) listener.onInitComplete();
            return;
        }

        SdkEnv.InitTrace.start("", "");
        // Tests the FLAG_DEBUGGABLE bit of the manifest flags: a debuggable build yields true, any
        // other build yields false.
        AppState.sIsDebuggable = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // So Adjust product mode is on exactly when the build is not debuggable.
        SdkEnv.Flags.ADJUST_PRODUCT = !AppState.sIsDebuggable;
        JsonHelper.parser = new MyJsonParser();
        // install the default delegate only once
        if (!DelegateImpl.installed) {
            // The installed flag keeps a repeated run, such as one after a failed delegate.init,
            // from replacing the delegate already held.
            DelegateHolder.delegate = new DelegateImpl();
            DelegateImpl.installed = true;
        }
        // The cast requires the held delegate to be a DelegateImpl; any other type throws
        // ClassCastException here.
        DelegateImpl delegate = (DelegateImpl) DelegateHolder.delegate;
        // The application context is kept rather than ctx itself, so a passed Activity is not
        // held.
        AppState.sApplicationContext = ctx.getApplicationContext();
        delegate.init(ctx);
        initialized = true;
        SdkEnv.InitTrace.end();
        if (listener != null) listener.onInitComplete();
    }

    @Keep
    public static WoodAdService getAdService() {
        // The service objects exist from class load, but each getter hands one out only after
        // initSdk has finished.
        if (!initialized) throw new RuntimeException("not inited");
        return adService;
    }

    @Keep
    public static WoodDeviceService getDeviceService() {
        if (!initialized) throw new RuntimeException("not inited");
        return deviceService;
    }

    @Keep
    public static WoodPayService getPayService() {
        if (!initialized) throw new RuntimeException("not inited");
        return payService;
    }

    @Keep
    public static StatisticsService getStatisticsService() {
        if (!initialized) throw new RuntimeException("not inited");
        return statisticsService;
    }

    @Keep
    public static WoodThirdService getThirdPartyService() {
        if (!initialized) throw new RuntimeException("not inited");
        return thirdPartyService;
    }

    @Keep
    public static WoodUserService getUserService() {
        if (!initialized) throw new RuntimeException("not inited");
        return userService;
    }

}
