/*
 * Handles a successful upload on the log thread: it clears the sending flag, drops the queue head,
 * counts and logs the sent events, deletes the item, then schedules a FlushRetryTask 800 ms later
 * to send the next batch.
 */
package app.stat;

import app.log.Logger;
import stats.StatEvent;
import stats.StatItem;

import java.util.Iterator;

public class SendSuccessTask implements Runnable {
    public final SendCallback callback;
    public final String result;

    public SendSuccessTask(SendCallback callback, String result) {
        this.callback = callback;
        this.result =  result;
    }

    @Override
    public void run() {
        // The response is logged only when the sent content was non-null; otherwise an empty
        // string is logged.
        Logger.info("StatService","res:%s", callback.content!=null? result:"");
        callback.statService.sending = false;
        if (callback.statService.sendQueue.size() > 0) {
            // Index 0 is removed because sendNext uploads sendQueue.get(0); an empty queue skips
            // the removal.
            StatItem head = callback.statService.sendQueue.remove(0);
            Logger.info("StatService", "has send:%s, %s", head.getPrefix(), head);
        }
        // sentCount grows by this item's event count, while the eventCount logged beside it counts
        // events recorded by StatEventTask.
        callback.statService.sentCount+=callback.item.getEvents().size();
        Logger.info("StatService",
                "count:%d, total:%d, id:%s", callback.item.getEvents().size(), callback.statService.eventCount, callback.item.getPrefix());
        Iterator<StatEvent> it = callback.item.getEvents().iterator();
        while (it.hasNext()) {
            StatEvent e = it.next();
            Logger.info("StatService", "logId:%s, %s", e.logId, e.logTime);
        }
        // The events are read for logging before delete() is called on the item.
        callback.item.delete();

        FlushRetryTask flushTask = new FlushRetryTask(this);
        StatService.getLogHandler().postDelayed(flushTask, 800);
    }
}
