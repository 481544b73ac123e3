package callbacks;

import functions.BoolCallback;
import handlers.UpdateHandler;
import targets.RequestTarget;

/**
 * Hooks for the start, update and finish of a request.
 */
public interface RequestCallback {
    void onStart(RequestTarget target, BoolCallback callback);

    void onUpdate(RequestTarget target, RequestTarget other, UpdateHandler handler);

    void onFinish(RequestTarget target, BoolCallback callback);
}
