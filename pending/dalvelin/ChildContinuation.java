package dalvelin;

import coroutines.ContextChain;
import coroutines.Continuation;
import internal.ChildJob;

final class ChildContinuation extends ChildJob {
    public ChildContinuation(ContextChain context, Continuation delegate) {
        super(context, delegate);
    }

    @Override
    public boolean handleException(Throwable throwable) {
        // A ChildCancelledException counts as handled; anything else is passed on.
        if (throwable instanceof ChildCancelledException) {
            return true;
        }
        // Other throwables go to cancelWithCause, and its boolean becomes this method's answer.
        return cancelWithCause(throwable);
    }
}
