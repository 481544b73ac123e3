package ads.adapter;

/** Listener for an ad. */
public class ScarAdListener implements AdCallback {

    private com.unity3d.scar.adapter.common.a_2 adCallback;
    private ResultCallback errorCallback;

    /**
     * Both callbacks must be non-null; each handler calls them without a check.
     */
    public ScarAdListener(com.unity3d.scar.adapter.common.a_2 adCallback, ResultCallback errorCallback) {
        this(adCallback, null, errorCallback);
    }

    public ScarAdListener(com.unity3d.scar.adapter.common.a_2 adCallback, ResultMap map, ResultCallback errorCallback) {
        this.adCallback = adCallback;
        this.errorCallback = errorCallback;
    }

    /** Forwards the result to the callback. */
    @Override
    public void onSuccess(String adString, String str2, Object ad) {
        // If onResult throws, adCallback.b() is skipped.
        errorCallback.onResult(adString, str2);
        adCallback.b();
    }

    /** Forwards the error message to the callback. */
    @Override
    public void onFailure(String errorMsg) {
        // adCallback.b() runs after the error, as after a success.
        errorCallback.onError(errorMsg);
        adCallback.b();
    }
}
