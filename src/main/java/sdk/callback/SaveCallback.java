/*
 * Reports the result of a save: a failure code and message, or success with no data.
 */
package sdk.callback;

public interface SaveCallback {
  void onSaveFail(int code, String msg);
  
  void onSaveSuc();
}
