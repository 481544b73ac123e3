package ads.adapter;

/** The result of one request for a unit: its string and the object it came with, or an error. */
public interface AdCallback {
    void onSuccess(String adUnitId, String query, Object ad);

    /**
     * Carries only a message, with no unit id or code.
     */
    void onFailure(String errorMsg);
}
