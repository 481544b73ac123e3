package app.dispatch;

import core.Dispatcher;
import core.ExecutorDispatcher;

import support.SystemProps;

import range.Ranges;

import context.ContextChain;
import context.EmptyChain;

import java.util.concurrent.Executor;

/**
 * IO dispatcher singleton. Work is forwarded to a parallelism-limited view of BlockingDispatcher.
 */
public final class IoDispatcher extends ExecutorDispatcher implements Executor {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    private static final Dispatcher dispatcher;


    static {
        // The property "kotlinx.coroutines.io.parallelism" overrides the default. The default is
        // max(64, available processors), so an 8-core device gets 64.
        int parallelism = SystemProps.intPropWithDefaults("kotlinx.coroutines.io.parallelism",
                Ranges.atLeast(64, SystemProps.availableProcessors()),
                0, 0, 12, null);
        dispatcher = BlockingDispatcher.INSTANCE.limitParallelism(parallelism);

    }

    private IoDispatcher() {

    }

    @Override
    public void close() {
        // The shared IO dispatcher must never be shut down, so close always throws.
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public void execute(Runnable command) {
        dispatch(EmptyChain.INSTANCE, command);
    }


    @Override
    public void dispatch(ContextChain context, Runnable block) {
        dispatcher.dispatch(context, block);
    }


    @Override
    public void dispatchFair(ContextChain context, Runnable block) {
        dispatcher.dispatchFair(context, block);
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
