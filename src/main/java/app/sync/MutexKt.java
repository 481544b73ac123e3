package app.sync;

import kotlinx.coroutines.internal.Symbol;

public abstract class MutexKt {
    /**
     * Each sentinel is its own instance, distinct from every other Symbol.
     */
    private static final Symbol NO_OWNER = new Symbol("NO_OWNER");
    private static final Symbol ALREADY_LOCKED_BY_OWNER = new Symbol("ALREADY_LOCKED_BY_OWNER");

    /**
     * locked is passed unchanged to the MutexImpl constructor.
     */
    public static final Lock newMutex(boolean locked) {
        return new MutexImpl(locked);
    }

    // Default-argument bridge: bit 0 of the mask selects locked = false.
    public static  Lock newMutexWithDefaults(boolean locked, int mask, Object marker) {
        if ((mask & 1) != 0) {
            locked = false;
        }
        return newMutex(locked);
    }

    public static final Symbol getNoOwner() {
        return NO_OWNER;
    }
}
