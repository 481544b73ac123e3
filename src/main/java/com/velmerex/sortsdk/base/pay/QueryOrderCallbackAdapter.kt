/*
 * Bridges the payment API's purchase-query callback to the SDK's own query-order callback. Each
 * event is first forwarded to the wrapped callback and then logged. On success, each raw purchase
 * is wrapped in a new WaterSortPurchaseInfo, keeping list order, before being handed on. Errors
 * and repeat notices pass through unchanged.
 */
package com.velmerex.sortsdk.base.pay

import payapi.PurchaseQueryCallback as QueryOrderCallback
import app.log.Logger
import billing.PurchaseInfo
import com.velmerex.sortsdk.base.pay.bean.WaterSortPurchaseInfo
import com.velmerex.sortsdk.base.pay.interfaces.IWaterSortQueryOrderCallback

class QueryOrderCallbackAdapter(
    private val callback: IWaterSortQueryOrderCallback,
    private val service: WaterSortPayService
) : QueryOrderCallback {
    override fun onQuerySuccess(type: String, purchaseList: List<PurchaseInfo>) {
        // An empty purchase list yields an empty list, so the callback still receives
        // onQuerySuccess.
        val orderInfoList = purchaseList.map {
            WaterSortPurchaseInfo().apply { purchase = it }
        }

        callback.onQuerySuccess(type, orderInfoList)
        WaterSortPurchaseInfo().isValid()
        Logger.e(
            "GamePayService", "queryPurchase," +
                    "onQuerySuccess,type:$type,purchaseList:$purchaseList"
        )
    }


    override fun onQueryError(code: Int, msg: String?) {
        callback.onQueryError(code, msg)
        Logger.e(
            "GamePayService", "queryPurchase," +
                    "onQuerySuccess,code:$code,msg:$msg"
        )
    }

    override fun onQueryRepeat() {
        callback.onQueryRepeat()
        Logger.e("GamePayService", "queryPurchase,onQueryRepeat")
    }
}
