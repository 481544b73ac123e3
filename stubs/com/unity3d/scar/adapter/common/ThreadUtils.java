// Stand-in for Unity SCAR (not served here): running a task on the main (UI) thread.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
