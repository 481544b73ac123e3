/*
 * A singleton IO dispatcher that forwards every dispatch and yield to a view of
 * BlockingDispatcher. The view's parallelism is fixed once, when the class loads. It also serves
 * as its own Executor, and close always throws.
 */
package app.dispatch;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

import kotlinx.coroutines.internal.SystemPropsKt;

import kotlin.ranges.RangesKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.concurrent.Executor;

public final class IoDispatcher extends ExecutorCoroutineDispatcher implements Executor {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    private static final CoroutineDispatcher dispatcher;


    static {
        // The kotlinx.coroutines.io.parallelism property wins if it is set, bounded to 1 through
        // Integer.MAX_VALUE. Otherwise the value is the larger of 64 and the processor count, so 8
        // cores give 64 and 96 cores give 96.
        int parallelism = SystemPropsKt.systemProp("kotlinx.coroutines.io.parallelism",
                RangesKt.coerceAtLeast(64, SystemPropsKt.getAVAILABLE_PROCESSORS()),
                1, Integer.MAX_VALUE);
        dispatcher = BlockingDispatcher.INSTANCE.limitedParallelism(parallelism, null);

    }

    private IoDispatcher() {

    }

    @Override
    public void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public void execute(Runnable command) {
        dispatch(EmptyCoroutineContext.INSTANCE, command);
    }


    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        dispatcher.dispatch(context, block);
    }


    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        dispatcher.dispatchYield(context, block);
    }

    @Override
    public Executor getExecutor() {
        return this;
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }
}
