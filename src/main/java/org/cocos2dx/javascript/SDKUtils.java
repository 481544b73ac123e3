/*
 * Static helpers that report device, network, locale, memory and package details and keep a few
 * results in static caches. getCountry tries the SIM, then the mobile network, then the system
 * language through getCountryIso, and caches the answer; getBucket caches the device service's
 * bucket ID; getSoftwareId caches a random ID and persists it through saveData. The readData and
 * saveData overloads are the only code here that touches SharedPreferences.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.zenranor.woodsdk.WoodSdk;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class SDKUtils {

    private static final String COUNTRY_GB = "GB";
    private static final String COUNTRY_US = "US";
    private static final String OTHERS_COUNTRY = "unknown";

    private static final int COUNTRY_FROM_NONE = 0; //没获取到国家ISO
    private static final int COUNTRY_FROM_SIM = 1; //从SIM卡获得国家ISO
    private static final int COUNTRY_FROM_NETWORK = 2; //从network获得国家ISO
    private static final int COUNTRY_FROM_LANGUAGE = 3; //从系统语言获得国家ISO
    /**
     * Records which source the latest getCountryIso call used; getCountry reads it right after
     * that call.
     */
    private static int mCountryFrom = COUNTRY_FROM_NONE;

    /**
     * Cached result of getCountry; an empty value is never returned from the cache, so a failed
     * lookup is retried on the next call.
     */
    private static String mCountryIsoSystem;

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * -1 marks the bucket as not fetched yet.
     */
    private static int bucket = -1;
    public static int getBucket() {
        // Any negative value, including one the device service returns, triggers another fetch on
        // the next call.
        if(bucket < 0) {
            bucket = WoodSdk.getDeviceService().getBucketInfo().getBucketId();
            Log.e("getBucket: ", "bucketID : " + bucket);
        }

        return bucket;
    }

    public static String getCountry(Context context) {
        if(mCountryIsoSystem != null && !mCountryIsoSystem.isEmpty()){
            return mCountryIsoSystem;
        }
        mCountryIsoSystem = getCountryIso(context);
        //从系统语言得到的美国、英国判为未知
        if((mCountryFrom == COUNTRY_FROM_LANGUAGE) && (mCountryIsoSystem.equals(COUNTRY_US) || mCountryIsoSystem.equals(COUNTRY_GB))) {
            // Example: with no SIM or network country and a default locale of en_US, the language
            // step gives "US", which is then reported as "unknown"; that non-empty "unknown" is
            // cached like any other result.
            mCountryIsoSystem = OTHERS_COUNTRY;
        }
        return mCountryIsoSystem;
    }
    private static String getCountryIso(Context context){
        // Reset first so a source from an earlier call cannot survive a call that finds nothing.
        mCountryFrom = COUNTRY_FROM_NONE;

        // Any exception while reading is printed and the method falls through to return an empty
        // string.
        try {
            TelephonyManager manger = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //1.sim卡信息
            String mSimCountryIso = manger.getSimCountryIso();
            if (mSimCountryIso != null && !mSimCountryIso.isEmpty()) {
                mCountryFrom = COUNTRY_FROM_SIM;
                // Upper-casing with Locale.US gives ASCII codes whatever the device locale, so
                // "gb" becomes "GB".
                return mSimCountryIso.toUpperCase(Locale.US);
            }

            //2.移动网络的国家
            String mNetworkCountryIso = manger.getNetworkCountryIso();
            if (mNetworkCountryIso != null && !mNetworkCountryIso.isEmpty()) {
                mCountryFrom = COUNTRY_FROM_NETWORK;
                return mNetworkCountryIso.toUpperCase(Locale.US);
            }

            //3.取第一语言里的国家
            String mLanguageCountry = Locale.getDefault().getCountry();
            if (mLanguageCountry.isEmpty()) {
                // When the default locale has no country, the first locale of the system
                // configuration is tried instead.
                LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
                if (localeList.size() > 0 && localeList.get(0) != null) {
                    mLanguageCountry = localeList.get(0).getCountry();
                }
            }
            if(!mLanguageCountry.isEmpty()) {
                mCountryFrom = COUNTRY_FROM_LANGUAGE;
                return mLanguageCountry.toUpperCase(Locale.US);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no source yields a country; mCountryFrom then stays COUNTRY_FROM_NONE.
        return "";
    }


    public static String getNetOperator(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string is the numeric MCC plus MNC of the registered network.
        return tel.getNetworkOperator();
    }


    public static String getNetWorkType(Context context) {
        // Returns "unknown" for a null context, missing service or unknown mobile subtype,
        // "no_net" when nothing is connected or the connected transport is neither Wi-Fi nor
        // mobile, otherwise "wifi" or a generation label.
        String type = "unknown";
        if(context == null)
            return type;
        ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        if(connectivityManager == null)
           return type;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected()){
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                type = "wifi";
            }else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                // Mobile subtypes are grouped by generation: LTE and IWLAN both map to "4G", NR to
                // "5G", and TD_SCDMA to "3G" through its own case.
                switch (networkInfo.getSubtype()){
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        type = "unknown";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        type = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        type = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        type = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        type = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        type = "5G";
                        break;
                    default:
                        type = "unknown";
                        break;
                }

            }else {
                type = "no_net";
            }
        }else {
            type = "no_net";
        }

        return type;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static PackageInfo getPackageInfo(Context context) {
        // Stays null when the package manager cannot find this package.
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }


    public static String getSimOperator(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tel.getSimOperator();
    }

    private static String sid = "";

    public static String getSoftwareId(Context context) {
        // The ID is resolved once per process: the memory cache, then the stored "sid" preference,
        // then a fresh random UUID that is saved for later runs.
        if(!sid.isEmpty())
            return sid;

        sid = SDKUtils.readData(context, "sid", "");
        if (sid.isEmpty()) {
            sid = String.valueOf(UUID.randomUUID());
            saveData(context, "sid", sid);
        }

        return sid;
    }

    public static int getTimeZone() {
        // Only the raw offset is used, so daylight saving is ignored, and integer division
        // truncates toward zero: UTC+5:30 is 19800000 ms, giving 5.
        TimeZone tz = TimeZone.getDefault();
        //其中Zone ID是一个字符串，用于表示TimeZone，它的命名规则是"大陆/城市名"，例如"Asia/Shanghai"
        String timeId = tz.getID();
        //Display name是通过本地化格式得到的表示Zone的名称
        String displayName = tz.getDisplayName();
        String displayName2 = tz.getDisplayName(false, TimeZone.SHORT);
        // 相对于格林尼治标准时间的偏移，单位为小时
        int gmtOffset = tz.getRawOffset() / 3600 / 1000;
        return gmtOffset;
    }

    public static long getTotalMemorySize(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取系统内存信息
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Converts bytes to MiB by integer division: 4294967296 bytes gives 4096.
        return memoryInfo.totalMem / 1024 / 1024;
    }


    public static String getVersionCode(Context context) {
        String versionCode = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            if (info != null) {
                // The integer versionCode is returned as text; a missing package leaves the empty
                // string.
                versionCode = String.valueOf(info.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }


    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            if (info != null) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    public static String hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Only an absent or network-locked SIM reports "0"; every other state, including unknown
        // or PIN-required, reports "1".
        if (simState == TelephonyManager.SIM_STATE_ABSENT
                || simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
            return "0";
        }
        return "1";
    }

    public static int readData(Context context, String key, int defaultvalue) {
        // Every readData and saveData overload opens this same private file, so int and string
        // values share one key space.
        SharedPreferences prefs = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);

        return prefs.getInt(key, defaultvalue);
    }



    public static void saveData(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static String readData(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        // A key stored with the int overload makes getString throw ClassCastException.
        return prefs.getString(key, defaultValue);
    }



    public static void saveData(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }
}
