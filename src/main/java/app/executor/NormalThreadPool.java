/*
 * A ThreadPoolExecutor whose TaskQueue decides, on every offer, whether a task waits in the queue
 * or is refused so the executor starts an extra thread. The constructor widens the maximum by two
 * when maxPoolSize exceeds 1 and links the queue back to the pool. afterExecute pulls exceptions
 * out of finished Futures and hands them to a RejectPolicy.
 */
package app.executor;

import app.log.Logger;
import app.state.AppState;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *<ul>
 * <li>在{@link TaskQueue#offer(Runnable)}中决定任务是加入队列还是让线程池新建线程；</li>
 *
 *  <li>
 *      重写{@link #afterExecute(Runnable, Throwable)}，捕获线程池中已经执行完毕的任务的异常。
 *  </li>
 *</ul>
 */
public class NormalThreadPool extends ThreadPoolExecutor
{

    public final RejectPolicy rejectPolicy;

    public NormalThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory, RejectPolicy rejectPolicy)
    {
        // For example, maxPoolSize 4 gives a real maximum of 6, while 1 or 0 is kept as is. The
        // queue is unbounded, so outside shutdown a task is rejected only when offer returns false
        // and no further thread can be added. The queue's pool field can only be set after super
        // returns.
        super(corePoolSize,
            maxPoolSize > 1 ? maxPoolSize + 2 : maxPoolSize,
            keepAliveTime,
            unit,
            new TaskQueue(corePoolSize, maxPoolSize > 1 ? maxPoolSize + 2 : maxPoolSize),
            threadFactory,
            createRejectionHandler());
        ((TaskQueue)getQueue()).pool = this;
        this.rejectPolicy = rejectPolicy;
        Logger.warn("Normal_ThreadPool", "init %d, %d", corePoolSize, maxPoolSize > 1 ? maxPoolSize + 2 : maxPoolSize);
    }

    /**
     * Static because it is called inside the super constructor arguments, before the instance
     * exists; each call builds a new handler.
     */
    public static RejectedExecutionHandler createRejectionHandler()
    {
        return new PoolRejectionHandler();
    }

    @Override
    public void afterExecute(Runnable runnable, Throwable error)
    {
        super.afterExecute(runnable, error);
        // Tasks from submit catch their own exceptions, so error is null here and the failure only
        // shows through future.get().
        if (error == null)
        {
            if (runnable instanceof Future<?>)
            {
                Future<?> future = (Future<?>)runnable;
                // Only completed, uncancelled futures are read, so get returns at once without
                // blocking the worker or throwing CancellationException.
                if (future.isDone() && !future.isCancelled())
                {
                    try
                    {
                        future.get();
                    }
                    catch (InterruptedException e)
                    {
                        if (this.rejectPolicy != null)
                        {
                            this.rejectPolicy.handle(e);
                        }
                    }
                    catch (ExecutionException e)
                    {
                        if (this.rejectPolicy != null)
                        {
                            this.rejectPolicy.handle(e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void allowCoreThreadTimeOut(boolean value)
    {
        super.allowCoreThreadTimeOut(value);
    }

    @Override
    public void execute(Runnable command)
    {
        super.execute(command);
    }

    @Override
    public void shutdown()
    {
        Logger.warn("Normal_ThreadPool", "shut");
        super.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow()
    {
        Logger.warn("Normal_ThreadPool", "shutN");
        return super.shutdownNow();
    }

    @Override
    public String toString()
    {
        return super.toString() + "[maxP:" + this.getMaximumPoolSize() + ",isEnding:" + this.isTerminating() + ",isS:" + (this.isShutdown() || this.isTerminating()) + "]";
    }

    /**
     * Sets what happens to an exception a finished Future produced. IGNORE does nothing, LOG
     * writes it with its stack trace, and THROW wraps it in a RuntimeException that leaves
     * afterExecute on the worker thread.
     */
    public enum RejectPolicy
    {
        IGNORE,
        LOG
                {
                    @Override
                    public void handle(Throwable tr)
                    {
                        Logger.errorWithThrowable("Normal_ThreadPool", "Request throw uncaught throwable", tr);
                    }
                },
        THROW
                {
                    @Override
                    public void handle(Throwable tr)
                    {
                        throw new RuntimeException(tr);
                    }
                };

        public void handle(Throwable tr)
        {

        }
    }

    public static class TaskQueue extends LinkedBlockingQueue<Runnable>
    {

        public TaskQueue(int corePoolSize, int maxPoolSize)
        {
            super();
              // The starting estimate of live threads; offer overwrites it with the current pool
              // size whenever the queue is non-empty.
              this.poolSize = corePoolSize;
        }

        /**
         * Set by the NormalThreadPool constructor right after super; it is volatile so worker
         * threads see the link.
         */
        public volatile ThreadPoolExecutor pool;

        public int poolSize;

        @Override
        public boolean offer(Runnable runnable)
        {
            // Keeps the size reads and the decision together for one caller at a time; it does not
            // block take or poll.
            synchronized (this)
            {
                // An empty queue always accepts, so a task can wait even when every thread is busy
                // and the maximum is not reached.
                if (this.isEmpty())
                {
                    return super.offer(runnable);
                }
                this.poolSize = pool.getPoolSize();
                if (AppState.sIsDebuggable)
                {
                    // 有空闲线程时直接加入队列
                    if (this.pool != null && this.pool.getActiveCount() < this.poolSize - 2)
                    {
                        return super.offer(runnable);
                    } // 未达到最大线程数时不入队，让线程池新建线程
                    else if (this.pool != null && this.pool.getPoolSize() < this.pool.getMaximumPoolSize() - 2)
                    {
                        return false;
                    }
                    return super.offer(runnable);
                }
                else
                {
                    // 有空闲线程时直接加入队列
                    if (this.pool != null && this.pool.getActiveCount() < this.poolSize)
                    {
                        return super.offer(runnable);
                    } // 未达到最大线程数时不入队，让线程池新建线程
                    else if (this.pool != null && this.pool.getPoolSize() < this.pool.getMaximumPoolSize() - 2)
                    {
                        // Returning false makes ThreadPoolExecutor.execute try a non-core thread.
                        // For example, with core 2 and maxPoolSize 4 the maximum is 6: at 3 busy
                        // threads the task is refused and a fourth thread starts, while at 4
                        // threads it is queued.
                        return false;
                    }
                    return super.offer(runnable);
                }
            }
        }
    }

}
