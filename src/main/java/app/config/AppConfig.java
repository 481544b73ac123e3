package app.config;

import android.text.TextUtils;
import android.util.Log;

import app.activation.LogMessageBuilder;
import app.state.AppState;
import app.util.Decoder;

public abstract class AppConfig {
    public static final String ANM = "sampleorg";
    public static String SUB_ANM = "woodscrew";

    public static final String CRYPTO_KEY = new String(Decoder.decode("", 2));
    public static final String SIGN_KEY = new String(Decoder.decode("", 2));

    /** A pay setting by key: no pay setting is read, so the default comes back. */
    public static String getConfigValue(String key, String def) {
        return def;
    }

    public abstract static class ServerUris {
        public static String SUFFIX = "wood";
        public static String DID_GET_URI = "";
        public static String DID_INSTALL_URI = "";
        public static String DID_SIGN_URI = "";
        public static String PAY_CHECK = "";
        public static String PAY_CHECK_SUBS = "";
        public static String SERVER_TIME = "";
        public static String MAIN_URI = "https://api.game.example/";
        public static String MAIN_LOG_URI = "https://l.game.example/";
        public static String STAT_URI = "";
        public static String CONFIG_URI = "";

        public static String LOGIN = "";
        public static String SAVE_DATA = "";
        public static String GET_DATA = "";
        public static String MEDIATION = "";

        static {
            setBaseUris("", "");
        }

        public static void logUris() {
            if (AppState.sIsDebuggable) {
                Log.i("uris", STAT_URI + ", " + CONFIG_URI + ", " + DID_GET_URI + ", " + DID_INSTALL_URI + ", " + DID_SIGN_URI);
            }
        }

        public static void setBaseUris(String newMainUri, String newLogUri) {
            if (!TextUtils.isEmpty(newMainUri)) {
                MAIN_URI = newMainUri;
            }
            if (!TextUtils.isEmpty(newLogUri)) {
                MAIN_LOG_URI = newLogUri;
            }
            // Both base URIs must end with a slash before the paths are appended
            if (MAIN_URI != null && !MAIN_URI.endsWith("/")) {
                MAIN_URI += "/";
            }
            if (MAIN_LOG_URI != null && !MAIN_LOG_URI.endsWith("/")) {
                MAIN_LOG_URI += "/";
            }
            STAT_URI = MAIN_LOG_URI + new String(Decoder.decode("", 2)) + SUFFIX;
            CONFIG_URI = MAIN_URI + new String(Decoder.decode("", 2)) + SUFFIX;
            System.out.println(LogMessageBuilder.withPrefix("----SUFFIX:").append(SUFFIX).toString());
            System.out.println(LogMessageBuilder.withPrefix("----main:").append(MAIN_URI).toString());
            DID_GET_URI = MAIN_URI + new String(Decoder.decode("", 2)) + SUFFIX;
            DID_INSTALL_URI = MAIN_URI + new String(Decoder.decode("", 2)) + SUFFIX;
            DID_SIGN_URI = MAIN_URI + new String(Decoder.decode("", 2)) + SUFFIX;
            PAY_CHECK = MAIN_URI + new String(Decoder.decode("", 2)) + SUFFIX;
            SERVER_TIME = MAIN_URI + new String(Decoder.decode("", 2)) + SUFFIX;
            PAY_CHECK_SUBS = MAIN_URI + new String(Decoder.decode("", 2)) + SUFFIX;

            LOGIN = MAIN_URI + new String(Decoder.decode("", 2)) + SUFFIX;
            SAVE_DATA = MAIN_URI + new String(Decoder.decode("", 2)) + SUFFIX;
            GET_DATA = MAIN_URI + new String(Decoder.decode("", 2)) + SUFFIX;
            MEDIATION = MAIN_URI + new String(Decoder.decode("", 2)) + SUFFIX;
        }
    }

    public abstract static class MediationSetB {
        public static String mediationStr = "{\"md5\":\"5b54c0bc01616323012ace20e98663c9\",\"placements\":[{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_INTERS_1_UNIT_ID\"}],\"format\":\"interstitial\",\"id\":\"inters_1\"},{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_INTERS_2_UNIT_ID\"}],\"format\":\"interstitial\",\"id\":\"inters_2\"},{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_INTERS_3_UNIT_ID\"}],\"format\":\"interstitial\",\"id\":\"inters_3\"},{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_REWARD_1_UNIT_ID\"}],\"format\":\"reward\",\"id\":\"reward_1\"},{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_REWARD_2_UNIT_ID\"}],\"format\":\"reward\",\"id\":\"reward_2\"},{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_REWARD_3_UNIT_ID\"}],\"format\":\"reward\",\"id\":\"reward_3\"},{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_BANNER_1_UNIT_ID\",\"ext\":\"{\\\"banner_size\\\":\\\"medium\\\"}\"}],\"format\":\"banner\",\"id\":\"banner_1\"}],\"versioncode\":1692170222}";
        public static String platforms = "{\"platforms\":[{\"platform\":\"applovin\",\"appid\":\"YOUR_APPLOVIN_SDK_KEY\",\"subAppId\":\"\"},{\"platform\":\"admob\",\"appid\":\"YOUR_ADMOB_APP_ID\",\"subAppId\":\"\"}]}";
    }

    public abstract static class MediationSetA {
        public static String mediationStr = "{\"md5\":\"5b54c0bc01616323012ace20e98663c9\",\"placements\":[{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_INTERS_1_UNIT_ID\"}],\"format\":\"interstitial\",\"id\":\"inters_1\"},{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_INTERS_2_UNIT_ID\"}],\"format\":\"interstitial\",\"id\":\"inters_2\"},{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_INTERS_3_UNIT_ID\"}],\"format\":\"interstitial\",\"id\":\"inters_3\"},{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_REWARD_1_UNIT_ID\"}],\"format\":\"reward\",\"id\":\"reward_1\"},{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_REWARD_2_UNIT_ID\"}],\"format\":\"reward\",\"id\":\"reward_2\"},{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_REWARD_3_UNIT_ID\"}],\"format\":\"reward\",\"id\":\"reward_3\"},{\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"YOUR_BANNER_1_UNIT_ID\",\"ext\":\"{\\\"banner_size\\\":\\\"medium\\\"}\"}],\"format\":\"banner\",\"id\":\"banner_1\"}],\"versioncode\":1692170222}";
        public static String platforms = "{\"platforms\":[{\"platform\":\"applovin\",\"appid\":\"YOUR_APPLOVIN_SDK_KEY\",\"subAppId\":\"\"},{\"platform\":\"admob\",\"appid\":\"YOUR_ADMOB_APP_ID\",\"subAppId\":\"\"}]}";
    }

    public abstract static class TrackingTokens {
        public static boolean ADJUST_PRODUCT = false;
        public static String ADJUST_AD_SHOW_REVENUE_TOKEN = "YOUR_AD_REVENUE_EVENT_TOKEN";
        public static String ADJUST_PUR_REVENUE_TOKEN = "YOUR_PURCHASE_REVENUE_EVENT_TOKEN";
        public static String ADJUST_RETENTION_TOKEN = "YOUR_RETENTION_EVENT_TOKEN";
        public static String ADJUST_TOKEN = "YOUR_ADJUST_APP_TOKEN";
        public static String FB_APPID = "YOUR_FACEBOOK_APP_ID";
        public static final int ADJUST_WHO_KEY = 0;
    }
}
