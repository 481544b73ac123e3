/*
 * A coroutine dispatcher that hands each block to DefaultScheduler under the blocking task
 * context; the fair flag is false for a normal dispatch and true for a yield.
 */
package app.dispatch;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.internal.LimitedDispatcherKt;

import kotlin.coroutines.CoroutineContext;

final class BlockingDispatcher extends CoroutineDispatcher {
    public static final BlockingDispatcher INSTANCE = new BlockingDispatcher();

    private BlockingDispatcher() {
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        DefaultScheduler.INSTANCE.dispatchInternal(block, Tasks.BlockingContext, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        DefaultScheduler.INSTANCE.dispatchInternal(block, Tasks.BlockingContext, true);
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        LimitedDispatcherKt.checkParallelism(parallelism);
        // A request at or above Tasks.MAX_POOL_SIZE returns this dispatcher itself; smaller values
        // get the superclass's limited view.
        return (parallelism >= Tasks.MAX_POOL_SIZE) ? this : super.limitedParallelism(parallelism, name);
    }

}
