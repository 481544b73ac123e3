package app.dispatch;

import core.Dispatcher;

import support.Parallelism;

import context.ContextChain;

final class BlockingDispatcher extends Dispatcher {
    public static final BlockingDispatcher INSTANCE = new BlockingDispatcher();

    private BlockingDispatcher() {
    }

    @Override
    public void dispatch(ContextChain context, Runnable block) {
        // Every task runs on the default scheduler, tagged with the blocking context.
        DefaultScheduler.INSTANCE.dispatchInternal(block, Tasks.BlockingContext, false);
    }

    @Override
    public void dispatchFair(ContextChain context, Runnable block) {
        DefaultScheduler.INSTANCE.dispatchInternal(block, Tasks.BlockingContext, true);
    }

    @Override
    public Dispatcher limitParallelism(int parallelism) {
        Parallelism.check(parallelism);
        // A limit at or above MAX_POOL_SIZE cannot restrict anything further, so this dispatcher
        // is returned unwrapped.
        return (parallelism >= Tasks.MAX_POOL_SIZE) ? this : super.limitParallelism(parallelism);
    }

}
