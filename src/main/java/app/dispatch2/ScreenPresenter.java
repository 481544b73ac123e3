package app.dispatch2;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DisposableHandle;

/**
 * Binds screen events, reports item changes and exposes its CoroutineContext.
 */
public interface ScreenPresenter {
    void bind(DisposableHandle event);

    void notifyChanged(Object item);

    boolean isSameItem(Object item, Object event);

    CoroutineContext getContext();
}
