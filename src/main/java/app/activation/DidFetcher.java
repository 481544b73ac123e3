/*
 * Fetches the device identifier (did) from the server and retries until it succeeds or hits a
 * retry limit. request posts doRequest to the background executor, which reads the gaid and calls
 * requestDid. requestDid sends the POST, and its callback parses the reply into DidInfo, hands it
 * to the listener and logs an event. Failures thrown while building the request, reported by the
 * HTTP layer or found in the reply go through handleError, which posts a delayed request() through
 * scheduleRetry. The requesting flag and retryCount are shared across these paths.
 */
package app.activation;

import com.zenranor.woodsdk.bean.NewUserInfo;

import app.state.AppState;
import app.config.AppConfig;
import device.DeviceIds;
import app.log2.EventSender;
import json.JsonHelper;
import app.log.Logger;
import net.HttpRequests;
import util.task.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

public class DidFetcher {


    public final String url = AppConfig.ServerUris.DID_GET_URI;
    public DidListener listener;
    public DidInfo didInfo;
    /**
     * Set when an error is not retried because retries are disabled or the network is down.
     */
    public boolean waitingRetry = false;
    public int retryCount = 0;
    public boolean retryDisabled = false;
    /**
     * Blocks overlapping requests. It is set when a request starts and cleared in both callbacks,
     * or when building the request throws.
     */
    public boolean requesting = false;


    public void scheduleRetry(int delayMillis) {
        // The limit is checked here and again when the task runs. A non-positive delay picks a
        // default: 1000 ms while retryCount is below 5, then 3000 ms, so the sixth retry and later
        // wait 3 s.
        if (retryCount < 10000) {
            if (delayMillis <= 0) {
                if (retryCount < 5) {
                    delayMillis = 1000;
                } else {
                    delayMillis = 3000;
                }
            }
            BackgroundExecutor.postDelayed(new Runnable() {
                public void run() {
                    if (retryCount < 10000) {
                        retryCount++;
                        log("retry:" + retryCount);
                        request();
                    } else {
                        log("retry return, by cannot retry:" + retryCount);
                        requesting = false;
                    }
                }
            }, delayMillis);
        } else {
            log("retry return, by cannot retry:" + retryCount);
            requesting = false;
        }
    }


    public void log(String msg) {
        Logger.info("DG_Obtain", msg);
    }

    public void handleError(Throwable error) {
        log("handler error:" + error);
        // Without network the error is only recorded in waitingRetry, and no retry is posted.
        if (!retryDisabled && HttpRequests.isNetworkAvailable()) {
            scheduleRetry(0);
        } else {
            waitingRetry = true;
            log("handler error, wait retry!");
        }
    }

    public void request() {
        BackgroundExecutor.post(() -> doRequest());
    }

    private void doRequest() {
        String gaid = DeviceIds.getGaid();
        try {
            requestDid(gaid);
        } catch (Throwable error) {
            // A request that failed before it was sent is not in flight.
            requesting = false;
            // Debuggable builds rethrow on the executor thread instead of retrying.
            if (AppState.sIsDebuggable) {
                throw new RuntimeException("ad id error, please check:" + error);
            } else {
                error.toString();
                handleError(error);
            }
        }
    }

    public void requestDid(String gaid) {
        // A call made while a reply is pending is dropped, not queued.
        if (requesting) {
            log("request return, is requesting!");
            return;
        }
        requesting = true;
        String requestURL = this.url;
        log("request url:" + requestURL);
        Map requestParams = ActivationUtils.buildRequestParams(gaid);
        HashMap<String, String> requestHead = new HashMap();
        requestHead.put("Domain-Name", "activation");
        HttpRequests.requestWithParams(HttpRequests.HTTP_POST, requestURL, requestHead, requestParams, new net.Logger() {
            public void log(String requestId, Exception error, String status) {
                // The flag is cleared before handleError so the retried requestDid is not rejected
                // by the guard.
                requesting = false;
                handleError(error);
            }

            public void log(String requestId, String response) {
                requesting = false;
                try {
                    NewUserInfo newUserInfo = JsonHelper.parser.fromJson(response, NewUserInfo.class);
                    didInfo = DidInfo.fromResponse(newUserInfo);
                    // Only a null did counts as failure; an empty string is passed to the listener
                    // as a success.
                    if (didInfo != null && didInfo.did != null) {
                        DidFetcher.this.log("requestDid-didEntity:" + (didInfo != null && didInfo.did != null ? didInfo.did : ""));
                        if (listener != null) {
                            listener.onDidInfo(didInfo);
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("suc", didInfo.did);
                        EventSender.logAction("user", "getdid", params);
                    } else {
                        didInfo = null;
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("info", response == null ? "" : response);
                        EventSender.logAction("user", "getdid_error", params);
                        // A reply without a did is retried in the same way as a network error.
                        handleError(new RuntimeException());
                    }
                } catch (Throwable e) {
                    e.toString();
                    handleError(e);
                }
            }
        });
    }


}
