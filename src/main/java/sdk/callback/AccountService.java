package sdk.callback;

import sdk.base.SdkService;

/**
 * Every result arrives through the passed callback; no method here returns a value.
 */
public interface AccountService extends SdkService {
  void login(String paramString, LoginCallback paramLoginCallback);
  
  void requestToken(String paramString1, String paramString2, StringCallback paramStringCallback);
  
  void saveUserData(String paramString1, String paramString2, String paramString3, SaveCallback paramSaveCallback);
}
