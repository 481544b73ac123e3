/*
 * Tests that statistics events survive failed uploads. Events logged through EventSender while the
 * server is unreachable are written as files under the stat directory. Once the server is back,
 * those files are uploaded and deleted. Files left from an earlier run are picked up when
 * DelegateImpl.init starts the SDK. Each test begins from freshDevice and a new local GameServer.
 */
package app.stat;

import static app.activation.ActivationTest.uploaded;
import static delegateimpl.DelegateImplTest.await;
import static delegateimpl.DelegateImplTest.freshDevice;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.device.DeviceUtils;
import app.log2.EventSender;
import delegateimpl.DelegateImpl;
import device.DeviceIds;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StatServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Event files are kept in StatFileUtils.DIR under the app's files directory.
     */
    private final File statDir = new File(app.getFilesDir(), StatFileUtils.DIR);
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        freshDevice();
        server = new GameServer();
        AppConfig.ServerUris.setBaseUris(server.baseUri(), server.baseUri());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the minimal event map whose type the uploaded check looks for.
     */
    private static Map<String, String> event(String type) {
        Map<String, String> event = new HashMap<>();
        event.put("type", type);
        return event;
    }

    @Test
    public void eventIsKeptInAFileWhileUploadFailsAndSentLater() throws Exception {
        new DelegateImpl().init(app);
        // Waiting for the DID and the install upload lets startup traffic finish before the server
        // is cut off.
        await(() -> !DeviceIds.getDid().isEmpty() && uploaded(server, "install"));
        int port;
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        // Points uploads at a free port where nothing listens, so sending level_up fails.
        AppConfig.ServerUris.setBaseUris("http://127.0.0.1:" + port + "/", "http://127.0.0.1:" + port + "/");
        EventSender.logAction("game", "level_up", event("level_up"));
        File[] kept = new File[1];
        await(() -> {
            File[] files = statDir.listFiles();
            // listFiles returns null while the directory does not exist, which is treated as no
            // files.
            for (File file : files == null ? new File[0] : files) {
                if (read(file).contains("level_up")) {
                    kept[0] = file;
                }
            }
            return kept[0] != null;
        });
        // Once the server is back, logging another event is followed by both uploads and the
        // removal of the kept file.
        AppConfig.ServerUris.setBaseUris(server.baseUri(), server.baseUri());
        EventSender.logAction("game", "level_down", event("level_down"));
        await(() -> uploaded(server, "level_up") && uploaded(server, "level_down"));
        await(() -> !kept[0].exists());
    }

    @Test
    public void unsentFilesAreLoadedAtStart() throws Exception {
        assertTrue(statDir.mkdirs());
        // The file is named "old1_" plus a time; the server must see log_id old1, the part of the
        // name before the underscore, and not the x written inside.
        File old = new File(statDir, "old1_" + System.currentTimeMillis());
        Files.write(old.toPath(), "log_id=x`action=old".getBytes(StandardCharsets.UTF_8));
        new DelegateImpl().init(app);
        await(() -> server.received.stream().anyMatch(form -> "old1".equals(form.get("log_id"))));
        await(() -> !old.exists());
    }

    /**
     * Any read failure gives "", so a file deleted during polling simply doesn't match.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
