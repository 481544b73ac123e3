/*
 * Static helpers for scheduling Runnables. post, postDelayed and postOnMain pass work to
 * ThreadHelper, and removeCallbacks2 cancels a pending post along with any cached idle-handler
 * entry. getHandler builds a separate Handler on its own HandlerThread. All state lives in static
 * fields shared by every caller.
 */
package util.task;

import app.executor.IdleHandlers;
import app.executor.TaskExecutor;
import app.executor.ThreadHelper;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

public abstract class BackgroundExecutor {

    public static final int PRIORITY_BACKGROUND = 10;
    public static final int WORK_PRIORITY = 5;

    public static TaskExecutor executor;
    public static Handler handler;
    public static HandlerThread handlerThread;

    /**
     * On the first call this starts a HandlerThread named "TaskL" and binds the handler to its
     * looper. Later calls return that same handler.
     */
    public static Handler getHandler(){
        if (handler == null){
            handlerThread = new HandlerThread("TaskL");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    public static void setExecutor(TaskExecutor executor) {
        BackgroundExecutor.executor = executor;
    }

    public static void post(Runnable runnable){
        ThreadHelper.post(runnable, 0L);
    }

    public static void postDelayed(Runnable runnable, long delay){
        ThreadHelper.postDelayed(runnable, delay);
    }

    /**
     * A null runnable is ignored. Otherwise the runnable is posted with a zero delay through
     * ThreadHelper.postDelayed, not ThreadHelper.post.
     */
    public static void postOnMain(Runnable runnable){
        if (runnable != null) {
            ThreadHelper.postDelayed(runnable, 0L);
        }
    }

    public static void removeCallbacks2(Runnable runnable){
        if (runnable != null) {
            ThreadHelper.getHandler().removeCallbacks(runnable);
            HashMap<Runnable, Object> sMainThreadIdelRunnableCache = ThreadHelper.sMainThreadIdelRunnableCache;
            // The lock on the shared cache map keeps the size check and the removal together. A
            // runnable with no cache entry passes the result of remove for an absent key to
            // IdleHandlers.remove.
            synchronized (sMainThreadIdelRunnableCache) {
                if (sMainThreadIdelRunnableCache.size() > 0) {
                    IdleHandlers.remove(sMainThreadIdelRunnableCache.remove(runnable));
                }
            }
        }
    }

}
