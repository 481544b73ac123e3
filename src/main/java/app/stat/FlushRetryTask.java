/*
 * Posted 800 ms after a successful upload, it asks the same StatService for the next batch unless
 * a send has already started.
 */
package app.stat;

public class FlushRetryTask implements Runnable {
    public final SendSuccessTask successTask;

    public FlushRetryTask(SendSuccessTask successTask) {
        this.successTask = successTask;
    }

    @Override
    public void run() {
        StatService statService = successTask.callback.statService;
        if (!statService.sending) {
            statService.sendNext();
        }
    }
}
