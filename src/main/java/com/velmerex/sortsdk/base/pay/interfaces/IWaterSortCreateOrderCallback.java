/*
 * Listener for each stage of creating and paying for an order: duplicate or failed creation,
 * payment outcome, user cancel, server check and consumption. Most callbacks receive the
 * WoodOrderInfo concerned, and failures add a code and message. The consume-failure code is a
 * boxed Integer, so it may be null.
 */
package com.velmerex.sortsdk.base.pay.interfaces;

import androidx.annotation.Keep;

import com.zenranor.woodsdk.base.pay.bean.WoodOrderInfo;

@Keep
public interface IWaterSortCreateOrderCallback{

    /**
     * 1.创建订单重复
     * */
    void onCreateRepeat();

    /**
     * 2.创建订单失败
     * */
    void onCreateFail(WoodOrderInfo order, int code, String msg);

    /**
     * 3.发起购买支付失败
     * */
    void onPayFail(WoodOrderInfo order, int code, String msg);

    /**
     * 4.支付成功
     * */
    void onPaySuccess(WoodOrderInfo order);

    void onPaySuccessOther(WoodOrderInfo order);

    /**
     * 6.取消支付
     * */
    void onUserCanceled(WoodOrderInfo order);

    /**
     * 7.后端校验
     * */
    void onServerCheckGpResult(WoodOrderInfo order, boolean success);

    /**
     * 8.Consume成功
     * */
    void onPurchaseConsumeSuccess(WoodOrderInfo order);

    /**
     * 9.Consume失败
     * */
    void onPurchaseConsumeFail(WoodOrderInfo order, Integer code, String msg);

}
