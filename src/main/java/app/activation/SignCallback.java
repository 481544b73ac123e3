/*
 * Handles the sign reply: success is only logged, and failures are retried through SignRetryTask.
 */
package app.activation;

import app.log.Logger;
import net.HttpRequests;
import util.task.BackgroundExecutor;

public class SignCallback implements net.Logger {
    public final DidSigner signer;

    public SignCallback(DidSigner signer) {
        this.signer = signer;
    }

    public void log(String requestId, Exception e, String status) {
        this.signer.requesting = false;
        e.toString();
        // Retries only while the network is available, at most 11 times (count 0 through 10), each
        // after 500 ms; failures while offline are not retried.
        if (this.signer.retryCount <= 10 && HttpRequests.isNetworkAvailable()) {
            Logger.info("DidSign", "request error:" + e.toString());
            this.signer.retryCount++;
            BackgroundExecutor.postDelayed(new SignRetryTask(this.signer), 500);
        }
    }

    public void log(String requestId, String response) {
        this.signer.requesting = false;
        Logger.info("DidSign", "requestSignDid success");
    }
}
