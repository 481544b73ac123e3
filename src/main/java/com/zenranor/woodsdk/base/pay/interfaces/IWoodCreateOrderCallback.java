/*
 * Callbacks reporting an order's outcomes, from creation through payment and consumption to the
 * server check result. The failure methods carry a code and a message.
 */
package com.zenranor.woodsdk.base.pay.interfaces;

import androidx.annotation.Keep;

import com.zenranor.woodsdk.base.pay.bean.WoodOrderInfo;

@Keep
public interface IWoodCreateOrderCallback {
    void onCreateRepeat();

    void onCreateFail(
            WoodOrderInfo orderInfo,
            int code,
            String msg
    );

    void onPayFail(
            WoodOrderInfo orderInfo,
            int code,
            String msg
    );

    void onPaySuccess(WoodOrderInfo orderInfo);

    void onPaySuccessOther(WoodOrderInfo orderInfo);

    /**
     * The code here is an Integer, so unlike the int codes elsewhere it may be null.
     */
    void onPurchaseConsumeFail(
            WoodOrderInfo orderInfo,
            Integer code,
            String msg
    );

    void onPurchaseConsumeSuccess(WoodOrderInfo orderInfo);

    void onServerCheckGpResult(WoodOrderInfo orderInfo, boolean success);

    void onUserCanceled(WoodOrderInfo orderInfo);
}
