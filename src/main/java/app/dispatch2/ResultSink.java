/*
 * Receives dispatch outcomes: a select clause with a BoolCallback on load, or a MutableHolder with
 * a Function15 on failure.
 */
package app.dispatch2;

import kotlinx.coroutines.selects.SelectClause0;

import util.function.BoolCallback;
import util.function.Function15;

public interface ResultSink {
    void onLoaded(SelectClause0 result, BoolCallback value);

    void onFailed(MutableHolder holder, Function15 function);
}
