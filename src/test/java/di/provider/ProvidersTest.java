/*
 * Checks that a generated client factory builds a new object on each get, while SingletonProvider
 * builds once, hands the same object back, and returns an already-singleton provider unwrapped.
 */
package di.provider;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import javax.inject.Provider;

import app.factory.ClientFactory;
import app.factory.ManagerFactory;

public class ProvidersTest {
    @Test
    public void factoryBuildsEachTimeSingletonHandsOutOne() {
        ClientFactory clients = ClientFactory.create(() -> null, ManagerFactory.create(() -> null, () -> null, () -> null));
        assertNotSame(clients.get(), clients.get());
        Provider single = SingletonProvider.of(clients);
        assertSame(single.get(), single.get());
        assertSame(single, SingletonProvider.of(single));
    }
}
