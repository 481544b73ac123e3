/*
 * Yields ints for a progression, keeping the next value and a flag for whether one remains.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

// Walks from first to last by step; last is the final element returned.
public final class IntRangeIterator extends IntIterator {
    private final int end;
    private boolean hasNextValue;
    private final int step;
    private int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean hasElements = true;
        // A positive step needs first <= last, and a step of zero or less needs first >= last;
        // otherwise the iterator starts empty.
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
    public int nextInt() {
        int value = this.next;
        // Example: first 1, last 7 and step 3 yield 1, 4, 7. Returning 7 clears hasNextValue, and
        // a further call throws.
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
