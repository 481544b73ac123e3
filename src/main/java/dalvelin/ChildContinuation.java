package dalvelin;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.internal.ChildCancelledException;
import kotlinx.coroutines.internal.ScopeCoroutine;

final class ChildContinuation extends ScopeCoroutine {
    public ChildContinuation(CoroutineContext context, Continuation delegate) {
        super(context, delegate);
    }

    @Override
    public boolean childCancelled(Throwable throwable) {
        // A ChildCancelledException counts as handled; anything else is passed on.
        if (throwable instanceof ChildCancelledException) {
            return true;
        }
        // Other throwables go to cancelImpl, and its boolean becomes this method's answer.
        return cancelImpl$kotlinx_coroutines_core(throwable);
    }
}
