/*
 * Calls signWhenReady again, so the requesting guard and the channel check apply once more.
 */
package app.activation;

public class SignRetryTask implements Runnable {
    public final DidSigner signer;

    public SignRetryTask(DidSigner signer) {
        this.signer = signer;
    }

    public void run() {
        this.signer.signWhenReady();
    }
}
