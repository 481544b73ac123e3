/*
 * Keeps two kinds of state across console calls: the product list from each SDK's last query, and
 * the last order any callback received. createOrder, sortCreateOrder, restore and sortRestore read
 * that state back. Every callback handed to either SDK is a dynamic proxy built by print, so one
 * handler serves all the callback interfaces. The second SDK's pay and user services are single
 * static instances reused by every sort call.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.velmerex.sortsdk.base.pay.WaterSortPayService;
import com.velmerex.sortsdk.base.pay.bean.WaterSortProductInfo;
import com.velmerex.sortsdk.base.pay.interfaces.IWaterSortCreateOrderCallback;
import com.velmerex.sortsdk.base.pay.interfaces.IWaterSortQueryCallback;
import com.velmerex.sortsdk.base.pay.interfaces.IWaterSortQueryOrderCallback;
import com.velmerex.sortsdk.base.third.IWaterSortAdjustListener;
import com.velmerex.sortsdk.base.third.WaterSortThirdService;
import com.velmerex.sortsdk.base.user.IWaterSortGetDataCallback;
import com.velmerex.sortsdk.base.user.IWaterSortLoginCallback;
import com.velmerex.sortsdk.base.user.IWaterSortSaveDataCallback;
import com.velmerex.sortsdk.base.user.WaterSortUserService;
import com.zenranor.woodsdk.WoodSdk;
import com.zenranor.woodsdk.base.DebugService;
import com.zenranor.woodsdk.base.ad.IAdLoadCallback;
import com.zenranor.woodsdk.base.ad.IAdShowCallback;
import com.zenranor.woodsdk.base.device.IDeviceCallback;
import com.zenranor.woodsdk.base.pay.bean.WoodClientParamBean;
import com.zenranor.woodsdk.base.pay.bean.WoodOrderInfo;
import com.zenranor.woodsdk.base.pay.bean.WoodProductInfo;
import com.zenranor.woodsdk.base.pay.interfaces.IWoodCreateOrderCallback;
import com.zenranor.woodsdk.base.pay.interfaces.IWoodQueryCallback;
import com.zenranor.woodsdk.base.pay.interfaces.IWoodQueryOrderCallback;
import com.zenranor.woodsdk.base.third.IWoodAdjustListener;
import com.zenranor.woodsdk.base.user.IWoodGetDataCallback;
import com.zenranor.woodsdk.base.user.IWoodLoginCallback;
import com.zenranor.woodsdk.base.user.IWoodSaveDataCallback;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The SDK example: each method calls one public service method of WoodSdk with the input given and
 * prints what comes back ("sdk> callback [args]"). It runs in the start's console, one call a
 * line, e.g. `org.cocos2dx.javascript.SdkExample loadAd "interstitial"`. The sort... methods do the
 * same with the services of the second SDK copy (com.velmerex.sortsdk).
 */
public class SdkExample {
    /**
     * Set by the last IWoodQueryCallback.onQuerySuccess; null until a query succeeds.
     */
    private static List<WoodProductInfo> products;
    /**
     * Same for the second SDK's query callback.
     */
    private static List<WaterSortProductInfo> sortProducts;
    /**
     * Created once when the class loads and reused, unlike the third-party service in
     * sortAttribution, which is new on each call.
     */
    private static final WaterSortPayService sortPay = new WaterSortPayService();
    private static final WaterSortUserService sortUser = new WaterSortUserService();
    /**
     * Any callback's first argument that is a WoodOrderInfo lands here, whichever SDK sent it, so
     * restore and sortRestore read the same value.
     */
    private static WoodOrderInfo lastOrder;

