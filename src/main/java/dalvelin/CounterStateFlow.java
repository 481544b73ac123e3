/*
 * An int counter exposed as a StateFlow. It has replay 1 and an unbounded buffer that drops the
 * oldest values, and the constructor emits the start count.
 */
package dalvelin;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowImpl;
import kotlinx.coroutines.flow.StateFlow;

final class CounterStateFlow extends SharedFlowImpl implements StateFlow {
    public CounterStateFlow(int count) {
        super(1, Integer.MAX_VALUE, BufferOverflow.DROP_OLDEST);
        tryEmit(count);
    }

    @Override
    public Integer getValue() {
        synchronized (this) {
            return ((Number)getLastReplayedLocked()).intValue();
        }
    }

    /**
     * Reads and emits under one lock, so concurrent adds never lose an update. For example, 3 plus
     * -1 emits 2, and int overflow wraps.
     */
    public final boolean tryAdd(int delta) {
        synchronized (this) {
            return tryEmit(((Number)getLastReplayedLocked()).intValue() + delta);
        }
    }
}
