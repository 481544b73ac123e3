/*
 * One segment of a semaphore's waiter queue, holding SemaphoreKt.getSegmentSize() cells in an
 * atomic array for waiting acquirers. When a waiter is cancelled, its cell is marked with the
 * cancelled value and the base Segment is told that a slot was cleaned.
 */
package app.sync;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.Segment;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegment extends Segment {
    private final AtomicReferenceArray acquirers;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        // The array length and getNumberOfSlots both come from SemaphoreKt.getSegmentSize(), so
        // they agree as long as that value stays the same.
        this.acquirers = new AtomicReferenceArray(SemaphoreKt.getSegmentSize());
    }

    @Override
    public int getNumberOfSlots() {
        return SemaphoreKt.getSegmentSize();
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        // A cancelled cell is overwritten with the SemaphoreKt.getCancelled() marker before the
        // segment is told that a slot was cleaned.
        getAcquirers().set(index, SemaphoreKt.getCancelled());
        onSlotCleaned();
    }

    public final AtomicReferenceArray getAcquirers() {
        return this.acquirers;
    }

    @Override
    public String toString() {
        // id is the field inherited from the base Segment.
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
