/*
 * Declares account login, token and save operations whose results come back through callbacks that
 * carry either a value or a failure code and message.
 */
package sdk.callback;

import sdk.base.SdkService;

public interface AccountService extends SdkService {
  void login(String gameServer, LoginCallback callback);
  
  void requestToken(String token, String uid, StringCallback callback);
  
  void saveUserData(String token, String uid, String data, SaveCallback callback);
}
