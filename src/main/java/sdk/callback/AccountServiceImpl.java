/*
 * Each call puts its arguments in a map, POSTs it through HttpRequests to one server address, and
 * turns the two net.Logger callbacks into the game's callback. The data callback means success.
 * The error callback passes on the error's message, with the envelope status made into a numeric
 * code by the helper code.
 */
package sdk.callback;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.log.Logger;
import com.zenranor.woodsdk.bean.UserInfo;
import json.JsonHelper;
import net.HttpRequests;

/**
 * The player's account on the game server: login gives a uid and token; the game's data is saved
 * and read back under them. Each answer comes from the server's envelope.
 */
public class AccountServiceImpl implements AccountService {
    private static final String TAG = "AccountService";

    /** The envelope's status as the failure code, or -1 when there was no envelope. */
    private static int code(String status) {
        // For example a status of "403" gives 403, while null or "timeout" throws
        // NumberFormatException and gives -1.
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void login(String gameServer, LoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("game_server", gameServer);
        HttpRequests.request(HttpRequests.HTTP_POST, AppConfig.ServerUris.LOGIN, params, new net.Logger() {
            @Override
            public void log(String id, String data) {
                UserInfo info = JsonHelper.fromJson(data, UserInfo.class);
                // The parser returning no UserInfo counts as a failed login, reported with code
                // -1.
                if (info == null) {
                    callback.onLoginFail(-1, "no user");
                } else {
                    callback.onLoginSuc(info);
                }
            }

            @Override
            public void log(String id, Exception error, String status) {
                Logger.e(TAG, "login fail:%s", error.getMessage());
                callback.onLoginFail(code(status), error.getMessage());
            }
        });
    }

    @Override
    public void requestToken(String token, String uid, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("uid", uid);
        HttpRequests.request(HttpRequests.HTTP_POST, AppConfig.ServerUris.GET_DATA, params, new net.Logger() {
            @Override
            public void log(String id, String data) {
                // The server's data is passed on as a raw string without being parsed.
                callback.onGetSuc(data);
            }

            @Override
            public void log(String id, Exception error, String status) {
                callback.onGetFail(code(status), error.getMessage());
            }
        });
    }

    @Override
    public void saveUserData(String token, String uid, String data, SaveCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("uid", uid);
        params.put("data", data);
        HttpRequests.request(HttpRequests.HTTP_POST, AppConfig.ServerUris.SAVE_DATA, params, new net.Logger() {
            @Override
            public void log(String id, String response) {
                // The response body is ignored; any success answer from the server counts as
                // saved.
                callback.onSaveSuc();
            }

            @Override
            public void log(String id, Exception error, String status) {
                callback.onSaveFail(code(status), error.getMessage());
            }
        });
    }
}
