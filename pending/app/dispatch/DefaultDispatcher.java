package app.dispatch;

import support.TaskQueue;

/**
 * The false flag is passed to TaskQueue at construction.
 */
public final class DefaultDispatcher extends TaskQueue {
    public DefaultDispatcher() {
        super(false);
    }
}
