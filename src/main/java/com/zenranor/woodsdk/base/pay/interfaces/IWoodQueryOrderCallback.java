package com.zenranor.woodsdk.base.pay.interfaces;

import androidx.annotation.Keep;

import com.zenranor.woodsdk.base.pay.bean.WoodPurchaseInfo;

import java.util.List;

/**
 * 查询订单使用
 */
@Keep
public interface IWoodQueryOrderCallback {
    /**
     * Signals that an order query is already running, so no result follows for this call.
     */
    void onQueryRepeat();

    void onQueryError(
            int code,
            String msg
    );

    /**
     * Reports the queried product type together with its purchases.
     */
    void onQuerySuccess(
            String type,
            List<WoodPurchaseInfo> orderList
    );
}
