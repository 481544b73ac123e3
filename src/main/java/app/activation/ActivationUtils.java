/*
 * Builds the request parameters that the activation calls share and keeps the install time they
 * report. getInstallTime caches the time in AppStateDelegate and, on first use, loads it from
 * preferences or creates it. buildRequestParams puts the device identifier, install time and
 * channel data into one map. start creates a DidFetcher and keeps it in the static field; signDid
 * runs a new DidSigner.
 */
package app.activation;

import java.util.HashMap;
import java.util.Map;

import channel.ChannelInfo;
import delegate.AppStateDelegate;
import device.DeviceIds;
import app.log.Logger;
import prefs.PrefsEditor;
import service.ServiceLocator;
import storage.Storage;

public abstract class ActivationUtils {

    /**
     * Replaced on each start call, so only the latest fetcher is kept here.
     */
    public static DidFetcher fetcher;

    public static String getInstallTime() {
        StringBuilder builder = new StringBuilder();
        long installTime = AppStateDelegate.installTime;
        // -1 means the install time has not been loaded yet
        if (installTime == -1L) {
            AppStateDelegate.installTime = ((PrefsEditor) Storage.getPrefs()).prefs.getLong("m_" + "key_itime", -1L);
            // A missing or non-positive stored value falls back to the current time, which is
            // saved so later calls return the same value.
            if (AppStateDelegate.installTime <= 0L) {
                AppStateDelegate.installTime = System.currentTimeMillis();
                ((PrefsEditor) Storage.getPrefs()).putLong("key_itime", AppStateDelegate.installTime);
            }
            installTime = AppStateDelegate.installTime;
        }
        return builder.append(installTime).append("").toString();
    }

    public static Map buildRequestParams(String gaid) {
        HashMap<Object, Object> params = new HashMap<>();
        String aid = DeviceIds.getAid();
        String saveId = DeviceIds.getSavedAid();
        String did = aid;
        // When the saved id matches the current aid, did stays the bare aid; otherwise it is
        // rebuilt with labels, so aid abc and gaid 1234 give "aid=abc,gaid=1234".
        if (saveId.isEmpty() || !saveId.equals(aid)) {
            if (!aid.isEmpty()) {
                did = "aid=" + aid;
            }
            // all-zero ad ids are placeholders and are not sent
            if (!gaid.isEmpty() && !gaid.equals("0000-0000")) {
                if (!gaid.startsWith("00000000-0000-0000") || !gaid.endsWith("-0000-000000000000")) {
                    did = did + ",gaid=" + gaid;
                }
            }
        }
        Logger.info("ActivationUtils", "identifier:" + did + ",gaid:" + gaid + ",requestPrams:" + params);
        params.put("di", did);
        // Both keys carry the same install time.
        params.put("fstopen", ActivationUtils.getInstallTime());
        params.put("insttime", ActivationUtils.getInstallTime());
        params.put("cpu", "4");
        params.put("cpuf", "3659");
        params.put("ram", "4048");
        // Channel fields are added only when a ChannelInfo service is registered.
        ChannelInfo channelInfo = ServiceLocator.get(ChannelInfo.class);
        if (channelInfo != null) {
            params.put("instinfo", channelInfo.getInstInfo());
            params.put("who", "" + channelInfo.getWho());
            params.put("sub", channelInfo.getSub());
            params.put("cha", channelInfo.getChannel());
        }
        return params;
    }

    public static void start(DidListener listener) {
        fetcher = new DidFetcher();
        fetcher.listener = listener;
        fetcher.request();
    }

    /**
     * Each call makes a new signer, so its requesting guard does not stop a second signDid call.
     */
    public static void signDid() {
        (new DidSigner()).signWhenReady();
    }


}
