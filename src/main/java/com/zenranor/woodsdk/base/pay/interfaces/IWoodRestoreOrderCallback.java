/*
 * Reports whether restoring an order succeeded, passing the order either way and a code and
 * message on failure.
 */
package com.zenranor.woodsdk.base.pay.interfaces;

import androidx.annotation.Keep;

import com.zenranor.woodsdk.base.pay.bean.WoodOrderInfo;

@Keep
public interface IWoodRestoreOrderCallback {
    void restoreFail(WoodOrderInfo orderInfo, int code, String msg);

    void restoreSuc(WoodOrderInfo orderInfo);
}
