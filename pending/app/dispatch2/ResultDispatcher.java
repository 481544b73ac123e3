package app.dispatch2;

import util.function.BoolCallback;

public abstract class ResultDispatcher {
    /**
     * Wraps ticketValue in a ResultTicket and passes its result to sink.onLoaded.
     */
    public static final void dispatch(ResultSink sink, long ticketValue, BoolCallback value) {
        LoadedResult loadedResult = new ResultTicket(ticketValue)
                .getResult();
        sink.onLoaded(loadedResult, value);
    }
}
