package billing2;

/**
 * Maps billing response codes to readable names. Codes -3 through 8 have their own names; 6 and
 * any code outside that range all map to UNKNOWN_ERROR.
 */
public final class BillingResponseCodes {
    public static final BillingResponseCodes INSTANCE = new BillingResponseCodes();

    public final String codeToName(int i) {
        String str;
        switch (i) {
            case -3:
                str = "SERVICE_TIMEOUT";
                break;
            case -2:
                str = "FEATURE_NOT_SUPPORTED";
                break;
            case -1:
                str = "SERVICE_DISCONNECTED";
                break;
            case 0:
                str = "OK";
                break;
            case 1:
                str = "USER_CANCELED";
                break;
            case 2:
                str = "SERVICE_UNAVAILABLE";
                break;
            case 3:
                str = "BILLING_UNAVAILABLE";
                break;
            case 4:
                str = "ITEM_UNAVAILABLE";
                break;
            case 5:
                str = "DEVELOPER_ERROR";
                break;
            case 6:
            // Case 6 falls into default, so it shares the UNKNOWN_ERROR name.
            default:
                str = "UNKNOWN_ERROR";
                break;
            case 7:
                str = "ITEM_ALREADY_OWNED";
                break;
            case 8:
                str = "ITEM_NOT_OWNED";
                break;
        }
        return str;
    }
}
