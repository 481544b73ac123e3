package dalvelin;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * A flow that can merge a new context, capacity and overflow policy into itself through fuse.
 */
public interface FusibleFlow extends Flow {
    Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

    abstract class FusibleFlowDefaults {
        // Each set bit in mask replaces the matching argument with its default value.
        public static Flow fuse(FusibleFlow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            }
            return flow.fuse((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 2) != 0 ? -3 : capacity, (mask & 4) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
        }
    }
}
