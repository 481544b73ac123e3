/*
 * Reports for each order whether restoring it succeeded, or failed with a code and message.
 */
package com.velmerex.sortsdk.base.pay.interfaces;

import androidx.annotation.Keep;

import com.zenranor.woodsdk.base.pay.bean.WoodOrderInfo;

@Keep
public interface IWaterSortRestoreOrderCallback {

    void restoreSuc(WoodOrderInfo order);

    void restoreFail(WoodOrderInfo order, int code, String msg);

}
