package delegate;

/**
 * This class is abstract and holds only static state, so it serves as a holder.
 */
public abstract class AppStateDelegate {
    /** The app's install time in epoch milliseconds; -1 until it is loaded. */
    public static long installTime = -1;
}
