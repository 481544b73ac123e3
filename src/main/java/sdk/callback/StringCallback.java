/*
 * Delivers a fetched string, or a failure code and message.
 */
package sdk.callback;

public interface StringCallback {
  void onGetFail(int code, String msg);
  
  void onGetSuc(String data);
}
