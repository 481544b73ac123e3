package app.activation;

/**
 * Given the DID that the server issued for this device.
 */
public interface DidListener {
    /**
     * didInfo is what the server issued for this device.
     */
    void onDidInfo(DidInfo didInfo);
}
