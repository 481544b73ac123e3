/*
 * Reports a query's outcome in one of three ways: onQueryRepeat, an error code with a message, or
 * a success carrying one product list and two order lists.
 */
package com.zenranor.woodsdk.base.pay.interfaces;

import androidx.annotation.Keep;

import com.zenranor.woodsdk.base.pay.bean.WoodOrderInfo;
import com.zenranor.woodsdk.base.pay.bean.WoodProductInfo;

import java.util.List;

/**
 * 查询商品/查询历史订单都使用这个接口
 */
@Keep
public interface IWoodQueryCallback {
    void onQueryRepeat();

    void onQueryError(
            int code,
            String msg
    );

    void onQuerySuccess(
            List<WoodProductInfo> productList,
            List<WoodOrderInfo> activeList,
            List<WoodOrderInfo> unactivatedList
    );
}
