/*
 * Checks that the WaterSort pay, user and third-party services, brought up by creating
 * GameProvider, answer as WoodSdk's own services do against a local GameServer. The one test runs
 * as a fixed sequence: start the server and the SDK, seed two rows into the order table, then
 * compare product queries, order creation, login with saved data, and attribution delivery side by
 * side. Results come back through AtomicReferences and the shared events list, which the test
 * polls with DelegateImplTest.await and clears between the order and user steps. Database work
 * goes through onIo, and status reads one order's pay status from the WoodSdk order table.
 */
package com.velmerex.sortsdk;

import static delegateimpl.DelegateImplTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.adjust.sdk.AdjustAttribution;
import com.android.billingclient.api.BillingClient;
import com.velmerex.sortsdk.base.pay.WaterSortPayService;
import com.velmerex.sortsdk.base.pay.bean.WaterSortProductInfo;
import com.velmerex.sortsdk.base.pay.interfaces.IWaterSortCreateOrderCallback;
import com.velmerex.sortsdk.base.pay.interfaces.IWaterSortQueryCallback;
import com.velmerex.sortsdk.base.provider.GameProvider;
import com.velmerex.sortsdk.base.third.WaterSortThirdService;
import com.velmerex.sortsdk.base.user.IWaterSortGetDataCallback;
import com.velmerex.sortsdk.base.user.IWaterSortLoginCallback;
import com.velmerex.sortsdk.base.user.IWaterSortSaveDataCallback;
import com.velmerex.sortsdk.base.user.WaterSortUserInfo;
import com.velmerex.sortsdk.base.user.WaterSortUserService;
import com.velmerex.sortsdk.room.OdrDatabase;
import com.velmerex.sortsdk.room.config.ConfigDatabase;
import com.zenranor.woodsdk.WoodSdk;
import com.zenranor.woodsdk.base.pay.bean.WoodClientParamBean;
import com.zenranor.woodsdk.base.pay.bean.WoodOrderInfo;
import com.zenranor.woodsdk.base.pay.bean.WoodProductInfo;
import com.zenranor.woodsdk.base.pay.interfaces.IWoodCreateOrderCallback;
import com.zenranor.woodsdk.base.pay.interfaces.IWoodQueryCallback;
import com.zenranor.woodsdk.base.user.IWoodGetDataCallback;
import com.zenranor.woodsdk.base.user.IWoodLoginCallback;
import com.zenranor.woodsdk.base.user.WoodUserInfo;
import com.zenranor.woodsdk.bean.AdjustAttributionInner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.catalog.ProductCache;
import app.config.AppConfig;
import attribution.ThirdService;
import attribution.ThirdServiceImpl;
import gameserver.GameServer;
import service.ServiceLocator;

