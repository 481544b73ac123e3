package app.exec;

import android.os.Handler;
import android.os.Looper;

final class MainThreadHandler {
    /**
     * A handler whose posts run on the main thread.
     */
    static Handler getHandler() {
        // A new Handler on each call; none is cached.
        return new Handler(Looper.getMainLooper());
    }
}
