package app.dispatch;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

/**
 * The false flag is passed to LockFreeTaskQueue at construction.
 */
public final class DefaultDispatcher extends LockFreeTaskQueue {
    public DefaultDispatcher() {
        super(false);
    }
}
