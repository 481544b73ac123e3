package com.velmerex.sortsdk.base.pay.interfaces;

import androidx.annotation.Keep;

import com.velmerex.sortsdk.base.pay.bean.WaterSortOrderInfo;

/**
 * Reports the result of restoring one order; on failure the same order comes back with a code and
 * a message.
 */
@Keep
public interface IWaterSortRestoreOrderCallback {

    void restoreSuc(WaterSortOrderInfo order);

    void restoreFail(WaterSortOrderInfo order, int code, String msg);

}
