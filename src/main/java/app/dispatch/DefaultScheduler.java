/*
 * One shared pool, sized by the coroutine library's default scheduler constants. It refuses close,
 * so the pool stays usable for every caller that holds INSTANCE.
 */
package app.dispatch;

import kotlinx.coroutines.scheduling.TasksKt;

/**
 * The shared pool that BlockingDispatcher hands its tasks to.
 */
final class DefaultScheduler extends ThreadPoolDispatcher {
    static final DefaultScheduler INSTANCE = new DefaultScheduler();

    private DefaultScheduler() {
        super(TasksKt.CORE_POOL_SIZE, TasksKt.MAX_POOL_SIZE, TasksKt.IDLE_WORKER_KEEP_ALIVE_NS, TasksKt.DEFAULT_SCHEDULER_NAME);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }
}
