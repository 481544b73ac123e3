/*
 * Turns each finished OkHttp call into exactly one listener call, posted to the main thread
 * through BackgroundExecutor. Transport failures and non-2xx replies become errors with status
 * "-1". A 2xx reply for a URL that the module's needsDecode accepts is read as a status/msg/data
 * envelope: status 1 or 200 delivers data, decrypted unless the URL contains the server-time path,
 * and any other status delivers an error carrying msg and status. Other URLs get the raw body
 * string. The response is closed on each path, and close failures are only logged.
 */
package app.network;

import app.activation.LogMessageBuilder;
import app.config.AppConfig;
import app.log.Logger;
import crypto.CipherUtil;
import json.JsonHelper;
import util.task.BackgroundExecutor;

import com.zenranor.woodsdk.bean.ApiResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class NetCallback implements Callback {
    public final NetModule module;
    /**
     * May be null; every delivery checks it on the main thread and silently drops the result when
     * it is absent.
     */
    public final net.Logger callback;
    public final String requestId;
    /**
     * needsDecode and the decrypt and server-time decisions use this stored request, while the log
     * lines print call.request().url().
     */
    public final Request request;

    /**
     * NetModule.request creates one per enqueued call, passing the id it also returns to its
     * caller.
     */
    public NetCallback(NetModule module, String requestId, net.Logger callback, Request request) {
        this.module = module;
        this.requestId = requestId;
        this.callback = callback;
        this.request = request;
    }

    /**
     * Logged on the OkHttp thread, then reported on the main thread with status "-1", the same
     * status used for non-2xx replies and read errors.
     */
    public void onFailure(Call call, IOException exception) {
        Logger.error("NetModule", "onFail requestId:%s, url:%s, error:%s", requestId, call.request().url(), exception.toString());
        BackgroundExecutor.postOnMain(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.log(requestId, exception, "-1");
                }
            }
        });
    }

    public void onResponse(Call call, final Response response) {
        // For a non-2xx response the body is never read, only closed; only the HTTP code reaches
        // the callback.
        if (!response.isSuccessful()) {
            BackgroundExecutor.postOnMain(new Runnable() {
                public void run() {
                    if (callback != null) {
                        // For a 404 reply the listener gets an Exception with message "code:404"
                        // and status "-1".
                        callback.log(requestId, new Exception(LogMessageBuilder.newBuilder("code:").append(response.code()).toString()), "-1");
                    }
                }
            });
            Logger.info("NetModule", "onRes requestId:%s\nurl:%s\nresCode:%s", requestId, call.request().url(), response.code());
            response.close();
            return;
        }
        try {
            // Reads the whole body into memory; it can be read only once, so every later branch
            // works from resultStr.
            byte[] bytes = response.body().bytes();
            // new String(bytes) decodes with the platform default charset.
            String resultStr = bytes != null ? new String(bytes) : "";
            Logger.info("NetModule", "onRes requestId:%s\nurl:%s\nresCode:%s\nresStr:%s", requestId, call.request().url(), response.code(), resultStr);
            String data;
            String fail_msg;
            String fail_status;
            if (module.needsDecode(request)) {
                // These defaults survive if parsing throws, giving an error with message "error:,
                // code:" and status "".
                fail_msg = "";
                fail_status = "";
                boolean isSuc = false;
                data = "";
                try {
                    ApiResponse apiResponse = JsonHelper.parser.fromJson(resultStr, ApiResponse.class);
                    if (apiResponse != null) {
                        int status = apiResponse.getStatus();
                        String msg = apiResponse.getMsg();
                        String apiData = apiResponse.getData();
                        // Example: status 200 delivers data; status 0 delivers an error with
                        // status "0" and the envelope's msg.
                        if (1 == status || 200 == status) {
                            isSuc = true;
                        }
                        // Status and msg are kept even on success, but only the error branch reads
                        // them.
                        fail_status = "" + status;
                        if (msg != null) {
                            fail_msg = msg;
                        }
                        if (apiData != null) {
                            data = apiData;
                        }
                    } else {
                        Logger.info("NetModule", "apiResponse is null");
                        // When the envelope parser yields null, org.json parsing in parseResponse
                        // supplies msg, status and data instead.
                        NetModule.NetResult result = NetModule.parseResponse(module, resultStr, "", "", "", false);
                        fail_msg = result.msg;
                        fail_status = result.status;
                        data = result.data;
                    }
                } catch (Throwable fail) {
                    Logger.info("NetModule", "onRes JsonParser.parseJsonFroMap,requestId:%s,\nurl:%s,\nresCode:%s,\nresStr:%s,\nerrmsg:%s", requestId, call.request().url(), response.code(), resultStr, fail.getLocalizedMessage());
                }
                if (isSuc) {
                    HttpUrl httpUrl = request.url();
                    // Data from the server-time endpoint is delivered as received; every other
                    // successful API reply is decrypted first.
                    if (httpUrl == null || !httpUrl.toString().contains(AppConfig.ServerUris.SERVER_TIME)) {
                        String decoded = CipherUtil.INSTANCE.decrypt(data);
                        Logger.info("NetModule", "onRes decode url:%s,\ndata:%s\ndecodedata: %s", request.url(), data, decoded);
                        data = decoded;
                    }
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final String sucData = data;
                    BackgroundExecutor.postOnMain(new Runnable() {
                        public void run() {
                            if (callback != null) {
                                callback.log(requestId, sucData);
                            }
                        }
                    });
                } else {
                    Logger.info("NetModule", "onRes decode,fail, url:%s\nfmsg:%s\nfstatus:%s", request.url(), fail_msg, fail_status);
                    final String finalFail_msg = fail_msg;
                    final String finalFail_status = fail_status;
                    BackgroundExecutor.postOnMain(new Runnable() {
                        public void run() {
                            if (callback != null) {
                                Logger.info("NetModule", "callback.onError");
                                // Example: msg "bad" with status 3 yields message "error:bad,
                                // code:3" and status "3".
                                callback.log(requestId, new RuntimeException(LogMessageBuilder.newBuilder("error:").append(finalFail_msg).append(", code:").append(finalFail_status).toString()), finalFail_status);
                            }
                        }
                    });
                }
            } else {
                Logger.info("NetModule", "onRes decode,no need decode, url:%s,\ndecodedata:%s", request.url());
                // For non-API URLs the whole body string is delivered unchanged, with no status
                // check beyond HTTP 2xx.
                final String rawData = resultStr;
                BackgroundExecutor.postOnMain(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.log(requestId, rawData);
                        }
                    }
                });
            }
        } catch (Exception fail2) {
            Logger.info("NetModule", "on fail, url:%s\nerrmsg:%s\nlocal: %s", request.url(), fail2.getMessage(), fail2.getLocalizedMessage());
            final Exception exception = fail2;
            BackgroundExecutor.postOnMain(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.log(requestId, exception, "-1");
                    }
                }
            });
        } catch (Throwable th) {
            // For Errors the response is still closed before rethrowing, so the connection is
            // released.
            try {
                response.close();
            } catch (Throwable thr) {
                Logger.logThrowable("Net", thr);
            }
            throw th;
        }
        // Reached after success and after caught Exceptions; a failing close is logged, not
        // thrown.
        try {
            response.close();
        } catch (Throwable thr2) {
            Logger.logThrowable("Net", thr2);
        }
    }
}
