package app.dispatch2;

import app.context.ContextChain;
import app.screen.ScreenEvent;

/**
 * Binds screen events, reports item changes and exposes its ContextChain.
 */
public interface ScreenPresenter {
    void bind(ScreenEvent event);

    void notifyChanged(Object item);

    boolean isSameItem(Object item, Object event);

    ContextChain getContext();
}
