/*
 * Receives past purchases or subscriptions of the given type as WaterSortPurchaseInfo items.
 * Otherwise it gets a repeat notice or an error code with message.
 */
package com.velmerex.sortsdk.base.pay.interfaces;

import androidx.annotation.Keep;

import com.velmerex.sortsdk.base.pay.bean.WaterSortPurchaseInfo;

import java.util.List;

@Keep
public interface IWaterSortQueryOrderCallback {

    /**
     * 1.返回GP 历史购买和历史订阅
     * */
    void onQuerySuccess(String type, List<WaterSortPurchaseInfo> purchaseInfo);

    /**
     * 2.正在查询，重复查询
     * */
    void onQueryRepeat();

    /**
     * 3.查询出错
     * */
    void onQueryError(int code, String msg);

}
