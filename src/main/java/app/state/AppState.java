/*
 * Holds process-wide static state: the debug flag, package and process names, the application
 * Context, process and foreground flags, startup timestamps and the SdkBridge delegate. The four
 * timestamps start at -1, meaning not yet recorded. Within this class only setDelegate assigns a
 * field after initialization.
 */
package app.state;

import android.content.Context;

import app.bridge.SdkBridge;

/**
 * "全局"静态状态
 */
public abstract class AppState {

    /**
     * 是否调试
     */
    public static boolean sIsDebuggable;

    public static String sPackageName;
    public static String sCurProcessName;

    /**
     * 缓存全局{@link Context}：{@link android.app.Application} 的 {@link Context}
     */
    public static Context sApplicationContext;
    /**
     * 当前进程是否为主进程
     */
    public static boolean sIsMainProcess;
    /**
     * 当前APP是否处于后台
     */
    public static boolean sIsAppInBackground;
    /**
     * 当前{@link android.app.Activity}是否已启动
     */
    public static boolean sIsActivityStarted;

    /**
     * 进程启动耗时
     */
    public static long sProcessStartConsumeTime = -1;
    /**
     * {@link android.app.Application#onCreate()} 开始执行的时间
     */
    public static long sAppOncreateTime = -1;
    /**
     * {@link android.app.Application#onCreate()} 执行结束的时间
     */
    public static long sAppOncreateEndTime = -1;
    /**
     * 主界面启动时间
     */
    public static long sMainActivityStartTime = -1;
    /**
     * Null until setDelegate stores a bridge; each call replaces the previous one.
     */
    public static SdkBridge sDelegate;

    public static void setDelegate(SdkBridge delegate) {
        AppState.sDelegate = delegate;
    }
}
