package app.sync;

import kotlinx.coroutines.internal.Symbol;

public abstract class MutexKt {
    /**
     * Each sentinel is its own instance, distinct from every other Symbol.
     */
    private static final Symbol NO_OWNER = new Symbol("NO_OWNER");
    private static final Symbol ALREADY_LOCKED_BY_OWNER = new Symbol("ALREADY_LOCKED_BY_OWNER");

    /**
     * z is passed unchanged to the MutexImpl constructor.
     */
    public static final Lock a(boolean z) {
        return new MutexImpl(z);
    }

    // Default-argument bridge: bit 0 of the mask selects locked = false.
    public static  Lock b(boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        return a(z);
    }

    public static final Symbol c() {
        return NO_OWNER;
    }
}
