/*
 * Emits each value by sending it into a channel, so a full channel suspends the emitter.
 */
package dalvelin;

import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ProducerCollector implements FlowCollector {
    private final SendChannel producer;

    public ProducerCollector(SendChannel producer) {
        this.producer = producer;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Object result = producer.send(value, continuation);
        // COROUTINE_SUSPENDED is passed up so the caller suspends too. Any other send result is
        // replaced by Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
