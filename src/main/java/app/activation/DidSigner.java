/*
 * Sends the shared activation parameters to the sign URI once the channel is known. signWhenReady
 * decides whether to send now or wait. sign moves the work to the background executor, and
 * requestSign posts the request with a SignCallback. That callback clears requesting and may queue
 * a SignRetryTask that calls signWhenReady again.
 */
package app.activation;

import java.util.HashMap;
import java.util.Map;

import channel.ChannelInfo;
import app.config.AppConfig;
import device.DeviceIds;
import app.log.Logger;
import net.HttpRequests;
import service.ServiceLocator;
import util.task.BackgroundExecutor;

public class DidSigner {

    public boolean requesting = false;
    public int retryCount = 0;

    private void requestSign(String url) {
        String gaid = DeviceIds.getGaid();
        Logger.info("DidSign", "requestSignDid!");
        // Set only when the posted task runs, so signWhenReady calls made before then are not
        // blocked.
        this.requesting = true;
        Map params = ActivationUtils.buildRequestParams(gaid);
        Map requestHead = new HashMap();
        requestHead.put("Domain-Name", "activation");
        HttpRequests.requestWithParams(HttpRequests.HTTP_POST, url, requestHead, params, new SignCallback(this));
    }

    /**
     * Ignored while a request is in flight. Without a channel service it signs at once; with no
     * channel yet it waits for the channel listener, with no timeout.
     */
    public void signWhenReady() {
        if (!this.requesting) {
            ChannelInfo channelInfo = ServiceLocator.get(ChannelInfo.class);
            if (channelInfo == null || channelInfo.getChannel() != null && !channelInfo.getChannel().isEmpty()) {
                sign(AppConfig.ServerUris.DID_SIGN_URI);
            } else {
                // Each call made while the channel is empty adds another listener.
                channelInfo.addListener(new ChannelInfo.ChannelListener() {
                    public void onChannel(String info, String channel, int channelIds) {
                        sign(AppConfig.ServerUris.DID_SIGN_URI);
                    }
                });
            }
        }
    }

    public void sign(String url) {
        BackgroundExecutor.post(() -> requestSign(url));
    }

}
