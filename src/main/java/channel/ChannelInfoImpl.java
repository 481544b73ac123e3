/*
 * Connects to the install referrer service when constructed and reads the referrer's utm values
 * once the setup callback arrives. It then releases every listener that addListener queued. The
 * known flag, read and written under the object's lock, splits listeners into those queued before
 * the result and those called at once after it. Either way, each listener is called exactly once.
 */
package channel;

import android.content.Context;
import android.net.Uri;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

/**
 * The channel from the Play install referrer (utm_source, utm_medium, utm_campaign). Without a
 * referrer the channel is known and empty.
 */
public class ChannelInfoImpl implements ChannelInfo, InstallReferrerStateListener {
    /** getWho() of a channel taken from the install referrer. */
    public static final int WHO_INSTALL_REFERRER = 1;

    private final InstallReferrerClient client;
    private final List<ChannelListener> listeners = new ArrayList<>();
    /**
     * Set once the setup callback has run, whatever its response code, and never reset.
     */
    private boolean known;
    private String instInfo = "";
    private String channel = "";
    private String subChannel = "";
    private String sub = "";

    public ChannelInfoImpl(Context context) {
        client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(this);
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                instInfo = client.getInstallReferrer().getInstallReferrer();
                // The leading "?" makes the raw referrer parse as a query string. For example,
                // "utm_source=news&utm_medium=email" gives channel "news", subChannel "email" and
                // sub "", since a missing key maps to an empty string.
                Uri referrer = Uri.parse("?" + instInfo);
                channel = valueOf(referrer.getQueryParameter("utm_source"));
                subChannel = valueOf(referrer.getQueryParameter("utm_medium"));
                sub = valueOf(referrer.getQueryParameter("utm_campaign"));
            } catch (Exception e) {
                Logger.logThrowable("ChannelInfo", e);
            }
            client.endConnection();
        }
        Logger.info("ChannelInfo", "referrer response:%s, info:%s", responseCode, instInfo);
        List<ChannelListener> waiting;
        synchronized (this) {
            known = true;
            waiting = new ArrayList<>(listeners);
            // Clearing the queue after copying it keeps a listener from being called a second time
            // by a later callback.
            listeners.clear();
        }
        for (ChannelListener listener : waiting) {
            listener.onChannel(instInfo, channel, WHO_INSTALL_REFERRER);
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void addListener(ChannelListener listener) {
        synchronized (this) {
            if (!known) {
                listeners.add(listener);
                return;
            }
        }
        // Runs on the caller's thread and outside the lock once the channel is known.
        listener.onChannel(instInfo, channel, WHO_INSTALL_REFERRER);
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public String getSubChannel() {
        return subChannel;
    }

    @Override
    public String getSub() {
        return sub;
    }

    @Override
    public String getInstInfo() {
        return instInfo;
    }

    @Override
    public int getWho() {
        return WHO_INSTALL_REFERRER;
    }
}
