package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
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
 * line, e.g. `org.cocos2dx.javascript.SdkExample loadAd "interstitial"`.
 */
public class SdkExample {
    private static List<WoodProductInfo> products;
    private static WoodOrderInfo lastOrder;

    /** A callback that prints each call it gets, and keeps the products and the last order. */
    @SuppressWarnings("unchecked")
    private static <T> T print(Class<T> callback) {
        return (T) Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[] {callback}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : callback.getSimpleName();
            }
            System.out.println("sdk> " + method.getName() + " " + (args == null ? "[]" : Arrays.deepToString(args)));
            if (method.getName().equals("onQuerySuccess") && callback == IWoodQueryCallback.class) {
                products = (List<WoodProductInfo>) args[0];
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
        activity.runOnUiThread(() -> {
            FrameLayout container = new FrameLayout(activity);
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
        for (WoodProductInfo product : products == null ? List.<WoodProductInfo>of() : products) {
            if (productId.equals(product.getProductId())) {
                WoodSdk.getPayService().createOrder(activity, new WoodClientParamBean(busOrderId, "uid", ""), product,
                        print(IWoodCreateOrderCallback.class));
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
        WoodSdk.getPayService().restoreSingleOrder(lastOrder, print(IWoodCreateOrderCallback.class));
    }

    public static void testMode(String mode) {
        WoodSdk.getPayService().addTestMode(mode);
    }

    public static void send(int platform, String name, String value, String json) {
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
        return new DebugService().getConfig();
    }
}
