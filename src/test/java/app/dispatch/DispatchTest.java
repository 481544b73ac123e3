/*
 * Checks two dispatch pieces. IoDispatcher must run a submitted task. ResultDispatcher's timeout
 * clause must win a coroutine select: the sink's onLoaded registers each clause with the select
 * builder, and runBlocking returns whatever the winning block yields.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.dispatch2.MutableHolder;
import app.dispatch2.ResultDispatcher;
import app.dispatch2.ResultSink;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.selects.SelectBuilder;
import kotlinx.coroutines.selects.SelectClause0;
import kotlinx.coroutines.selects.SelectKt;
import util.function.BoolCallback;
import util.function.Function15;

public class DispatchTest {
    @Test
    public void ioDispatcherRunsTask() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        // The latch is counted down only when the dispatcher actually runs the task, and the
        // five-second wait fails otherwise.
        IoDispatcher.INSTANCE.execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    /** The timeout clause from ResultDispatcher wins a select; its block is a util.function.BoolCallback. */
    @Test
    public void timeoutClauseIsSelected() throws Exception {
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> SelectKt.select(builder -> {
            ResultDispatcher.dispatch(new ResultSink() {
                @Override
                public void onLoaded(SelectClause0 clause, BoolCallback value) {
                    ((SelectBuilder) builder).invoke(clause, (Function1) value::invoke);
                }

                @Override
                public void onFailed(MutableHolder holder, Function15 function) {
                }
            }, 20, continuation -> "timeout");
            return Unit.INSTANCE;
        }, cont));
        assertEquals("timeout", result);
    }
}
