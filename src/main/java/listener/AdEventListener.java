package listener;

import product.ProductInfo;

/**
 * Order lifecycle callbacks. Every event except onCreateRepeat carries the ProductInfo of the order
 * involved.
 */
public interface AdEventListener {
    //支付成功
    void onPaySuccess(ProductInfo info);
    //消耗成功
    void onPurchaseConsumeSuccess(ProductInfo info);
    //其他方式支付成功
    void onPaySuccessOther(ProductInfo info);
    //用户取消
    void onUserCanceled(ProductInfo info);

    //服务端校验结果
    void onServerCheckGpResult(ProductInfo info, boolean isSuccess, String msg);

    //创建订单失败
    void onCreateFail(ProductInfo info, int code, String message);

    void onPurchaseConsumeFail(ProductInfo info, Integer errorCode, String msg);

    void onPayFail(ProductInfo info, int code, String message);

    void onCreateRepeat();

}
