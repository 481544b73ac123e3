/*
 * Tests device-ID activation against a local GameServer. DelegateImpl.init starts the SDK; the
 * test then waits for the DID, the di-carrying forms for DID fetch, install report and sign, and
 * the statistics uploads. It also checks that the install report and sign go out at once when the
 * ChannelInfo service resolves to null. A second test points the SDK at a closed port and checks
 * that the fetch keeps retrying until a server appears there. uploaded is shared with other tests.
 */
package app.activation;

import static delegateimpl.DelegateImplTest.await;
import static delegateimpl.DelegateImplTest.freshDevice;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import app.config.AppConfig;
import channel.ChannelInfo;
import channel.ChannelInfoImpl;
import app.device.DeviceUtils;
import delegateimpl.DelegateImpl;
import device.DeviceIds;
import gameserver.GameServer;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private GameServer server;

    @Before
    public void setUp() {
        freshDevice();
    }

    @After
    public void tearDown() {
        // The retry test creates its server only partway through, so this can still be null if
        // that test stops early.
        if (server != null) {
            server.stop();
        }
    }

    /** Whether the server got a statistics upload of a user event of this type. */
    public static boolean uploaded(GameServer server, String type) {
        // A form matches when its log_data field contains the JSON fragment "type":"<type>"; a
        // form without log_data counts as empty text and never matches.
        return server.received.stream().anyMatch(form -> form.getOrDefault("log_data", "").contains("\"type\":\"" + type + "\""));
    }

    @Test
    public void didIsFetchedAndKeptInstallReportedAndSigned() throws Exception {
        server = new GameServer();
        // Both base URIs go to the local server, so every request the SDK makes is recorded in
        // server.received.
        AppConfig.ServerUris.setBaseUris(server.baseUri(), server.baseUri());
        new DelegateImpl().init(RuntimeEnvironment.getApplication());
        await(() -> !DeviceIds.getDid().isEmpty());
        String did = DeviceIds.getDid();
        // With the static field cleared, DeviceUtils.getDid must still give back the same DID,
        // which shows the ID was kept.
        DeviceUtils.did = null;
        assertEquals(did, DeviceUtils.getDid());
        // DID get, install report and sign
        await(() -> server.received.stream().filter(form -> form.containsKey("di")).count() >= 3);
        // The first di form is the activation call, and its insttime must equal the recorded
        // install time.
        Map<String, String> activation = server.received.stream().filter(form -> form.containsKey("di")).findFirst().get();
        assertEquals(ActivationUtils.getInstallTime(), activation.get("insttime"));
        await(() -> uploaded(server, "getdid") && uploaded(server, "install_start") && uploaded(server, "install"));

        // Without a channel service the install report and the sign go out at once.
        ServiceLocator.getContainer().register(ChannelInfo.class, (context, container) -> null);
        // The count is taken before the two calls, so the wait below needs exactly two new di
        // forms, one from each call.
        long sent = server.received.stream().filter(form -> form.containsKey("di")).count();
        new InstallReporter().installWhenReady();
        new DidSigner().signWhenReady();
        // Registering again also drops the cached null, so later lookups build a ChannelInfoImpl.
        ServiceLocator.getContainer().register(ChannelInfo.class, (context, container) -> new ChannelInfoImpl(context));
        await(() -> server.received.stream().filter(form -> form.containsKey("di")).count() >= sent + 2);
    }

    @Test
    public void didFetchRetriesUntilTheServerAnswers() throws Exception {
        int port;
        // Binding port 0 picks a free loopback port; once the socket is closed nothing listens
        // there and requests fail.
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        AppConfig.ServerUris.setBaseUris("http://127.0.0.1:" + port + "/", "http://127.0.0.1:" + port + "/");
        new DelegateImpl().init(RuntimeEnvironment.getApplication());
        // The fetcher must have retried at least twice against the dead port while the DID stays
        // empty.
        await(() -> ActivationUtils.fetcher.retryCount >= 2);
        assertEquals("", DeviceIds.getDid());
        // A server started on that same port lets a later retry succeed and fill in the DID.
        server = new GameServer(port);
        await(() -> !DeviceIds.getDid().isEmpty());
    }
}
