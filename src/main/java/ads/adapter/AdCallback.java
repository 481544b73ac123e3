package ads.adapter;

/** The result of one request for a unit: its string and the object it came with, or an error. */
public interface AdCallback {
    void onSuccess(String adString, String str2, Object ad);

    void onFailure(String errorMsg);
}
