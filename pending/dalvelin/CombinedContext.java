package dalvelin;

import coroutines.ContextChain;
import function.Function2;

/**
 * Pairs a cause with a chain. All four operations forward to delegate, so their results never
 * carry the cause along.
 */
public final class CombinedContext implements ContextChain {
    public final Throwable cause;
    private final ContextChain delegate;

    public CombinedContext(Throwable cause, ContextChain delegate) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return delegate.fold(initial, operation);
    }

    @Override
    public ContextChain.Element get(ContextChain.Key key) {
        return delegate.get(key);
    }

    @Override
    public ContextChain minusKey(ContextChain.Key key) {
        return delegate.minusKey(key);
    }

    @Override
    public ContextChain plus(ContextChain context) {
        return delegate.plus(context);
    }
}
