/*
 * Drives purchases end to end through WoodPayService against a local GameServer and BillingClient,
 * whose setPaid, setConsumeResponse and reset control how each purchase ends. Each test queries
 * product details, creates orders, and then polls the events list filled by recorder() and the
 * order rows that row() reads from the Room database off the main thread. setUp resets billing,
 * the in-memory BillingManager state and the order table, then waits out the pending-order check
 * and the product cache load. The tests cover cancel, pay, consume, the server check, failure
 * paths, subscriptions, test mode and restore.
 */
package app.pay;

import static delegateimpl.DelegateImplTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.zenranor.woodsdk.base.pay.WoodPayService;
import com.zenranor.woodsdk.base.pay.bean.WoodClientParamBean;
import com.zenranor.woodsdk.base.pay.bean.WoodOrderInfo;
import com.zenranor.woodsdk.base.pay.bean.WoodProductInfo;
import com.zenranor.woodsdk.base.pay.bean.WoodPurchaseInfo;
import com.zenranor.woodsdk.base.pay.interfaces.IWoodCreateOrderCallback;
import com.zenranor.woodsdk.base.pay.interfaces.IWoodQueryCallback;
import com.zenranor.woodsdk.base.pay.interfaces.IWoodQueryOrderCallback;
import com.zenranor.woodsdk.room.OdrDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.catalog.ProductCache;
import app.config.AppConfig;
import app.order.OrderCallbackAdapter;
import app.state.AppState;
import delegateimpl.DelegateImpl;
import gameserver.GameServer;
import product.ProductInfo;

