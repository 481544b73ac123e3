/*
 * Receives the outcome of a product query. On success it gets the product list plus two order
 * lists split into consumed and pending. Otherwise it gets a repeat notice or an error code with
 * message.
 */
package com.velmerex.sortsdk.base.pay.interfaces;

import androidx.annotation.Keep;

import com.zenranor.woodsdk.base.pay.bean.WoodOrderInfo;
import com.velmerex.sortsdk.base.pay.bean.WaterSortProductInfo;

import java.util.List;

@Keep
public interface IWaterSortQueryCallback {

    /**
     * 1.返回GP Products 商品信息
     * */
    void onQuerySuccess(List<WaterSortProductInfo> productList,
                        List<WoodOrderInfo> consumeSuccessOrderList,
                        List<WoodOrderInfo> consumePendingOrderList);

    /**
     * 3.正在查询，重复查询
     * */
    void onQueryRepeat();

    /**
     * 4.查询出错
     * */
    void onQueryError(int code, String msg);

}
