/*
 * Calls three flow helpers directly, with no coroutine running, passing EmptyContinuation wherever
 * a suspend function needs one: CounterStateFlow.tryAdd, ProducerCollector.emit into a channel,
 * and OwnershipChecks.checkOwner.
 */
package dalvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import kotlin.Unit;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public class FlowPiecesTest {
    @Test
    public void countsSendsAndChecksOwner() {
        CounterStateFlow count = new CounterStateFlow(5);
        assertTrue(count.tryAdd(2));
        assertEquals(7, (int) count.getValue());

        // UNLIMITED capacity lets emit finish without suspending, so it returns Unit.INSTANCE
        // itself rather than the suspended marker, which assertSame checks.
        Channel channel = ChannelKt.Channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, null);
        ProducerCollector collector = new ProducerCollector(channel);
        assertSame(Unit.INSTANCE, collector.emit("a", EmptyContinuation.INSTANCE));
        ChannelIterator received = channel.iterator();
        assertEquals(true, received.hasNext(EmptyContinuation.INSTANCE));
        assertEquals("a", received.next());

        AbortFlowException abort = new AbortFlowException(collector);
        OwnershipChecks.checkOwner(abort, collector);
        try {
            // For a different collector checkOwner throws the same abort object back.
            OwnershipChecks.checkOwner(abort, DiscardingCollector.INSTANCE);
            fail();
        } catch (AbortFlowException e) {
            assertSame(abort, e);
        }
    }
}