/** The sortsdk copy's services, started by its GameProvider, answer as the woodsdk ones do. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velmerex.sortsdk") // a sandbox of its own: the SDK starts once here
public class SortSdkTest {
    private GameServer server;
    /**
     * Synchronized because the services may call back on threads other than the test's; assertions
     * compare the whole list, so entries must land in the expected order, which is why later steps
     * wait for each call before making the next.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @After
    public void tearDown() {
        server.stop();
    }

    /** A callback of the given interface that records each call as "method:arg0[:arg1]" (an order as its number). */
    private <T> T recorder(Class<T> type) {
        // Each proxied method only records and returns null, so the recorder suits callbacks whose
        // methods return void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // No arguments give an empty first part, an order argument is replaced by its
            // getBusOrderId, and anything else is used as it is, so a null first argument is
            // written as null.
            Object first = args == null ? "" : args[0] instanceof WoodOrderInfo ? ((WoodOrderInfo) args[0]).getBusOrderId() : args[0];
            // A second argument follows another colon: onGetFail(401, "error:invalid token,
            // code:401") records onGetFail:401:error:invalid token, code:401.
            events.add(method.getName() + ":" + first + (args != null && args.length > 1 ? ":" + args[1] : ""));
            return null;
        }));
    }

    @Test
    public void providerStartsTheSdkAndPayUserAndAttributionAnswerAsWoodSdk() throws Exception {
        // Clears state on the billing class so that a setPaid(true) left from an earlier run does
        // not let the first createOrder calls through.
        BillingClient.reset();
        server = new GameServer();
        // Both base URIs point at the local server before the provider starts, so the requests
        // made while the SDK starts up reach it.
        AppConfig.ServerUris.setBaseUris(server.baseUri(), server.baseUri());
        Robolectric.buildContentProvider(GameProvider.class).create();
        assertTrue(WoodSdk.initialized);
        Thread.sleep(2200); // the pay module's look for pending orders passes on an empty table
        // Two inapp products must be cached, since the order step takes the products at index 0
        // and 1.
        await(() -> ProductCache.INSTANCE.load("inapp").size() == 2);

        // sortsdk's Room databases open the woodsdk files: an order and a restored one written here
        onIo(() -> {
            // ct, b_oid and is_re are bound per row; p_id, the empty p_json and p_sign, and b_ps
            // 'PaySuc' are the same for both rows.
            String insert = "INSERT INTO order_entity (ct, b_oid, p_id, p_json, p_sign, b_ps, is_re) VALUES (?, ?, 'coins_100', '', '', 'PaySuc', ?)";
            SupportSQLiteDatabase orders = OdrDatabase.Companion.getINSTANCE().getOpenHelper().getWritableDatabase();
            orders.execSQL(insert, new Object[] {1, "o1", ""});
            // o1 with an empty is_re and o2 with restore give the split asserted below: both rows
            // in the orders list, only o2 in the restored list.
            orders.execSQL(insert, new Object[] {2, "o2", "restore"});
        });
        // Polls until SectionInfo, read through the sortsdk ConfigDatabase, has a row;
        // try-with-resources closes the cursor on every attempt.
        await(() -> {
            try (Cursor sections = ConfigDatabase.Companion.getINSTANCE().query("SELECT * FROM SectionInfo", null)) {
                return sections.getCount() > 0;
            }
        });

        WaterSortPayService sortPay = new WaterSortPayService();
        // Holds the three lists of onQuerySuccess as one array: products at 0, orders at 1,
        // restored orders at 2. It stays null on repeat or error, so the await below would then
        // time out.
        AtomicReference<List<?>[]> sortQuery = new AtomicReference<>();
        sortPay.queryProductDetails("inapp", new IWaterSortQueryCallback() {
            public void onQuerySuccess(List productList, List orders, List restored) { sortQuery.set(new List<?>[] {productList, orders, restored}); }
            public void onQueryRepeat() {}
            public void onQueryError(int code, String msg) { events.add("queryError:" + code); }
        });
        await(() -> sortQuery.get() != null);
        assertEquals(2, sortQuery.get()[1].size());
        assertEquals("o2", ((WoodOrderInfo) sortQuery.get()[2].get(0)).getBusOrderId());
        assertEquals(1, sortQuery.get()[2].size());
        AtomicReference<List<?>> woodProducts = new AtomicReference<>();
        WoodSdk.getPayService().queryProductDetails("inapp", new IWoodQueryCallback() {
            public void onQuerySuccess(List productList, List orders, List restored) { woodProducts.set(productList); }
            public void onQueryRepeat() {}
            public void onQueryError(int code, String msg) { events.add("queryError:" + code); }
        });
        await(() -> woodProducts.get() != null);
        // String.valueOf compares the two product lists by their printed form, so matching
        // toString output is enough even though the elements are cast to different product
        // classes.
        assertEquals(String.valueOf(woodProducts.get()), String.valueOf(sortQuery.get()[0]));

        // Create order: the same check refuses an order without a number, then the paid one is checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty first value in WoodClientParamBean is the order without a number; with no await
        // after it, the -201 failure reaches events before createOrder returns, for both SDKs.
        sortPay.createOrder(activity, new WoodClientParamBean("", "u1", ""), (WaterSortProductInfo) sortQuery.get()[0].get(0), recorder(IWaterSortCreateOrderCallback.class));
        WoodSdk.getPayService().createOrder(activity, new WoodClientParamBean("", "u1", ""), (WoodProductInfo) woodProducts.get().get(0), recorder(IWoodCreateOrderCallback.class));
        assertEquals(List.of("onCreateFail::-201", "onCreateFail::-201"), events);
        BillingClient.setPaid(true);
        sortPay.createOrder(activity, new WoodClientParamBean("b1", "u1", "a1"), (WaterSortProductInfo) sortQuery.get()[0].get(1), recorder(IWaterSortCreateOrderCallback.class));
        // Polls until the WoodSdk order table holds b1 at ServerCheck, which shows an order made
        // through the sortsdk service lands in the WoodSdk database.
        await(() -> "ServerCheck".equals(status("b1")));

        // User: sortsdk logs in as the same player as woodsdk, and each reads what the other saved.
        events.clear();
        WaterSortUserService sortUser = new WaterSortUserService();
        AtomicReference<WaterSortUserInfo> sortInfo = new AtomicReference<>();
        AtomicReference<WoodUserInfo> woodInfo = new AtomicReference<>();
        sortUser.login("s1", new IWaterSortLoginCallback() {
            public void onLoginSuc(WaterSortUserInfo info) { sortInfo.set(info); }
            public void onLoginFail(int code, String msg) { events.add("loginFail:" + code); }
        });
        WoodSdk.getUserService().login("s1", new IWoodLoginCallback() {
            public void onLoginSuc(WoodUserInfo info) { woodInfo.set(info); }
            public void onLoginFail(int code, String msg) { events.add("loginFail:" + code); }
        });
        // The two logins may answer in either order, so the await needs both results.
        await(() -> sortInfo.get() != null && woodInfo.get() != null);
        String token = sortInfo.get().getToken(), uid = sortInfo.get().getUid();
        assertFalse(token.isEmpty());
        assertEquals(woodInfo.get().getUid(), uid);
        sortUser.saveData(token, uid, "{\"level\":7}", recorder(IWaterSortSaveDataCallback.class));
        // Each step waits until its own event is in, so the three recorded lines keep the order
        // save, get, failed get.
        await(() -> events.size() == 1);
        WoodSdk.getUserService().getData(token, uid, recorder(IWoodGetDataCallback.class));
        await(() -> events.size() == 2);
        // A wrong token for the same uid makes getData fail with 401, recorded with its message as
        // the second part.
        sortUser.getData("wrong", uid, recorder(IWaterSortGetDataCallback.class));
        await(() -> events.size() == 3);
        assertEquals(List.of("onSaveSuc:", "onGetSuc:{\"level\":7}", "onGetFail:401:error:invalid token, code:401"), events);
        // The user services log neither the session token nor the player's data.
        assertFalse(ShadowLog.getLogsForTag("DeviceService").stream().anyMatch(log -> log.msg.contains(token) || log.msg.contains("level")));

        // Attribution reaches the sortsdk listener as it reaches the woodsdk one.
        AtomicReference<List<? extends AdjustAttributionInner>> sortGot = new AtomicReference<>();
        AtomicReference<List<? extends AdjustAttributionInner>> woodGot = new AtomicReference<>();
        new WaterSortThirdService().addAdjustListener(sortGot::set);
        WoodSdk.getThirdPartyService().addAdjustListener(woodGot::set);
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Organic";
        ((ThirdServiceImpl) ServiceLocator.get(ThirdService.class)).onAttributionChanged(attribution);
        // Read with no await after onAttributionChanged, so both listeners have been called by the
        // time that call returns.
        assertEquals("Organic", sortGot.get().get(0).network);
        assertEquals(String.valueOf(woodGot.get()), String.valueOf(sortGot.get()));
    }

    /**
     * Returns the payStatus of the first order row whose busOrderId matches, or null when there is
     * none; the scan runs on its own thread through onIo.
     */
    private static String status(String busOrderId) {
        AtomicReference<String> found = new AtomicReference<>();
        try {
            onIo(() -> com.zenranor.woodsdk.room.OdrDatabase.Companion.getInstance().orderDao().getAll().stream()
                    .filter(r -> busOrderId.equals(r.busOrderId)).findFirst().ifPresent(r -> found.set(r.payStatus)));
        } catch (InterruptedException e) {
            // Wrapped unchecked so status can be called inside an await lambda, a BooleanSupplier
            // that cannot throw InterruptedException.
            throw new RuntimeException(e);
        }
        return found.get();
    }

    /**
     * Runs r on a new thread and joins it, so the caller goes on only after r ends and sees its
     * writes; Room rejects its queries on the main thread, where Robolectric runs the test.
     */
    private static void onIo(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }
}
