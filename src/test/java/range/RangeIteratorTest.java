/*
 * Walks both range iterators to the end to check inclusive ends, counting down, and an empty
 * range.
 */
package range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class RangeIteratorTest {
    private static List<Object> walk(Iterator<?> it) {
        List<Object> seen = new ArrayList<>();
        it.forEachRemaining(seen::add);
        return seen;
    }

    @Test
    public void iteratorsWalkTheirRange() {
        // From 1 by 3 up to 7 gives 1, 4, then 7 itself, since the end is included.
        assertEquals(Arrays.asList(1, 4, 7), walk(new IntRangeIterator(1, 7, 3)));
        assertEquals(Arrays.asList(10L, 5L, 0L), walk(new LongRangeIterator(10, 0, -5)));
        assertFalse(new IntRangeIterator(5, 1, 1).hasNext());
    }
}
