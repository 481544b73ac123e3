/*
 * Checks the executor helpers. A named thread pool runs a task whose result is posted back through
 * the main looper, and also answers submitWithTimeout. NormalThreadPool returns a Future result,
 * and after shutdown it must let execute return without throwing under the IGNORE policy.
 */
package app.exec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.executor.NormalThreadPool;

@RunWith(RobolectricTestRunner.class)
public class ExecutorsTest {
    @Test
    public void poolsRunTasksAndHandBackResults() throws Exception {
        ThreadPoolExecutor pool = ExecutorUtils.createThreadPool("worker", 10, 1000);
        AtomicReference<Object> got = new AtomicReference<>();
        ExecutorUtils.executeWithCallback(pool, () -> "done", got::set);
        // One worker runs tasks in order, so the first callback is posted once this returns.
        assertEquals("next", ExecutorUtils.submitWithTimeout(pool, () -> "next", 5000));
        // The result callback runs only when the main looper is idled, so got is still empty
        // before this call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("done", got.get());

        // Core size 1, maximum 2, and a keep-alive of one second; IGNORE is the reject policy that
        // the last line relies on.
        NormalThreadPool normal = new NormalThreadPool(1, 2, 1, TimeUnit.SECONDS, Executors.defaultThreadFactory(), NormalThreadPool.RejectPolicy.IGNORE);
        assertEquals(5, (int) normal.submit(() -> 5).get());
        normal.shutdown();
        // The test passes only if execute after shutdown throws nothing under IGNORE.
        normal.execute(() -> { });
    }
}
