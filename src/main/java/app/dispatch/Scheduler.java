package app.dispatch;

import java.util.concurrent.Executor;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

/**
 * The coroutine library's worker pool; each block runs as a RunnableTask, blocking when its
 * context is Tasks.BlockingContext.
 */
final class Scheduler implements Executor {
    private final CoroutineScheduler scheduler;

    Scheduler(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.scheduler = new CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
    }

    // Default-argument bridge: bit 1 of the mask selects the non-blocking context, bit 2 fair = false.
    static void dispatchWithDefaults(Scheduler scheduler, Runnable block, TaskContext context, boolean fair, int mask, Object marker) {
        // Mask 2 uses the non-blocking context, mask 4 forces fair to false, and mask 6 does both.
        scheduler.dispatch(block, (mask & 2) != 0 ? Tasks.NonBlockingContext : context, (mask & 4) == 0 && fair);
    }

    void dispatch(Runnable block, TaskContext context, boolean fair) {
        // Only BlockingContext marks a task as blocking; the time it is submitted travels with the
        // task.
        scheduler.dispatch(new RunnableTask(block, SystemTimeSource.INSTANCE.nanoTime(), context), context == Tasks.BlockingContext, fair);
    }

    @Override
    public void execute(Runnable command) {
        // Executor use is always non-blocking and never fair.
        dispatch(command, Tasks.NonBlockingContext, false);
    }
}
