/*
 * Provides await and freshDevice, which the other tests import statically, and tests the request
 * envelope, the logger and the JSON parser. setUp points both base URIs at a new GameServer and
 * runs DelegateImpl.init, and tearDown stops the server. A request reports through a Result, whose
 * done() request polls with await until data or an error has arrived.
 */
package delegateimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.velmerex.sortsdk.bean.config.AdPlaceData;
import com.zenranor.woodsdk.json_gson.MyJsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import app.device.DeviceUtils;
import delegate.AppStateDelegate;
import app.log.Logger;
import app.state.AppState;
import gameserver.GameServer;
import net.HttpRequests;
import prefs.PrefsEditor;
import storage.Storage;

@RunWith(RobolectricTestRunner.class)
public class DelegateImplTest {
    private GameServer server;

    /** What a request's net.Logger callback was given. */
    static class Result implements net.Logger {
        /**
         * The data of a success, which can be an empty string; done() tests for null, so an empty
         * reply still ends the wait.
         */
        String data;
        Exception error;
        String status;

        @Override
        public void log(String id, String message) {
            data = message;
        }

        @Override
        public void log(String id, Exception error, String status) {
            this.error = error;
            this.status = status;
        }

        boolean done() {
            return data != null || error != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        AppConfig.ServerUris.setBaseUris(server.baseUri(), server.baseUri());
        new DelegateImpl().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A device that has not been activated yet (the SDK keeps these in statics across tests). */
    public static void freshDevice() {
        // did null, installTime -1 and empty prefs together; commit, unlike apply, writes before
        // it returns, so the next init sees the cleared prefs.
        AppState.sApplicationContext = RuntimeEnvironment.getApplication();
        DeviceUtils.did = null;
        AppStateDelegate.installTime = -1;
        ((PrefsEditor) Storage.getPrefs()).prefs.edit().clear().commit();
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds, each running main-looper tasks due within 10 ms and sleeping 10 ms
        // for background threads, so about 20 s before it gives up.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static Result request(String url, Map<String, String> params) throws InterruptedException {
        Result result = new Result();
        // Always a POST; the GET case in the test calls HttpRequests directly.
        HttpRequests.request(HttpRequests.HTTP_POST, url, params, result);
        await(result::done);
        return result;
    }

    @Test
    public void requestsComeBackThroughTheEnvelope() throws Exception {
        Map<String, String> stat = new HashMap<>();
        stat.put("log_id", "id1");
        stat.put("log_data", "event");
        Result ok = request(AppConfig.ServerUris.STAT_URI, stat);
        // A stat upload answers with empty data, and the envelope adds pf=android to the form the
        // server got.
        assertEquals("", ok.data);
        Map<String, String> got = server.received.stream().filter(form -> "id1".equals(form.get("log_id"))).findFirst().get();
        assertEquals("event", got.get("log_data"));
        assertEquals("android", got.get("pf"));

        // A GET carries its params and the device params in its query; the caller's map is left
        // as it was.
        Map<String, String> query = new HashMap<>(Map.of("log_id", "id2", "log_data", "event2"));
        Result got2 = new Result();
        HttpRequests.request(HttpRequests.HTTP_GET, AppConfig.ServerUris.STAT_URI, query, got2);
        await(got2::done);
        assertEquals(2, query.size());
        Map<String, String> viaQuery = server.received.stream().filter(form -> "id2".equals(form.get("log_id"))).findFirst().get();
        assertEquals("event2", viaQuery.get("log_data"));
        assertEquals("android", viaQuery.get("pf"));

        Result refused = request(AppConfig.ServerUris.CONFIG_URI, new HashMap<>());
        // The server's own refusal comes back with the status it sent, 0, and its error text; an
        // empty POST to CONFIG_URI is refused.
        assertEquals("0", refused.status);
        assertEquals("error:unknown request, code:0", refused.error.getMessage());

        Result missing = request(AppConfig.ServerUris.MAIN_URI + "none", new HashMap<>());
        // An unknown path is an HTTP 404, reported as status -1 with code:404.
        assertEquals("-1", missing.status);
        assertEquals("code:404", missing.error.getMessage());
    }

    @Test
    public void loggerHasItsSink() {
        assertNotNull(Logger.logger);
        // %s with 3 is formatted to count=3 and logged at INFO with \r\n appended.
        Logger.info("Tag", "count=%s", 3);
        // The second log entry under Tag is the throwable's, holding its message.
        Logger.logThrowable("Tag", new IllegalStateException("boom"));
        ShadowLog.LogItem info = ShadowLog.getLogsForTag("Tag").get(0);
        assertEquals(Log.INFO, info.type);
        assertEquals("count=3\r\n", info.msg);
        assertTrue(ShadowLog.getLogsForTag("Tag").get(1).msg.contains("boom"));
    }

    @Test
    public void parserMapsAliasKeys() {
        // The JSON key ad_requests maps to adRequests when reading and is written back under that
        // key.
        AdPlaceData data = new MyJsonParser().fromJson(
                "{\"id\":\"inters_1\",\"ad_requests\":[{\"platform\":\"applovin\",\"unitid\":\"u1\"}]}", AdPlaceData.class);
        assertEquals("inters_1", data.getId());
        assertEquals(1, data.getAdRequests().size());
        assertTrue(new MyJsonParser().toJson(data).contains("\"ad_requests\""));
    }
}
