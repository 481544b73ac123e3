package sdk.callback;

/**
 * Reports a string result: an int code and message on failure, the value on success.
 */
public interface StringCallback {
  void onGetFail(int paramInt, String paramString);
  
  void onGetSuc(String paramString);
}
