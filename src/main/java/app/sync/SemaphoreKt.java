package app.sync;

import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.SystemPropsKt;

/**
 * f is the number of slots in one segment; c marks a cancelled slot.
 */
abstract class SemaphoreKt {
    private static final int SEGMENT_SIZE = SystemPropsKt.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 1, Integer.MAX_VALUE);
    private static final Symbol CANCELLED = new Symbol("CANCELLED");

    static int f() {
        return SEGMENT_SIZE;
    }

    static Symbol c() {
        return CANCELLED;
    }
}
