package org.cocos2dx.javascript;

import static delegateimpl.DelegateImplTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;


import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonSyntaxException;
import com.zenranor.woodsdk.WoodSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicBoolean;

/** The shell as the start runs it: the host application starts the SDK through GameProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameLauncher.Host.class, instrumentedPackages = "org.cocos2dx.lib")
public class ShellTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream out = System.out;

    @Before
    public void captureTheJs() {
        // Everything the bridge prints for the JS side goes into printed, which the assertions
        // search.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        System.setOut(out);
        // BillingClient keeps static state such as the paid flag, so it is cleared before the next
        // test.
        BillingClient.reset();
        GameLauncher.Host.server.stop();
    }

    /**
     * True when one received form's log_data holds every part; a form without log_data counts as
     * empty text.
     */
    private boolean uploaded(String... parts) {
        return GameLauncher.Host.server.received.stream().anyMatch(form -> {
            for (String part : parts) {
                if (!form.getOrDefault("log_data", "").contains(part)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void sdkStartsAndTheGameGetsProductsPurchasesAndItsEvents() throws Exception {
        assertTrue(WoodSdk.initialized);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A second init starts nothing again but still tells its listener.
        AtomicBoolean told = new AtomicBoolean();
        WoodSdk.init(activity, () -> told.set(true));
        assertTrue(told.get());
        // Product details reach the JS asynchronously, so the test polls until both products have
        // appeared.
        await(() -> printed.toString().contains("PRODUCT_DETAILS', {productId:'coins_100'")
                && printed.toString().contains("PRODUCT_DETAILS', {productId:'coins_500'"));
        // An unknown product id is answered with 0.
        assertEquals(0, AppActivity.createOrder("nope", "o1", "u1", "a1"));
        // With billing set to pay, the known product gives 1, and a BUY_RESULT for order o2
        // follows.
        BillingClient.setPaid(true);
        assertEquals(1, AppActivity.createOrder("coins_100", "o2", "u1", "a1"));
        await(() -> printed.toString().contains("BUY_RESULT', {resultCode:0, products:'coins_100', order_id:'o2'"));

        // Channel 2 logs are uploaded with their JSON values sent as strings, as the score check
        // for "3" and "true" shows.
        AppActivity.addLog(2, "level", "{\"type\":\"pass\"}");
        AppActivity.addLog(2, "score", "{\"type\":\"win\",\"stars\":3,\"first\":true}");
        // 4: the action is a string resource name, its text the Adjust event
        AppActivity.addLog(4, "ad_click", "{\"type\":\"adjust\"}");
        // No string resource has this name, so nothing is logged for it.
        AppActivity.addLog(4, "no_such_name", "{\"type\":\"dropped\"}");
        assertTrue(ShadowLog.getLogsForTag("AdjustStaticUtils").stream().anyMatch(log -> log.msg.contains("type=adjust")));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("type=dropped")));
        // Bad JSON fails synchronously in the caller.
        assertThrows(JsonSyntaxException.class, () -> AppActivity.addLog(2, "level", "{bad"));
        // The uploads go one at a time behind the SDK's own events.
        await(() -> uploaded("action=sdk_init", "\"inittime\"")
                && uploaded("action=level`", "\"type\":\"pass\"", "\"s_from\":\"app\"")
                && uploaded("action=score`", "\"stars\":\"3\"", "\"first\":\"true\""));
    }
}
