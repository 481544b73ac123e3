/*
 * Maps internal ad error numbers 1 to 3 to report codes 101 to 103 and to short messages.
 */
package app.ad;

public abstract class AdErrors {

    public static int errorCode(int error)
    {
        switch (error) {
            case 1:
                return 101;

            case 2:
                return 102;

            case 3:
                return 103;
        }
        // Any other input ends here, because throw null raises a NullPointerException instead of
        // returning a value.
        throw null;
    }

    public static String errorMessage(int error)
    {
        switch (error) {
            case 1:
                return "no cache";

            case 2:
                return "get Ad is null";

            case 3:
                return "ad format errorl";
        }
        throw null;
    }
}
