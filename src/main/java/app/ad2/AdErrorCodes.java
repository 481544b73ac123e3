/*
 * Maps error types 1, 2 and 3 to codes 101, 102, 103 and to matching messages.
 */
package app.ad2;

public abstract class AdErrorCodes {
    public static int getErrorCode(int errorType) {
        if (errorType == 1) return 101;
        if (errorType == 2) return 102;
        if (errorType == 3) return 103;
        // Any other type throws a NullPointerException, since throw null does.
        throw null;
    }

    public static String getErrorMessage(int errorType) {
        if (errorType == 1) return "no cache";
        if (errorType == 2) return "get Ad is null";
        if (errorType == 3) return "ad format errorl";
        throw null;
    }
}
