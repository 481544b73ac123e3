// Stand-in under the name the code uses (the served appcompat has no such class): it takes an idle
// handler that was cached for a main-thread runnable off the main looper's queue.
package androidx.appcompat.app;

import android.os.Looper;
import android.os.MessageQueue;

public class y_2 {
    public static void a(Object idleHandler) {
        if (idleHandler instanceof MessageQueue.IdleHandler) {
            Looper.getMainLooper().getQueue().removeIdleHandler((MessageQueue.IdleHandler) idleHandler);
        }
    }
}