/** Purchases through WoodPayService over the PayApi that DelegateImpl's pay module registers. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.catalog") // a sandbox of its own: its orders and purchases stay here

public class PayTest {
    private GameServer server;
    private WoodPayService pay;
    private Activity activity;
    /**
     * Callbacks can append from other threads while await polls from the test thread, hence the
     * synchronized list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Clears the paid flag and consume response that an earlier test may have set.
        BillingClient.reset();
        server = new GameServer();
        AppConfig.ServerUris.setBaseUris(server.baseUri(), server.baseUri());
        new DelegateImpl().init(RuntimeEnvironment.getApplication());
        // BillingManager.INSTANCE is a singleton, so orders and a pending order left by an earlier
        // test must be dropped here.
        BillingManager.INSTANCE.getOrderMap().clear();
        BillingManager.INSTANCE.setPendingOrder(null);
        // Room rejects queries on the main thread, so the tables are cleared on a separate thread
        // that is joined.
        onIo(() -> OdrDatabase.Companion.getInstance().clearAllTables());
        // The pay module looks for pending orders 2 s after start; let that pass on an empty table.
        Thread.sleep(2200);
        // Waiting until both inapp products are cached keeps the query below from racing the SDK's
        // own product fetch.
        await(() -> ProductCache.INSTANCE.load("inapp").size() == 2);
        pay = new WoodPayService();
        // A set-up Activity is needed to launch the purchase sheet.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void queryThenCreateOrderUnpaidAndPaid() throws Exception {
        List<WoodProductInfo> products = query("inapp");
        assertEquals(2, products.size());
        // The first product is coins_100 with amount 0.99, formatted $0.99 and unit USD; the
        // second, coins_500, is bought below.
        WoodProductInfo coins = products.get(0);
        assertEquals("coins_100", coins.getProductId());
        assertEquals("100 Coins", coins.getName());
        assertEquals("0.99", coins.getAmount());
        assertEquals("$0.99", coins.getFormatterPrice());
        assertEquals("USD", coins.getUnit());

        // The Play stand-in completes no purchase: the sheet ends cancelled and the order row goes.
        pay.createOrder(activity, new WoodClientParamBean("b1", "u1", "a1"), coins, recorder());
        // rowStatus returns null once no row has busOrderId b1, which shows the cancelled order
        // row was deleted.
        await(() -> events.contains("canceled:coins_100") && rowStatus("b1") == null);

        // From here on, purchases complete as paid.
        BillingClient.setPaid(true);
        pay.createOrder(activity, new WoodClientParamBean("b2", "u1", "a1"), products.get(1), recorder());
        await(() -> events.contains("server:coins_500:true"));
        // The list still holds the earlier cancel, then shows that payment, consumption and the
        // server check came in that order.
        assertEquals(List.of("canceled:coins_100", "paid:coins_500", "consumed:coins_500", "server:coins_500:true"), events);
        // The row is updated after the callback fires, so its ServerCheck status is polled for.
        await(() -> "ServerCheck".equals(rowStatus("b2")));
        ProductInfo row = row("b2");
        assertFalse(row.token.isEmpty());
        // The purchase token saved in the row must be the one the server received as
        // purchaseToken.
        assertTrue(server.received.stream().anyMatch(f -> row.token.equals(f.get("purchaseToken"))));
    }

    @Test
    public void serverCheckAndConsumeFailing() throws Exception {
        List<WoodProductInfo> products = query("inapp");
        BillingClient.setPaid(true);
        // The server refuses the check for coins_100, so its order reports server false and its
        // row stays at Consume.
        server.rejected.add("coins_100");
        pay.createOrder(activity, new WoodClientParamBean("b3", "u1", ""), products.get(0), recorder());
        await(() -> events.contains("server:coins_100:false"));
        assertEquals("Consume", row("b3").payStatus);

        // With consume failing, the b4 order is reported with consume code 2, its row stays
        // PaySuc, and no server check follows.
        BillingClient.setConsumeResponse(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE);
        pay.createOrder(activity, new WoodClientParamBean("b4", "u1", ""), products.get(1), recorder());
        await(() -> events.contains("consumeFail:coins_500:2"));
        assertEquals("PaySuc", row("b4").payStatus);
        assertFalse(events.contains("server:coins_500:true"));

        // The restore's order adapter tells a passed check from a failed one.
        List<String> outcomes = new ArrayList<>();
        OrderCallbackAdapter adapter = new OrderCallbackAdapter() {
            public void onOrderSuccess(ProductInfo info) { outcomes.add("success:" + info.busOrderId); }
            public void onOrderFailure(ProductInfo info) { outcomes.add("failure:" + info.busOrderId); }
        };
        // The adapter turns a true check result into onOrderSuccess and a false one into
        // onOrderFailure, whatever the message.
        adapter.onServerCheckGpResult(row("b3"), true, "");
        adapter.onServerCheckGpResult(row("b4"), false, "server check fail");
        assertEquals(List.of("success:b3", "failure:b4"), outcomes);
    }

    @Test
    public void subscriptionQueryPurchasesTestModeAndRestore() throws Exception {
        BillingClient.setPaid(true);
        WoodProductInfo vip = query("subs").get(0);
        // The subscription product carries the offer token vip_month_base, which is used when
        // buying it.
        assertEquals("vip_month_base", vip.getOfferToken());
        pay.createOrder(activity, new WoodClientParamBean("b5", "u1", ""), vip, recorder());
        // A subscription goes through the same server check as an inapp product.
        await(() -> events.contains("server:vip_month:true"));

        AtomicReference<List<WoodPurchaseInfo>> owned = new AtomicReference<>();
        pay.queryPurchase("subs", new IWoodQueryOrderCallback() {
            public void onQueryRepeat() {}
            public void onQueryError(int code, String msg) { events.add("queryError:" + code); }
            public void onQuerySuccess(String id, List<WoodPurchaseInfo> orderList) { owned.set(orderList); }
        });
        await(() -> owned.get() != null);
        assertEquals("vip_month", owned.get().get(0).getProductId());
        // The owned subscription must be valid and expire in the future.
        assertTrue(owned.get().get(0).isValid());
        assertTrue(owned.get().get(0).getExpireTime() > System.currentTimeMillis());

        // Test mode "PaySuc" (debug builds): the purchase stops once paid, left unconsumed.
        AppState.sIsDebuggable = true;
        pay.addTestMode("PaySuc");
        WoodProductInfo coins = query("inapp").get(0);
        events.clear();
        pay.createOrder(activity, new WoodClientParamBean("b6", "u1", ""), coins, recorder());
        await(() -> events.contains("paid:coins_100"));
        // The half-second wait leaves room for any consume or server event, and the assertion
        // below shows none came.
        Thread.sleep(500);
        assertEquals(List.of("paid:coins_100"), events);
        ProductInfo paid = row("b6");
        assertEquals("PaySuc", paid.payStatus);
        // Switches back to "Defau" so the restore below runs the full path.
        pay.addTestMode("Defau");

        // Restoring that order has the server check it, then the purchase is consumed.
        pay.restoreSingleOrder(new WoodOrderInfo(null).fromProductInfo(paid), recorder());
        await(() -> events.contains("consumed:coins_100"));
        assertTrue(events.contains("server:coins_100:true"));

        events.clear();
        // Restoring the subscription order b5, which already passed its check, ends in createFail
        // with code -302.
        pay.restoreSingleOrder(new WoodOrderInfo(null).fromProductInfo(row("b5")), recorder());
        await(() -> events.contains("createFail:-302"));
    }

    /**
     * Waits only for onQuerySuccess; a query error is recorded in events and leaves the result
     * null until await gives up.
     */
    private List<WoodProductInfo> query(String type) throws InterruptedException {
        AtomicReference<List<WoodProductInfo>> result = new AtomicReference<>();
        pay.queryProductDetails(type, new IWoodQueryCallback() {
            public void onQueryRepeat() {}
            public void onQueryError(int code, String msg) { events.add("queryError:" + code); }
            public void onQuerySuccess(List<WoodProductInfo> productList, List<WoodOrderInfo> activeList, List<WoodOrderInfo> unactivatedList) {
                result.set(productList);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Turns each order callback into a tag such as "paid:coins_500" or "server:coins_500:true", so
     * tests can compare the exact sequence.
     */
    private IWoodCreateOrderCallback recorder() {
        return new IWoodCreateOrderCallback() {
            public void onCreateRepeat() { events.add("repeat"); }
            public void onCreateFail(WoodOrderInfo o, int code, String msg) { events.add("createFail:" + code); }
            public void onPayFail(WoodOrderInfo o, int code, String msg) { events.add("payFail:" + code); }
            public void onPaySuccess(WoodOrderInfo o) { events.add("paid:" + o.getProductId()); }
            public void onPaySuccessOther(WoodOrderInfo o) { events.add("paidOther:" + o.getProductId()); }
            public void onPurchaseConsumeFail(WoodOrderInfo o, Integer code, String msg) { events.add("consumeFail:" + o.getProductId() + ":" + code); }
            public void onPurchaseConsumeSuccess(WoodOrderInfo o) { events.add("consumed:" + o.getProductId()); }
            public void onServerCheckGpResult(WoodOrderInfo o, boolean success) { events.add("server:" + o.getProductId() + ":" + success); }
            public void onUserCanceled(WoodOrderInfo o) { events.add("canceled:" + o.getProductId()); }
        };
    }

    /** The order row with this business order id, read off the main thread as Room requires. */
    private static ProductInfo row(String busOrderId) throws InterruptedException {
        AtomicReference<ProductInfo> found = new AtomicReference<>();
        // The join inside onIo makes sure found is set before it is read.
        onIo(() -> OdrDatabase.Companion.getInstance().orderDao().getAll().stream()
                .filter(r -> busOrderId.equals(r.busOrderId)).findFirst().ifPresent(found::set));
        return found.get();
    }

    /**
     * Wraps the InterruptedException so it can be called inside await conditions.
     */
    private static String rowStatus(String busOrderId) {
        try {
            ProductInfo row = row(busOrderId);
            return row == null ? null : row.payStatus;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs r on a new thread and blocks until that thread ends, so its effects are visible
     * afterwards.
     */
    private static void onIo(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }
}
