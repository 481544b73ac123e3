/*
 * Connects app lifecycle callbacks and event logging to a StatService that lives on the stats log
 * thread. The constructor registers this agent as EventSender's sink and posts the creation of the
 * service, so service stays null until that task runs. Each lifecycle callback also posts to the
 * same thread, which orders it after the creation. A pause marks the service as in background and
 * schedules a timer stop; a resume clears the mark, restarts the timer and tries a send.
 */
package app.stat;

import app.log2.EventSender;
import app.log2.LifecycleListener;

import android.app.Activity;

import modules.BaseNetModule;
import util.task.BackgroundExecutor;

public class StatAgent extends BaseNetModule implements LifecycleListener {
    /**
     * This is the same key that EventSender fills with sdk when it is missing.
     */
    public static final String KEY_FROM = "s_from";
    public StatService service;

    public StatAgent() {
        EventSender.setSink(StatAgent.this);
        postToLogThread(() ->
                initService());
    }

    private void initService() {
        service = new StatService();
    }

    @Override
    public void onForegroundChanged(boolean foreground, int startedActivities) {
        // On the log thread, a flush happens only when the app is reported in the foreground and
        // the service is not flagged as in background.
        Runnable doFlush = () -> flushIfIdle(foreground);
        StatService.getLogHandler().post(doFlush);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        StatService.getLogHandler().post(new Runnable() {
            @Override
            public void run() {
                // The flag is set on pause. 4500 ms later, StopTimerTask cancels the flush timer
                // if the flag is still set.
                StatAgent.this.service.inBackground = true;
                StopTimerTask stopTimer = new StopTimerTask(StatAgent.this.service);
                BackgroundExecutor.postDelayed(stopTimer, 4500L);
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Runnable startTimerTask = new Runnable() {
            @Override
            public void run() {
                StatService service = StatAgent.this.service;
                // On resume, a set flag is cleared, the flush timer is restarted and a send is
                // attempted.
                if (service.inBackground) {
                    // Clearing the flag makes a pending StopTimerTask leave the timer alone;
                    // startFlushTimer does nothing if the timer was never cancelled.
                    service.inBackground = false;
                    service.startFlushTimer();
                    service.sendNext();
                }
            }
        };
        StatService.getLogHandler().post(startTimerTask);
    }

    /**
     * Called only from the runnable posted by onForegroundChanged, so it reads service on the log
     * thread.
     */
    private void flushIfIdle(boolean foreground) {
        if (foreground && !service.inBackground) {
            service.sendNext();
        }
    }

    /**
     * The constructor uses this to build StatService on the log thread instead of the caller's
     * thread.
     */
    public final void postToLogThread(Runnable runnable) {
        StatService.getLogHandler().post(runnable);
    }
}
