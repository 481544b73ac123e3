// Stand-in for the cocos2d-x engine's Cocos2dxActivity: the engine is not served here, so this is a
// plain Activity whose GL thread is one worker thread that runs the queued events in order.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Cocos2dxActivity extends Activity {
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public void runOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }

    /** Waits until the events queued on the GL thread so far have run. */
    static void waitForGLThread() throws Exception {
        GL_THREAD.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }
}
