package device;

import android.os.Build;

import app.device.DeviceUtils;

/**
 * The device's ids, as DeviceUtils finds and keeps them.
 */
public abstract class DeviceIds {
    public static String getGaid() {
        return DeviceUtils.getGaid();
    }

    public static String getAid() {
        return DeviceUtils.getAnid();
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
        if (DeviceUtils.isEmpty(DeviceUtils.cachedOs)) {
            DeviceUtils.cachedOs = Build.VERSION.RELEASE;
        }
        return DeviceUtils.cachedOs;
    }
}
