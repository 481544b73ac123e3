// Stand-in for Unity SCAR (not served here): an obfuscated name the code calls for running a task
// on the main (UI) thread.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class l_2 {
    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
