package app.executor;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import app.log.Logger;

/**
 * A task the pool refuses (it is shut down) is logged and dropped.
 */
final class PoolRejectionHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        // The task is neither run nor retried; only the executor is logged.
        Logger.warn("Normal_ThreadPool", "reject %s", executor);
    }
}
