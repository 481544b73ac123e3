package dalvelin;

import coroutines.ContextChain;
import coroutines.Continuation;
import coroutines.EmptyChain;

/**
 * Singleton with an empty context whose resumeWith ignores every result, so resuming it does
 * nothing.
 */
final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();
    private static final ContextChain emptyContext = EmptyChain.INSTANCE;

    private EmptyContinuation() {
    }

    @Override
    public ContextChain getContext() {
        return emptyContext;
    }

    @Override
    public void resumeWith(Object result) {
    }
}
