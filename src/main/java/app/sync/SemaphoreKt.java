package app.sync;

import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.SystemPropsKt;

/**
 * SEGMENT_SIZE is the number of slots in one segment; CANCELLED marks a cancelled slot.
 */
abstract class SemaphoreKt {
    /**
     * Read once when the class loads. It defaults to 16 and must lie between 1 and
     * Integer.MAX_VALUE.
     */
    private static final int SEGMENT_SIZE = SystemPropsKt.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 1, Integer.MAX_VALUE);
    private static final Symbol CANCELLED = new Symbol("CANCELLED");

    static int getSegmentSize() {
        return SEGMENT_SIZE;
    }

    static Symbol getCancelled() {
        return CANCELLED;
    }
}
