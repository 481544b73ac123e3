/*
 * A CoroutineContext that carries a Throwable alongside another context. Every context operation
 * is forwarded unchanged to the delegate, so cause is reachable only through its public field.
 */
package dalvelin;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CombinedContext implements CoroutineContext {
    public final Throwable cause;
    private final CoroutineContext delegate;

    public CombinedContext(Throwable cause, CoroutineContext delegate) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return delegate.fold(initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return delegate.get(key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return delegate.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Returns the delegate's result rather than a CombinedContext, so cause is not carried
        // along. minusKey behaves the same way.
        return delegate.plus(context);
    }
}
