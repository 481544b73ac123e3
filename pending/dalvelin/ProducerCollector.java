package dalvelin;

import channels.FlowBody;
import flow.FlowCollector;
import intrinsics.SuspendIntrinsics;
import core.Unit;
import coroutines.Continuation;

public final class ProducerCollector implements FlowCollector {
    private final FlowBody producer;

    public ProducerCollector(FlowBody producer) {
        this.producer = producer;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Object result = producer.send(value, continuation);
        // The suspension marker must be returned unchanged so the caller suspends; any other send
        // result becomes Unit.
        if (result == SuspendIntrinsics.getCoroutineSuspended()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
