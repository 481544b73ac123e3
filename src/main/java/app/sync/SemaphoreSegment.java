package app.sync;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegment extends Segment {
    private final AtomicReferenceArray d;

    public SemaphoreSegment(long j, SemaphoreSegment semaphoreSegment, int i) {
        super(j, semaphoreSegment, i);
        // One array cell per slot, so the length always equals getNumberOfSlots.
        this.d = new AtomicReferenceArray(SemaphoreKt.f());
    }

    @Override
    public int getNumberOfSlots() {
        return SemaphoreKt.f();
    }

    @Override
    public void onCancellation(int i, Throwable th, CoroutineContext context) {
        // A cancelled cell is overwritten with the SemaphoreKt.c() marker before the segment is
        // told that a slot was cleaned.
        Symbol c = SemaphoreKt.c();
        r().set(i, c);
        onSlotCleaned();
    }

    public final AtomicReferenceArray r() {
        return this.d;
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
