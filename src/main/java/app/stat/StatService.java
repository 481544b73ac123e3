/*
 * Runs the stats upload pipeline: currentLog collects events, full logs move into sendQueue, and
 * sendNext uploads the head of the queue one item at a time through HttpRequests. The sending flag
 * allows only one upload at a time; sendLog sets it, and the success and failure tasks clear it,
 * as does a throw caught in sendNext. Timer ticks, send results and StatAgent callbacks are all
 * posted to the handler thread from getLogHandler, so they run one at a time. Construction loads
 * leftover files from disk, tries a first send and starts a 25 s flush timer.
 */
package app.stat;

import android.os.Handler;
import android.os.HandlerThread;

import app.config.AppConfig;
import app.log.Logger;
import app.state.AppState;
import device.DeviceIds;
import net.HttpRequests;
import stats.StatItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StatService {
    /**
     * Upper bound on queued items, shared with StatFileUtils; a full log that finds no room in
     * sendNext is dropped.
     */
    public static final int QUEUE_MAX_LIST = 200;
    /**
     * Both are created lazily by getLogHandler; logThread is the HandlerThread whose looper backs
     * the handler.
     */
    public static Handler logHandler;
    public static HandlerThread logThread;
    /**
     * Log that currently receives events; StatEventTask replaces it with a new one after sendNext
     * queues or drops it.
     */
    public StatItem currentLog;
    public final List<StatItem> sendQueue = new ArrayList<StatItem>();
    public int sentCount = 0;
    public int eventCount = 0;
    /**
     * Set from sendLog until a success task, a failure task or a throw caught in sendNext resets
     * it; sendNext and sendLog return early while it is set.
     */
    public boolean sending = false;
    /**
     * StatAgent sets this on pause and clears it on resume; StopTimerTask cancels the timer only
     * while it is true.
     */
    public boolean inBackground = false;
    /**
     * Null while no timer runs; startFlushTimer creates it and StopTimerTask cancels and clears
     * it.
     */
    public Timer flushTimer = null;

    public StatService() {
        // Init the pending log queue.
        try {
            // currentLog is still null at this point, so no file is excluded on this first load.
            StatFileUtils.loadPendingStats(sendQueue, currentLog);
            for (int i = 0; i < sendQueue.size(); i++) {
                StatItem item = sendQueue.get(i);
                Logger.info("StatService", "init,:mToSendQueue,size:"
                        + sendQueue.size() + ",item:" + item.getContent());
            }
            // A failure while loading or sending is logged and does not stop the timer from
            // starting below.
            sendNext();
        } catch (Throwable e) {
            Logger.logThrowable("StatService", e);
        }

        // Start flush timer.
       startFlushTimer();
    }

    /**
     * Synchronized so that concurrent first callers create only one thread and handler; later
     * calls return the same handler.
     */
    public static synchronized Handler getLogHandler() {
        if (logHandler == null) {
            logThread = new HandlerThread("LogH");
            logThread.start();
            logHandler = new Handler(StatService.logThread.getLooper());
        }
        return logHandler;
    }

    public void startFlushTimer() {
        if (flushTimer == null) {
            flushTimer = new Timer();
            // java.util.Timer runs tasks on its own thread, so each tick only posts sendNext to
            // the log handler instead of calling it directly.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Runnable runnable =
                            new Runnable() {
                                @Override
                                public void run() {
                                    sendNext();
                                }
                            };
                    StatService.getLogHandler().post(runnable);
                }
            };
            // The first tick comes after 25 s and then one every 25 s (25 * 1000 ms).
            flushTimer.schedule(task, 25 * 1000, 25 * 1000);
            Logger.info("StatService", "start timer");
        }
    }

    /**
     * sendNext passes the queue head here, which matters because SendSuccessTask removes index 0
     * on success.
     */
    public final void sendLog(StatItem item) {
        if (sending) {
            return;
        }
        sending = true;
        String json = item.getContent();
        // A null or empty payload cannot be uploaded, so the item is removed and the flag reset;
        // debug builds also throw, and the callers catch and log that.
        if ( json == null || json.isEmpty() ) {
            sendQueue.remove(item);
            sending = false;
            if (AppState.sIsDebuggable) {
                Logger.info("StatService", "sendToServer exception\uff0cdata:%s", item);
                throw new RuntimeException("data:" + item.toString());
            }
            return;
        }
        // The POST form carries the request time, the item's prefix as log_id and its JSON as
        // log_data, plus two fixed flags.
        HashMap fm = new HashMap();
        fm.put("request_time", "" + System.currentTimeMillis());
        fm.put("log_id", item.getPrefix());
        fm.put("log_data", json);
        fm.put("sct", "1");
        fm.put("log_raw", "1");
        String uri = AppConfig.ServerUris.STAT_URI;
        Logger.info("StatService", "send:%s, %s", item.getPrefix(), item.getContent());
        Logger.info("StatService", "url:%s, %s", uri, fm);
        // The result comes back through SendCallback, which posts the follow-up task to the log
        // handler; sending stays true until that task runs.
        HttpRequests.request(HttpRequests.HTTP_POST, uri, fm, new SendCallback(this, json, item));
    }

    /**
     * Debug-only dump of one event, called by StatEventTask after the event has been stored.
     */
    public final void logDebugDetails(String action, HashMap common, Map source) {
        if (AppState.sIsDebuggable) {
            StringBuilder sb = new StringBuilder();
            sb.append("------------action[" + action + "]\n");
            sb.append("------------source");
            sb.append("\n");
            if (!source.isEmpty()) {
                source.forEach((k, v) -> {
                    // This compares references, not text: keys written with the same string
                    // literal, as EventSender and StatEventTask do, are interned and so match and
                    // are skipped.
                    if (k != ("action_code")) {
                        sb.append(k);
                        sb.append("=");
                        sb.append(v);
                        sb.append("\n");
                    }
                });
            }
            sb.append("------------common");
            sb.append("\n");
            if (!common.isEmpty()) {
                common.forEach((k, v) -> {
                    if (k != ("source")) {
                        sb.append(k);
                        sb.append("=");
                        sb.append(v);
                        sb.append("\n");
                    }
                });
            }
            sb.append("\n");
            Logger.info("StatService_Simple", sb.toString());
        }
    }

    /**
     * Callers include StatEventTask, the flush timer, FlushRetryTask and StatAgent; each call
     * first moves a full currentLog out, then starts at most one upload.
     */
    public void sendNext() {
        // Queue the current log once it is full.
        // A full currentLog moves to the queue if there is room, and is cleared either way so
        // StatEventTask opens a new one.
        if (currentLog != null
                && currentLog.isFull()) {
            // Example: with 200 items already queued, a full currentLog is discarded instead of
            // queued.
            if (sendQueue.size() < QUEUE_MAX_LIST) {
                sendQueue.add(currentLog);
            }
            currentLog = null;
        }
        if (sending) {
            return;
        }
        if (sendQueue.isEmpty()) {
            return;
        }
        // Without a network connection or a device id the queue is left as it is, and a later call
        // tries again.
        if (HttpRequests.isNetworkAvailable()) {
            String devId = DeviceIds.getDid();
            if (devId == null || devId.isEmpty()
                    || sendQueue.isEmpty()) {
                return;
            }
            // Send the head of the queue
            StatItem head = sendQueue.get(0);
            // Any exception from sendLog, including the debug throw for empty content, is logged,
            // and the flag is reset so the next call can try again.
            try {
                sendLog(head);
            } catch (Throwable e) {
                Logger.logThrowable("StatService", e);
                sending = false;
            }
        }
    }


}
