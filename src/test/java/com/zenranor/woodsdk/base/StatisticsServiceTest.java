/*
 * Checks that StatisticsService.send routes each event by its platform number, judged by what the
 * local GameServer received and what each tracker logged. Platform 1 reaches the server, Firebase,
 * Adjust and Facebook; platforms 2 to 5 each reach one of them, in that order; platform 6 reaches
 * none and appears in no log at all.
 */
package com.zenranor.woodsdk.base;

import static delegateimpl.DelegateImplTest.await;
import static delegateimpl.DelegateImplTest.freshDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import delegateimpl.DelegateImpl;
import device.DeviceIds;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsServiceTest {
    private GameServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Whether a message of the tracker holds the event and its properties, "s_from" added. */
    private static boolean logged(String tag, String event) {
        // One log line must hold all three parts, so a match proves the properties travelled with
        // that event.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(
                log -> log.msg.contains(event) && log.msg.contains("level=3") && log.msg.contains("s_from=app"));
    }

    private boolean reachedOurs(String event) {
        // The trailing backtick bounds the event name, so action=event1` does not match a line for
        // event10.
        return server.received.stream().anyMatch(form -> form.getOrDefault("log_data", "").contains("action=" + event + "`"));
    }

    private boolean reachedFirebase(String event) {
        return logged("FireBaseStaticService", "action:" + event + ",data:");
    }

    private boolean reachedAdjust(String event) {
        return logged("AdjustStaticUtils", "action:" + event + "，map:");
    }

    private boolean reachedFacebook(String event) {
        return logged("FacebookLogEventService", event + "={");
    }

    @Test
    public void eachPlatformReachesItsTrackers() throws Exception {
        freshDevice();
        server = new GameServer();
        AppConfig.ServerUris.setBaseUris(server.baseUri(), server.baseUri());
        new DelegateImpl().init(RuntimeEnvironment.getApplication());
        // Sends only after the device has a did from the server.
        await(() -> !DeviceIds.getDid().isEmpty());
        StatisticsService statistics = new StatisticsService();
        for (int platform = 1; platform <= 6; platform++) {
            Map<String, String> properties = new HashMap<>();
            properties.put("level", "3");
            statistics.send(platform, "event" + platform, "value", properties);
            // send adds s_from to the caller's own map, not only to what it passes on.
            assertEquals("app", properties.get("s_from"));
        }
        // All expected arrivals are awaited first, so the negative checks below do not pass just
        // because delivery is still under way.
        await(() -> reachedOurs("event1") && reachedFirebase("event1") && reachedAdjust("event1") && reachedFacebook("event1")
                && reachedOurs("event2") && reachedFirebase("event3") && reachedAdjust("event4") && reachedFacebook("event5"));
        // Events 2 to 5 must each be found at exactly one tracker, and event6 at none.
        for (String event : new String[] {"event2", "event3", "event4", "event5", "event6"}) {
            assertEquals(event.equals("event2"), reachedOurs(event));
            assertEquals(event.equals("event3"), reachedFirebase(event));
            assertEquals(event.equals("event4"), reachedAdjust(event));
            assertEquals(event.equals("event5"), reachedFacebook(event));
        }
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("event6")));
    }
}
