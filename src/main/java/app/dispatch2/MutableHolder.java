/*
 * A Holder subtype that adds no members; ResultSink.onFailed requires this type.
 */
package app.dispatch2;

public interface MutableHolder extends Holder {
}
