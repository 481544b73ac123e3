/*
 * Posts runnables to the main thread through one Handler on the main looper, created lazily on
 * first use.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Runs tasks on the main thread.
 */
public abstract class ThreadHelper {
    public static String TAG = "ThreadHelper";
    public static final HashMap<Runnable, Object> sMainThreadIdelRunnableCache = new HashMap<>();
    private static Handler handler;

    /**
     * Synchronized so that concurrent first calls cannot create two handlers.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * post is only another name for postDelayed; delay is in milliseconds, as Handler expects.
     */
    public static void post(Runnable runnable, long delay) {
        postDelayed(runnable, delay);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        getHandler().postDelayed(runnable, delay);
    }
}
