/*
 * Yields longs for a progression, keeping the next value and a flag for whether one remains.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

// Walks from first to last by step; last is the final element returned.
public final class LongRangeIterator extends LongIterator {
    private final long end;
    private boolean hasNextValue;
    private final long step;
    private long next;

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.end = last;
        boolean hasElements = true;
        // The iterator is empty when a positive step has first above last, or when a zero or
        // negative step has first below last; next then starts at last.
        if (step <= 0 ? first < last : first > last) {
            hasElements = false;
        }
        this.hasNextValue = hasElements;
        this.next = !hasElements ? last : first;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public long nextLong() {
        long value = this.next;
        // Example: first 10, last 4 and step -3 yield 10, 7, 4. The value equal to end clears the
        // flag, and calling again throws NoSuchElementException.
        if (value == this.end) {
            if (this.hasNextValue) {
                this.hasNextValue = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = value + this.step;
        }
        return value;
    }
}
