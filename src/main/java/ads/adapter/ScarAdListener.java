package ads.adapter;

/** Listener for an ad. */
public class ScarAdListener implements AdCallback {

    private com.unity3d.scar.adapter.common.DispatchGroup dispatchGroup;
    private ResultCallback resultCallback;

    /**
     * Both callbacks must be non-null; each handler calls them without a check.
     */
    public ScarAdListener(com.unity3d.scar.adapter.common.DispatchGroup dispatchGroup, ResultCallback resultCallback) {
        this(dispatchGroup, null, resultCallback);
    }

    public ScarAdListener(com.unity3d.scar.adapter.common.DispatchGroup dispatchGroup, ResultMap map, ResultCallback resultCallback) {
        this.dispatchGroup = dispatchGroup;
        this.resultCallback = resultCallback;
    }

    /** Forwards the result to the callback. */
    @Override
    public void onSuccess(String adUnitId, String query, Object ad) {
        // If onResult throws, dispatchGroup.leave() is skipped.
        resultCallback.onResult(adUnitId, query);
        dispatchGroup.leave();
    }

    /** Forwards the error message to the callback. */
    @Override
    public void onFailure(String errorMsg) {
        // dispatchGroup.leave() runs after the error, as after a success.
        resultCallback.onError(errorMsg);
        dispatchGroup.leave();
    }
}
