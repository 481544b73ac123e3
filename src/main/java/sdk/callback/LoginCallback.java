/*
 * Receives a login result: either a failure code and message, or user info.
 */
package sdk.callback;

import com.zenranor.woodsdk.bean.UserInfo;

public interface LoginCallback {
  void onLoginFail(int code, String msg);
  
  void onLoginSuc(UserInfo info);
}
