/*
 * Builds a ResultTicket from the ticket value, reads its SelectClause0 result and passes it with
 * the callback to the sink's onLoaded.
 */
package app.dispatch2;

import kotlinx.coroutines.selects.SelectClause0;

import util.function.BoolCallback;

public abstract class ResultDispatcher {
    public static final void dispatch(ResultSink sink, long ticketValue, BoolCallback value) {
        SelectClause0 loadedResult = new ResultTicket(ticketValue)
                .getResult();
        sink.onLoaded(loadedResult, value);
    }
}
