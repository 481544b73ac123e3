/*
 * Thread-pool helpers for background work. createThreadPool builds a single-worker executor whose
 * threads carry a fixed name and Android priority and end after idling. executeWithCallback runs a
 * Callable on an executor and delivers its result on the main-thread Handler. submitWithTimeout
 * blocks the caller for a bounded time, reporting a timeout as InterruptedException.
 */
package app.exec;

import android.os.Handler;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

abstract class ExecutorUtils {

    static ThreadPoolExecutor createThreadPool(String name, int priority, int keepAliveMillis) {
        ThreadFactory threadFactory = new PriorityThreadFactory(name, priority);
        // Core size 0, maximum 1 and an unbounded queue give at most one worker, so tasks run one
        // at a time in submission order.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(), threadFactory);
        // Lets the worker exit after keepAliveMillis of idleness; with this flag set,
        // ThreadPoolExecutor throws IllegalArgumentException unless keepAliveMillis is positive.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    static void executeWithCallback(Executor executor, Callable callable, Consumer callback) {
        // The callback is posted to this Handler, so it always runs on the main thread, whatever
        // thread the executor uses.
        Handler handler = MainThreadHandler.getHandler();
        executor.execute(new CallbackRunnable(handler, callable, callback));
    }

    /**
     * Task exceptions come back wrapped in RuntimeException, and a timeout surfaces as
     * InterruptedException("timeout"); the future is not cancelled, so a timed-out task keeps
     * running.
     */
    static Object submitWithTimeout(ExecutorService executor, final Callable task, int timeoutMillis) throws InterruptedException {
        final Future<Object> future = executor.submit(task);
        try {
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw e;
        } catch (TimeoutException e) {
            throw new InterruptedException("timeout");
        }
    }


    private static class CallbackRunnable implements Runnable {
        private Handler handler;
        private Consumer callback;
        private Callable callable;

        CallbackRunnable(Handler handler, Callable callable, Consumer callback) {
            this.callable = callable;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            Object result = null;
            try {
                // Exceptions from the callable are swallowed and the callback still runs with
                // null, so a null result and a failure look the same to the callback.
                result = this.callable.call();
            } catch (Exception e) {
                // ignored
            }

            final Consumer cb = callback;
            final Object value = result;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cb.accept(value);
                }
            });
        }
    }

    private static class PriorityThreadFactory implements ThreadFactory {
        private String threadName;
        private int priority;

        PriorityThreadFactory(String threadName, int priority) {
            this.threadName = threadName;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable, threadName, priority);
        }

        private static class PriorityThread extends Thread {
            private final int priority;

            PriorityThread(Runnable runnable, String name, int priority) {
                super(runnable, name);
                this.priority = priority;
            }

            @Override
            public void run() {
                // The priority is set inside the new thread because the single-argument
                // setThreadPriority applies to the calling thread.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        }
    }

}
