/*
 * A coroutine dispatcher backed by its own Scheduler, built from a core size, a maximum size, an
 * idle keep-alive in nanoseconds and a name. Normal dispatches and yields both go through
 * Scheduler.dispatchWithDefaults and differ in the fair flag. dispatchInternal lets callers pass
 * an explicit task context.
 */
package app.dispatch;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.Executor;

public abstract class ThreadPoolDispatcher extends ExecutorCoroutineDispatcher {
    private final long idleWorkerKeepAliveNs;
    private final int corePoolSize;
    private final int maxPoolSize;
    private final String schedulerName;
    private Scheduler scheduler;

    public ThreadPoolDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {

        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        // This must follow the four assignments, because createScheduler reads those fields and
        // would otherwise see zeros and null.
        this.scheduler = createScheduler();
    }

    private final Scheduler createScheduler() {
        return new Scheduler(this.corePoolSize,
                this.maxPoolSize,
                this.idleWorkerKeepAliveNs,
                this.schedulerName);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        Scheduler.dispatchWithDefaults(this.scheduler, block, null, false, 6, null);
    }


    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        Scheduler.dispatchWithDefaults(this.scheduler, block, null, true, 2, null);
    }

    @Override
    public Executor getExecutor() {
        // The scheduler itself serves as the executor.
        return this.scheduler;
    }

    public final void dispatchInternal(Runnable block, TaskContext context, boolean fair) {
        this.scheduler.dispatch(block, context, fair);

    }
}
