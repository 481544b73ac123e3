package device;

import android.os.Build;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import app.device.DeviceUtils;
import prefs.PrefsEditor;
import storage.Storage;

/**
 * The device's ids, as DeviceUtils finds and keeps them.
 */
public abstract class DeviceIds {
    /** The device-info modules registered so far. */
    public static final List<Object> registered = new ArrayList<>();

    /**
     * Appends under the class lock; registering the same module twice keeps both entries.
     */
    public static synchronized void register(Object deviceInfo) {
        registered.add(deviceInfo);
    }

    public static String getGaid() {
        return DeviceUtils.getGaid();
    }

    public static String getAid() {
        return DeviceUtils.getAnid();
    }

    /** The Android id as stored by an earlier run, or "" if none was. */
    public static String getSavedAid() {
        String stored = ((PrefsEditor) Storage.getPrefs()).getString("deviceinfokey_anid", null);
        // PrefsEditor keeps this under "m_deviceinfokey_anid". The value is Base64 without line
        // breaks, and the decoded bytes become text in the platform's default charset.
        return stored == null ? "" : new String(Base64.decode(stored, Base64.NO_WRAP));
    }

    public static String getCountry() {
        return DeviceUtils.getCountryCode();
    }

    public static String getDid() {
        return DeviceUtils.getDid();
    }

    public static String getSid() {
        return DeviceUtils.serialNumber;
    }

    public static String getOs() {
        // The first call with an empty cache stores Build.VERSION.RELEASE, and later calls return
        // the stored value.
        if (DeviceUtils.isEmpty(DeviceUtils.cachedOs)) {
            DeviceUtils.cachedOs = Build.VERSION.RELEASE;
        }
        return DeviceUtils.cachedOs;
    }
}
