package app.executor;

import android.os.Looper;
import android.os.MessageQueue;

/**
 * Takes an idle handler that was cached for a main-thread runnable off the main looper's queue.
 */
public class IdleHandlers {
    public static void remove(Object idleHandler) {
        // Anything else, null included, is ignored, so any cached value may be passed in.
        if (idleHandler instanceof MessageQueue.IdleHandler) {
            Looper.getMainLooper().getQueue().removeIdleHandler((MessageQueue.IdleHandler) idleHandler);
        }
    }
}
