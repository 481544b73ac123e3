/*
 * A select clause that fires after timeMillis. When it registers, it either selects at once or
 * schedules a trySelect through the Delay of the select's context. That timer is disposed when the
 * select completes.
 */
package app.dispatch2;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.selects.SelectClause0;
import kotlinx.coroutines.selects.SelectClause0Impl;
import kotlinx.coroutines.selects.SelectInstance;

/**
 * A select clause that is chosen once timeMillis have passed (at once when timeMillis <= 0).
 */
final class ResultTicket {
    private final long timeMillis;

    ResultTicket(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    SelectClause0 getResult() {
        return new SelectClause0Impl(this, (clause, select, param) -> {
            register((SelectInstance) select);
            return Unit.INSTANCE;
        }, null);
    }

    private void register(SelectInstance select) {
        // A zero or negative time selects during registration, with no timer involved.
        if (timeMillis <= 0) {
            select.selectInRegistrationPhase(Unit.INSTANCE);
            return;
        }
        CoroutineContext context = select.getContext();
        // disposeOnCompletion cancels the pending timeout if another clause wins first, so the
        // timer does not outlive the select.
        select.disposeOnCompletion(DelayKt.getDelay(context).invokeOnTimeout(timeMillis, () -> select.trySelect(this, Unit.INSTANCE), context));
    }
}
