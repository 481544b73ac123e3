/*
 * Follows ConfigManager through a failed fetch, a served one and a restart, using units(), each
 * placement's first ad unit joined by commas, as the visible state. With the base URIs on a closed
 * port the AppConfig defaults stay; once pointed at a GameServer and refreshed, the served
 * mediation replaces them and reaches waiting listeners, AccountConfig and DebugService. A new
 * ConfigManager then sends the stored md5 and section times and keeps the served units, and
 * mediation with no placements brings the defaults back.
 */
package config;

import static delegateimpl.DelegateImplTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenranor.woodsdk.base.DebugService;
import com.zenranor.woodsdk.bean.config.AdPlaceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.config.AppConfig;
import app.config.ConfigChangeListener;
import app.config2.ConfigManager;
import config2.AccountConfig;
import config2.AdConfigHolder;
import constant.ConfigKeys;
import delegateimpl.DelegateImpl;
import gameserver.GameServer;

/** In a sandbox of its own (instrumentedPackages), so the SDK's config singletons start empty. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "constant")
public class ConfigTest {
    private static String units() {
        return AdConfigHolder.INSTANCE.getPlacements().stream()
                .map(placement -> placement.getAdRequests().get(0).getAdUnitId()).collect(Collectors.joining(","));
    }

    private static void pointAt(String base) {
        AppConfig.ServerUris.setBaseUris(base, base);
    }

    @Test
    public void servedConfigReplacesTheDefaultsAndALaterFetchKeepsIt() throws Exception {
        int closed;
        // Binds a free loopback port and closes it at once, so requests to it find nothing
        // listening and the first fetch fails.
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closed = free.getLocalPort();
        }
        pointAt("http://127.0.0.1:" + closed + "/");
        new DelegateImpl().init(RuntimeEnvironment.getApplication());
        // Nothing served: the defaults of AppConfig.
        assertTrue(units(), units().startsWith("YOUR_INTERS_1_UNIT_ID"));
        long end = System.currentTimeMillis() + 1500;
        ConfigManager manager = ConfigKeys.getManager();
        // At least 1.5 s and both fetches finished, so the second check sees the state after the
        // failed fetch rather than before it.
        await(() -> System.currentTimeMillis() > end && !manager.isGettingFromServer() && !manager.isGettingMediation());
        assertTrue(units(), units().startsWith("YOUR_INTERS_1_UNIT_ID"));

        GameServer server = new GameServer();
        pointAt(server.baseUri());
        // Every listener waiting for the mediation gets the served one.
        List<String> answered = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < 2; i++) {
            // Two listeners on the mediation section; onFailure adds its message too, so a failure
            // still makes the size reach 2 but fails the allMatch below.
            ConfigKeys.registerChange(ConfigKeys.MEDIATION_SEC, ConfigKeys.MEDIATION_FUNC, new ConfigChangeListener() {
                public void onSuccess(String section, String function, String data) { answered.add(data); }
                public void onFailure(String section, String function, String msg) { answered.add(msg); }
            });
        }
        manager.refresh();
        // The served units replace all three placements, and the ad section is cached.
        await(() -> units().equals("SERVER_INTERS_1,SERVER_REWARD_1,SERVER_BANNER_1") && ConfigCache.sections.containsKey("ad"));
        await(() -> answered.size() == 2);
        assertTrue(answered.toString(), answered.stream().allMatch(data -> data.contains("SERVER_BANNER_1")));
        // The ad module made AccountConfig at start, and the failed first fetch answered it "no
        // change"; the served account is in the cache it loads from.
        assertEquals("SERVER_APPLOVIN_SDK_KEY", AccountConfig.INSTANCE.loadValue().getPlatforms().get(0).appid);
        Map<String, Map<String, ?>> config = (Map) new DebugService().getConfig();
        // DebugService exposes the same mediation data, keyed by section and then function.
        assertTrue(config.get(ConfigKeys.MEDIATION_SEC).get(ConfigKeys.MEDIATION_FUNC).toString().contains("SERVER_BANNER_1"));

        // A restart: the stored md5 and section times go to the server, which has no update.
        ConfigCache.INSTANCE.setRoomLoaded(false);
        // Building a ConfigManager starts a fetch on its own; the await checks the form fields the
        // server received, not its reply.
        new ConfigManager();
        await(() -> server.received.stream().anyMatch(form -> "7d1c6a0e5b2f4c3d8e9a0b1c2d3e4f50".equals(form.get("last_md5")))
                && server.received.stream().anyMatch(form -> form.getOrDefault("section_utimes", "").contains("ad_1765432100")));
        assertEquals("SERVER_INTERS_1,SERVER_REWARD_1,SERVER_BANNER_1", units());

        // Mediation without placements falls back to the defaults.
        AdConfigHolder.INSTANCE.applyData("{\"md5\":\"x\",\"placements\":[]}");
        // An empty placements list is not kept: units() goes back to the AppConfig defaults.
        assertTrue(units().startsWith("YOUR_INTERS_1_UNIT_ID"));
        server.stop();
    }
}
