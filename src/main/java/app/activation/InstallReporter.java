/*
 * Reports the app install to the server, retrying until one request succeeds. installWhenReady
 * logs the first call, then either installs at once or waits for the channel. install moves the
 * work to the background executor, and requestInstall sends the POST, logging install_start on the
 * first attempt and install on success. Failures retry through scheduleRetry, which polls every 15
 * s while offline, or through InstallRetryTask after a short delay. Both retry paths stop once
 * installSucceeded is set, and requesting keeps installWhenReady from starting a second request
 * while one is pending.
 */
package app.activation;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import channel.ChannelInfo;
import app.config.AppConfig;
import device.DeviceIds;
import app.log2.EventSender;
import app.log.Logger;
import net.HttpRequests;
import service.ServiceLocator;
import util.task.BackgroundExecutor;

public class InstallReporter {

    public String installUrl;
    public boolean requesting = false;
    public boolean installSucceeded = false;
    public boolean waitingChannel = false;
    public boolean installCallSent = false;
    public boolean installStartSent = false;
    /**
     * Reused across calls so a new call can cancel the pending timeout before posting it again.
     */
    public Runnable channelTimeoutTask = null;
    /**
     * Reused so a later scheduleRetry call can remove the pending copy before posting again.
     */
    public Runnable retryTask = null;
    public int retryCount = 0;

    public InstallReporter() {
        this.installUrl = AppConfig.ServerUris.DID_INSTALL_URI;
    }

    private void installWithIds(String url) {
        String gaid = DeviceIds.getGaid();
        requestInstall(url, gaid);
    }

    public void scheduleRetry() {
        if (retryTask == null) {
            retryTask = new Runnable() {
                public void run() {
                    if (!installSucceeded) {
                        // While offline the task posts itself again every 15 s; retryCount is not
                        // raised on this path.
                        if (!HttpRequests.isNetworkAvailable()) {
                            scheduleRetry();
                        } else {
                            installWhenReady();
                        }
                    }
                }
            };
        } else {
            BackgroundExecutor.removeCallbacks2(retryTask);
        }

        BackgroundExecutor.postDelayed(retryTask, 15000L);
    }

    public void install(String url) {
        BackgroundExecutor.post(() -> installWithIds(url));
    }

    public void requestInstall(String url, String gaid) {
        Logger.info("DInstall", "request!");
        // Set only when the posted task runs, so installWhenReady calls made before then are not
        // blocked.
        requesting = true;
        Map params = ActivationUtils.buildRequestParams(gaid);
        Map requestHead = new HashMap();
        requestHead.put("Domain-Name", "activation");
        Logger.info("DInstall", "request params:" + params);
        if (!installStartSent) {
            installStartSent = true;
            // The start event gets a String-keyed copy of the parameters.
            Map<String, String> startParams = ((HashMap<String, String>) params).entrySet().stream().collect(
                    Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            EventSender.logAction("user", "install_start", startParams);
        }

        HttpRequests.requestWithParams(HttpRequests.HTTP_POST, url, requestHead, params, new net.Logger() {
            public void log(String requestId, Exception error, String status) {
                requesting = false;
                error.toString();
                // Retries stop once retryCount passes 100, which allows at most 101 counted
                // retries. With network, the first five retries wait 500 ms (count 1 to 5 after
                // the increment) and later ones wait 2000 ms.
                if (retryCount <= 100) {
                    if (!HttpRequests.isNetworkAvailable()) {
                        scheduleRetry();
                    } else {
                        Logger.info("DInstall", "request error:" + error.toString());
                        ++retryCount;
                        BackgroundExecutor.postDelayed(new InstallRetryTask(InstallReporter.this), retryCount > 5 ? 2000L : 500L);
                    }
                }
            }

            public void log(String requestId, String response) {
                requesting = false;
                // Both retry paths check this flag and stop once it is set.
                installSucceeded = true;
                // The install event reuses the request parameters built for this attempt.
                EventSender.logAction("user", "install", params);
                Logger.info("DInstall", "request success");
            }
        });
    }

    /**
     * Does nothing while a request is in flight. "install_call" is logged once. Without a channel
     * service it installs at once; while the channel is missing it waits for the channel listener
     * or a 20 s timeout, whichever comes first. The timeout restarts on each call.
     */
    public void installWhenReady() {
        if (!requesting) {
            Map params;
            if (!installCallSent) {
                installCallSent = true;
                params = new HashMap();
                params.put("tag", "start");
                EventSender.logAction("user", "install_call", params);
            }

            ChannelInfo channelInfo = ServiceLocator.get(ChannelInfo.class);
            if (channelInfo == null || channelInfo.getChannel() != null && !channelInfo.getChannel().isEmpty()) {
                this.install(this.installUrl);
            } else {
                waitingChannel = true;
                // A listener is added on every call made while the channel is missing; only the
                // first to run installs.
                channelInfo.addListener(new ChannelInfo.ChannelListener() {
                    public void onChannel(String info, String ch, int who) {
                        // Only the first of the timeout task and the listeners installs; clearing
                        // the flag stops the others from sending a second request.
                        if (waitingChannel) {
                            waitingChannel = false;
                            install(installUrl);
                        }
                    }
                });
                if (channelTimeoutTask == null) {
                    channelTimeoutTask = new Runnable() {
                        public void run() {
                            if (waitingChannel) {
                                waitingChannel = false;
                                Map params = new HashMap<>();
                                params.put("tag", "channel_timeout");
                                EventSender.logAction("user", "install_call", params);
                                install(installUrl);
                            }
                        }
                    };
                } else {
                    BackgroundExecutor.removeCallbacks2(channelTimeoutTask);
                }

                BackgroundExecutor.postDelayed(channelTimeoutTask, 20000L);
            }
        }
    }
}
