/*
 * Connects the SDK's pay service and the JavaScript game layer through a lazily created singleton.
 * initPaying queries "inapp" product details, stores the returned list, and sends one
 * PRODUCT_DETAILS event per product to JavaScript through AppActivity.runEvalString, with the "$"
 * in each price reworked by replaceCurrencySymbol. createOrder looks up the requested product in
 * that stored list and starts the purchase. JavaScript hears back only through a BUY_RESULT event
 * when the server check succeeds.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.ArrayMap;
import android.util.Log;

import com.zenranor.woodsdk.WoodSdk;
import com.zenranor.woodsdk.base.pay.bean.WoodClientParamBean;
import com.zenranor.woodsdk.base.pay.bean.WoodOrderInfo;
import com.zenranor.woodsdk.base.pay.bean.WoodProductInfo;
import com.zenranor.woodsdk.base.pay.interfaces.IWoodCreateOrderCallback;
import com.zenranor.woodsdk.base.pay.interfaces.IWoodQueryCallback;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class BillingManager {
    private final String TAG = "Billing";
    private static BillingManager _instance = null;
    /**
     * Null until the first successful product query; each later success replaces the whole list.
     */
    private List<WoodProductInfo> productDetailsList;
    /**
     * Maps a currency unit code to the symbol shown in prices; an absent entry makes initPaying
     * use the unit code itself.
     */
    private ArrayMap<String,String> currencyArrayMap = new ArrayMap<>();
    public static BillingManager getInstance(){
        if(_instance == null){
            _instance = new BillingManager();
        }

        return _instance;
    }

    /**
     * 转义反斜杠和单引号，避免破坏 JS 字符串
     */
    private static String escapeJs(String value) {
        // A null value stays null, and String.format then writes the text null between the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     *创建订单
     * @param activity activity
     * @param paramBean 参数
     * @param productId 商品ID
     * @return 0 充值失败，1继续充值
     */
    public int createOrder(Activity activity, WoodClientParamBean paramBean, String productId) {

        // No list means initPaying's query has not yet succeeded, so the purchase cannot start.
        if (productDetailsList == null) {
            return 0;
        }

        WoodProductInfo productInfo = null;
        // Takes the first product whose ID equals productId; Objects.equals also matches a null ID
        // to a null productId.
        for (WoodProductInfo product : productDetailsList) {
            if (Objects.equals(product.getProductId(), productId)) {
                productInfo = product;
                break;
            }
        }

        if (productInfo == null) {
            return  0;
        }
        // The purchase runs asynchronously; its outcome arrives only through the callbacks below.
        WoodSdk.getPayService().createOrder(activity, paramBean,  productInfo, new IWoodCreateOrderCallback() {
            @Override
            public void onPaySuccess(WoodOrderInfo order) {
                Log.e(TAG, "onPaySuccess " + order);
            }

            @Override
            public void onPaySuccessOther(WoodOrderInfo order) {
                Log.e(TAG, "onPaySuccessOther " + order);
            }

            @Override
            public void onServerCheckGpResult(WoodOrderInfo woodOrderInfo, boolean success) {
                Log.e(TAG, "onServerCheckGpResult: " + woodOrderInfo + " isSuccess: " + success);

                // Only a successful server check reaches JavaScript; every other callback here
                // only writes a log line.
                if(success) {
                    // resultCode is always 0 here, and Locale.ENGLISH keeps %d in ASCII digits;
                    // each string is escaped so a quote inside it cannot close the JavaScript
                    // literal.
                    String jsBuyResult = String.format(Locale.ENGLISH, "window.App.event.dispatch('BUY_RESULT', {resultCode:%d, products:'%s', order_id:'%s',token:'%s'});", 0, escapeJs(String.join(",", woodOrderInfo.getProductId())), escapeJs(woodOrderInfo.getBusOrderId()), escapeJs(woodOrderInfo.getAttach()));
                    AppActivity.runEvalString(jsBuyResult);
                }
            }

            @Override
            public void onPurchaseConsumeFail(WoodOrderInfo order, Integer code , String errorMsg) {
                Log.e(TAG, "onPurchaseConsumeFail: " + order +" code: " + code + " msg: " + errorMsg);
            }

            @Override
            public void onPurchaseConsumeSuccess(WoodOrderInfo order) {
                Log.e(TAG, "onPurchaseConsumeSuccess: " + order);
            }

            @Override
            public void onPayFail(WoodOrderInfo order,int responseCode, String errorMsg) {
                Log.e(TAG, "onPayFail " + order + " code: " + responseCode + " msg: " + errorMsg);
            }

            @Override
            public void onCreateFail(WoodOrderInfo order, int code, String msg) {
                Log.e(TAG, "onCreateFail " + (order != null ? order.toString() : "") + " code: " + code + " msg: " + msg);
            }

            @Override
            public void onCreateRepeat() {
                Log.e(TAG, "onCreateRepeat");
            }
            @Override
            public void onUserCanceled(WoodOrderInfo order) {
                Log.e(TAG, "onUserCanceled " + (order != null ? order.toString() : ""));
            }
        });
        // 1 means the order was handed to the pay service, not that payment succeeded.
        return  1;
    }

    public void initPaying() {
        Log.e(TAG, "initPaying");
        WoodSdk.getPayService().queryProductDetails("inapp", new IWoodQueryCallback() {
            @Override
            public void onQuerySuccess(List productList, List skuList, List purchases) {
                // Stored through the singleton, so createOrder sees this list; the raw List is
                // cast element by element below.
                BillingManager.getInstance().productDetailsList = productList;

                for (WoodProductInfo productInfo: (List<WoodProductInfo>) productList) {
                    String formatterPrice = productInfo.getFormatterPrice();
                    String unit = productInfo.getUnit();
                    // The replacement is the mapped symbol for the unit, or the unit code when no
                    // mapping exists.
                    String replaceStr = currencyArrayMap.get(unit);
                    if (replaceStr == null) {
                        replaceStr = unit;
                    } else {
                        replaceStr =  currencyArrayMap.get(unit);
                    }

                    // Example: price "$0.99" with unit "USD" and no mapping gives symbol "USD",
                    // which equals the code, so the result is "USD$0.99".
                    String formatterPrice1 = replaceCurrencySymbol(formatterPrice, unit, replaceStr);
                    String productDetosils = String.format("window.App.event.dispatch('PRODUCT_DETAILS', {productId:'%s',price:'%s', num:'%s', unit:'%s' });", escapeJs(productInfo.getProductId()), escapeJs(formatterPrice1), productInfo.getAmount(), escapeJs(productInfo.getUnit()));
                    AppActivity.runEvalString(productDetosils);

                    Log.d("products",productDetosils );
                }
            }

            @Override
            public void onQueryError(int code, String msg) {
                // A failed query leaves productDetailsList as it was, so createOrder keeps using
                // the previous list or returns 0.
                Log.e(TAG, "onQueryError, " + "code: " + code + " msg: " + msg);
            }


            @Override
            public void onQueryRepeat() {
                Log.e(TAG, "onQueryRepeat");
            }
        });
    }

    /**
     * 替换货币符号
     *
     * @param text           原始字符串
     * @param currencyCode   货币代码
     * @param currencySymbol 货币符号
     * @return 替换后的字符串
     */
    public String replaceCurrencySymbol(String text, String currencyCode, String currencySymbol) {
        // Only prices that start with "$" are changed; "€1,99" is returned as is.
        if (!text.startsWith("$")) {
            return text;
        }

        if (currencySymbol == null) {
            return text;
        }

        // When the symbol is just the currency code, it is prefixed and the "$" is kept.
        if (currencySymbol.equals(currencyCode)) {
            text = currencySymbol + text;
        } else if (!text.startsWith(currencySymbol)){
            // Otherwise every "$" is replaced, unless the text already starts with the symbol.
            // Example: "$1.99" with symbol "C$" becomes "C$1.99".
            text = text.replace("$", currencySymbol);
        }

        return text;
    }
}
