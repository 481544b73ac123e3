/*
 * Delayed retry for a failed install request; it calls installWhenReady again unless an earlier
 * attempt has already succeeded.
 */
package app.activation;

public class InstallRetryTask implements Runnable {

    public final InstallReporter reporter;

    public InstallRetryTask(InstallReporter reporter) {
        this.reporter = reporter;
    }

    public void run() {
        if (!reporter.installSucceeded) {
            reporter.installWhenReady();
        }
    }
}
