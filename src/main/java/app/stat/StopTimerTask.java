/*
 * Run 4500 ms after a pause, it cancels and clears the flush timer only if the service is still
 * flagged as in background, so a resume within that window keeps the timer running.
 */
package app.stat;

import app.log.Logger;

public class StopTimerTask implements Runnable {
    public final StatService service;

    public StopTimerTask(StatService statService) {
        this.service = statService;
    }

    @Override
    public void run() {
        if (this.service.inBackground && this.service.flushTimer != null) {
            Logger.info("StatService", "stop timer!");
            this.service.flushTimer.cancel();
            // Clearing the field lets startFlushTimer build a new Timer on resume, since a
            // cancelled Timer cannot schedule tasks again.
            this.service.flushTimer = null;
        }
    }
}
