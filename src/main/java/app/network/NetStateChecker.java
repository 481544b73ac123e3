/*
 * Refreshes the cached network info, then resets the retry state when online or, when offline with
 * no retry pending, starts a chain of delayed rechecks. In both cases it then notifies listeners
 * with the current network type at once. The retry chain notifies again when a recheck finds the
 * network, and gives up after its fourth failed recheck (5, 10, 15 and 20 seconds apart). idle is
 * false while either part runs.
 */
package app.network;

import android.content.Context;

import app.state.AppState;
import util.task.BackgroundExecutor;

public class NetStateChecker implements Runnable {
    /**
     * May be null; the info fetch is then skipped and isNetworkAvailable returns false, which
     * starts a retry chain.
     */
    public final Context context;

    public NetStateChecker(Context context) {
        this.context = context;
    }

    public void run() {
        if (context != null) {
            NetUtils.cachedNetworkInfo = NetUtils.fetchActiveNetworkInfo(context);
        }
        NetUtils.setIdle(false);
        // Clearing reconnectTask makes the next scheduleCheck create a new checker instead of
        // reposting this one.
        if (NetUtils.isNetworkAvailable(context)) {
            NetUtils.reconnectTask = null;
            NetUtils.retryCount = 0;
            NetUtils.retryTask = null;
        } else if (NetUtils.retryTask == null) {
            NetUtils.retryTask = new Runnable() {
                public void run() {
                    // The fetch prefers the application context, but availability is still judged
                    // with the captured context.
                    Context ctx = AppState.sApplicationContext;
                    if (ctx == null) {
                        ctx = context;
                    }
                    if (ctx != null) {
                        NetUtils.cachedNetworkInfo = NetUtils.fetchActiveNetworkInfo(ctx);
                    }
                    NetUtils.setIdle(false);
                    if (NetUtils.isNetworkAvailable(context)) {
                        NetUtils.reconnectTask = null;
                        NetUtils.retryCount = 0;
                        NetUtils.retryTask = null;
                        NetUtils.getNetworkInfo(context);
                        // Cancels any pending task before notifying listeners of the recovered
                        // network type.
                        if (NetUtils.pendingTask != null) {
                            BackgroundExecutor.removeCallbacks2(NetUtils.pendingTask);
                        }
                        int type = NetUtils.getNetworkType(context);
                        NetUtils.notifyListeners(type);
                    } else if (++NetUtils.retryCount < 4) {
                        // each retry waits five seconds longer than the previous one
                        // retryCount was already incremented, so retries 1, 2 and 3 are posted 10,
                        // 15 and 20 seconds later.
                        int delay = NetUtils.retryCount > 0 ? NetUtils.retryCount * 5000 : 0;
                        BackgroundExecutor.getHandler().postDelayed(NetUtils.retryTask, delay + 5000);
                    } else {
                        // After the fourth failed recheck, the cache and tasks are cleared so the
                        // next broadcast starts from scratch.
                        NetUtils.cachedNetworkInfo = null;
                        NetUtils.reconnectTask = null;
                        NetUtils.retryTask = null;
                        synchronized (NetUtils.class) {
                        }
                    }
                    NetUtils.setIdle(true);
                }
            };
            // Called from scheduleCheck, retryCount is 0, so the first recheck runs 5 seconds
            // later.
            int delay = NetUtils.retryCount > 0 ? NetUtils.retryCount * 5000 : 0;
            BackgroundExecutor.getHandler().postDelayed(NetUtils.retryTask, delay + 5000);
        }
        // Runs on both branches, so listeners hear the current type immediately, e.g. 10 while
        // offline.
        if (NetUtils.pendingTask != null) {
            BackgroundExecutor.removeCallbacks2(NetUtils.pendingTask);
        }
        NetUtils.getNetworkInfo(context);
        int type = NetUtils.getNetworkType(context);
        NetUtils.notifyListeners(type);
        NetUtils.setIdle(true);
    }
}
