package app.sync;

import kotlin.coroutines.Continuation;

/**
 * The coroutine library's mutex, handed out as a Lock; locked chooses the starting state.
 */
final class MutexImpl extends kotlinx.coroutines.sync.MutexImpl implements Lock {
    MutexImpl(boolean locked) {
        super(locked);
    }

    @Override
    public Object lock(Object owner, Continuation continuation) {
        return super.lock(owner, continuation);
    }
}
