/*
 * Checks coroutine lock pieces from Java without suspending: a free mutex locks at once and
 * unlocks, and a semaphore segment marks a cancelled slot. Calls pass NONE as the continuation,
 * since none of them suspends here.
 */
package app.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class SyncTest {
    /**
     * Its context is empty and it ignores every resume; it is enough for calls that return without
     * suspending.
     */
    private static final Continuation NONE = new Continuation() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
        }
    };

    @Test
    public void mutexLocksAndUnlocks() {
        Lock lock = MutexKt.newMutexWithDefaults(true, 1, null);
        assertFalse(lock.isLocked());
        // A free mutex returns Unit directly instead of suspending, so NONE is never resumed.
        assertSame(Unit.INSTANCE, lock.lock("owner", NONE));
        assertTrue(lock.isLocked());
        // The test expects this unlock, given a different owner, to leave the mutex unlocked.
        Lock.LockDefaults.unlock(lock, "other", 1, null);
        assertFalse(lock.isLocked());

        SemaphoreSegment segment = new SemaphoreSegment(0, null, 0);
        segment.onCancellation(1, null, EmptyCoroutineContext.INSTANCE);
        // Cancelling slot 1 puts the shared cancelled marker into acquirers at index 1.
        assertSame(SemaphoreKt.getCancelled(), segment.getAcquirers().get(1));
    }
}