    /** A callback that prints each call it gets, and keeps the products and the last order. */
    @SuppressWarnings("unchecked")
    private static <T> T print(Class<T> callback) {
        // The proxy implements only the given interface; its handler prints each interface call,
        // stores state, and returns null.
        return (T) Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[] {callback}, (proxy, method, args) -> {
            // Object methods are answered here without printing: equals is identity, hashCode is
            // the identity hash, and toString is the interface's simple name. This lets the SDK
            // store or log the callback without extra output.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : callback.getSimpleName();
            }
            // args is null for a method with no parameters, which prints as []; deepToString also
            // expands nested arrays.
            System.out.println("sdk> " + method.getName() + " " + (args == null ? "[]" : Arrays.deepToString(args)));
            // Query results are told apart by the callback interface, since both SDKs name the
            // method onQuerySuccess.
            if (method.getName().equals("onQuerySuccess") && callback == IWoodQueryCallback.class) {
                products = (List<WoodProductInfo>) args[0];
            } else if (method.getName().equals("onQuerySuccess") && callback == IWaterSortQueryCallback.class) {
                sortProducts = (List<WaterSortProductInfo>) args[0];
            } else if (args != null && args.length > 0 && args[0] instanceof WoodOrderInfo) {
                lastOrder = (WoodOrderInfo) args[0];
            }
            return null;
        });
    }

    public static void loadAd(Activity activity, String format) {
        WoodSdk.getAdService().loadAd(activity, format, print(IAdLoadCallback.class));
    }

    public static void showAd(Activity activity, String format) {
        WoodSdk.getAdService().showAd(activity, format, print(IAdShowCallback.class), true);
    }

    public static void showBanner(Activity activity, String format) {
        // The banner container is a view, so it is built and attached on the UI thread.
        activity.runOnUiThread(() -> {
            FrameLayout container = new FrameLayout(activity);
            // Adds the container on top of the activity's content, full width and as tall as the
            // banner needs.
            activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            WoodSdk.getAdService().showBanner(container, format, null, print(IAdShowCallback.class));
        });
    }

    public static void queryProducts(String type) {
        WoodSdk.getPayService().queryProductDetails(type, print(IWoodQueryCallback.class));
    }

    /** For a product of the last queryProducts. */
    public static String createOrder(Activity activity, String productId, String busOrderId) {
        // With no query yet the list is empty, so the call falls through to the message instead of
        // failing on null.
        for (WoodProductInfo product : products == null ? List.<WoodProductInfo>of() : products) {
            if (productId.equals(product.getProductId())) {
                // The client parameters carry the given business order id, a fixed uid and an
                // empty third value.
                WoodSdk.getPayService().createOrder(activity, new WoodClientParamBean(busOrderId, "uid", ""), product,
                        print(IWoodCreateOrderCallback.class));
                // The returned text only says the order was started; its outcome arrives through
                // the printed callback.
                return "ordered";
            }
        }
        return "no such product: query the products first";
    }

    public static void queryPurchases(String type) {
        WoodSdk.getPayService().queryPurchase(type, print(IWoodQueryOrderCallback.class));
    }

    /** Restores the last order a callback was given. */
    public static void restore() {
        // lastOrder is null until some callback has received an order.
        WoodSdk.getPayService().restoreSingleOrder(lastOrder, print(IWoodCreateOrderCallback.class));
    }

    public static void testMode(String mode) {
        WoodSdk.getPayService().addTestMode(mode);
    }

    public static void send(int platform, String name, String value, String json) {
        // Gson turns the JSON text into a Map; text that is not JSON throws JsonSyntaxException
        // before anything is sent.
        WoodSdk.getStatisticsService().send(platform, name, value, new Gson().fromJson(json, Map.class));
    }

    public static void deviceInfo() {
        WoodSdk.getDeviceService().getDeviceInfo(print(IDeviceCallback.class));
    }

    public static Object bucket() {
        return WoodSdk.getDeviceService().getBucketInfo();
    }

    public static void login(String gameServer) {
        WoodSdk.getUserService().login(gameServer, print(IWoodLoginCallback.class));
    }

    public static void save(String token, String uid, String data) {
        WoodSdk.getUserService().saveData(token, uid, data, print(IWoodSaveDataCallback.class));
    }

    public static void get(String token, String uid) {
        WoodSdk.getUserService().getData(token, uid, print(IWoodGetDataCallback.class));
    }

    public static void attribution() {
        WoodSdk.getThirdPartyService().addAdjustListener(print(IWoodAdjustListener.class));
    }

    public static Object config() {
        // Reads the config through a fresh DebugService rather than through WoodSdk.
        return new DebugService().getConfig();
    }

    public static void sortQueryProducts(String type) {
        sortPay.queryProductDetails(type, print(IWaterSortQueryCallback.class));
    }

    /** For a product of the last sortQueryProducts. */
    public static String sortCreateOrder(Activity activity, String productId, String busOrderId) {
        for (WaterSortProductInfo product : sortProducts == null ? List.<WaterSortProductInfo>of() : sortProducts) {
            if (productId.equals(product.getProductId())) {
                // Takes the same WoodClientParamBean as createOrder, with the fixed uid.
                sortPay.createOrder(activity, new WoodClientParamBean(busOrderId, "uid", ""), product,
                        print(IWaterSortCreateOrderCallback.class));
                return "ordered";
            }
        }
        return "no such product: query the products first";
    }

    public static void sortQueryPurchases(String type) {
        sortPay.queryPurchase(type, print(IWaterSortQueryOrderCallback.class));
    }

    /** Restores the last order a callback was given. */
    public static void sortRestore() {
        // Restores the last WoodOrderInfo that any callback of either SDK received.
        sortPay.restoreSingleOrder(lastOrder, print(IWaterSortCreateOrderCallback.class));
    }

    public static void sortTestMode(String mode) {
        sortPay.addTestMode(mode);
    }

    public static void sortLogin(String gameServer) {
        sortUser.login(gameServer, print(IWaterSortLoginCallback.class));
    }

    public static void sortSave(String token, String uid, String data) {
        sortUser.saveData(token, uid, data, print(IWaterSortSaveDataCallback.class));
    }

    public static void sortGet(String token, String uid) {
        sortUser.getData(token, uid, print(IWaterSortGetDataCallback.class));
    }

    public static void sortAttribution() {
        // A new WaterSortThirdService is made on each call.
        new WaterSortThirdService().addAdjustListener(print(IWaterSortAdjustListener.class));
    }
}
