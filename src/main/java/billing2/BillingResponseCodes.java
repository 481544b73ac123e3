/*
 * Turns a Play Billing library response code into the name of its constant as a string. Each
 * listed code gets its own name, and every other code shares one fallback name.
 */
package billing2;

import com.android.billingclient.api.BillingClient;

public final class BillingResponseCodes {
    /**
     * Shared instance; the class holds no state, so one object serves every caller.
     */
    public static final BillingResponseCodes INSTANCE = new BillingResponseCodes();

    /**
     * Example: codeToName(BillingClient.BillingResponseCode.USER_CANCELED) returns
     * "USER_CANCELED", and a code that matches no case label returns "UNKNOWN_ERROR".
     */
    public final String codeToName(int code) {
        String str;
        switch (code) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                str = "SERVICE_TIMEOUT";
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                str = "FEATURE_NOT_SUPPORTED";
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                str = "SERVICE_DISCONNECTED";
                break;
            case BillingClient.BillingResponseCode.OK:
                str = "OK";
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                str = "USER_CANCELED";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                str = "SERVICE_UNAVAILABLE";
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                str = "BILLING_UNAVAILABLE";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                str = "ITEM_UNAVAILABLE";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                str = "DEVELOPER_ERROR";
                break;
            case BillingClient.BillingResponseCode.ERROR:
            // ERROR falls into default, so it shares the UNKNOWN_ERROR name.
            default:
                str = "UNKNOWN_ERROR";
                break;
            // Java matches case labels wherever default sits, so these two codes still get their
            // own names rather than falling to default.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                str = "ITEM_ALREADY_OWNED";
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                str = "ITEM_NOT_OWNED";
                break;
        }
        return str;
    }
}
