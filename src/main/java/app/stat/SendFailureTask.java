/*
 * Handles a failed upload on the log thread by clearing the sending flag and logging the
 * exception; the item stays in the queue, so a later sendNext retries it.
 */
package app.stat;

import app.log.Logger;

public class SendFailureTask implements Runnable {
    public final SendCallback callback;
    public final Exception exception;

    public SendFailureTask(SendCallback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        callback.statService.sending = false;
        Logger.logThrowable("StatService", exception);
    }
}
