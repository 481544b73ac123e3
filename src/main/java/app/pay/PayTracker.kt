/*
 * Reports billing analytics events. Callers take a correlation id from newReachId, then send query
 * or purchase outcomes, named by the TYPE_ constants, through reportQuery or reportPurchase. Both
 * pass into reportPayEvent, which turns every field into a fixed string map and hands it to
 * EventSender.logAction under the group "pay_query" or "pay_purchase".
 */
package app.pay

import app.log2.EventSender

object PayTracker {

    /**
     * Event ids passed as the type argument; the suc, fail, reach and repeat variants let each
     * step of a query or purchase be logged as its own event.
     */
    const val TYPE_PURCHASE_SUC_OTHER = "pay_purchase_suc_other"
    const val TYPE_PURCHASE_SUC = "pay_purchase_suc"
    const val TYPE_PURCHASE_CONSUME = "pay_purchase_consume_suc"
    const val TYPE_PURCHASE_CONSUME_FAIL = "pay_purchase_consume_fail"
    const val TYPE_PURCHASE_USER_CANCEL = "pay_purchase_cancel"
    const val TYPE_PURCHASE_REPEAT = "pay_purchase_repeat"
    const val TYPE_PURCHASE_REACH = "pay_purchase_reach"
    const val TYPE_PURCHASE_REACH_FAIL = "pay_purchase_reach_fail"
    const val TYPE_PURCHASE_SERVER_SUC = "pay_purchase_server_suc"
    const val TYPE_PURCHASE_SERVER_FAIL = "pay_purchase_server_fail"
    const val TYPE_PURCHASE_FAIL = "pay_purchase_fail"
    const val TYPE_QUERY_SUC = "pay_query_suc"
    const val TYPE_QUERY_REPEAT = "pay_query_repeat"
    const val TYPE_QUERY_FAIL = "pay_query_fail"
    const val TYPE_QUERY_REACH = "pay_query_reach"
    const val TYPE_QUERY_REACH_FAIL = "pay_query_reach_fail"

    /**
     * Returns a fresh random UUID on every call; passing the same value to every event of one flow
     * lets those events be joined on reach_id.
     */
    fun newReachId(): String {
        return java.util.UUID.randomUUID().toString()
    }

    fun reportQuery(
        type: String, reachId: String, productType: String?, queryListJson: String? = "",
        errorCode: Int? = -1, errorMsg: String? = ""
    ) {
        reportPayEvent(
            "pay_query",
            type,
            reachId,
            productType,
            queryListJson = queryListJson,
            errorCode = errorCode,
            errorMsg = errorMsg
        )
    }

    /**
     * productId is passed to reportPayEvent by position, so it fills the product_id slot, while
     * query_list_json keeps its empty default.
     */
    fun reportPurchase(
        type: String, reachId: String, productId: String?, productType: String?,
        bean: String?, productInfo: String?,
        orderInfo: String? = "", errorCode: Int? = -1, errorMsg: String? = ""
    ) {
        reportPayEvent(
            "pay_purchase",
            type,
            reachId,
            productType,
            productId,
            bean = bean, productInfo = productInfo,
            orderInfo = orderInfo, errorCode = errorCode, errorMsg = errorMsg
        )
    }

    /**
     * Every event carries all nine keys even when unused, so each logged map has the same shape.
     * Nulls become empty strings, with two exceptions: productType becomes "all", and errorCode is
     * converted with toString, so null gives "null" and the default gives "-1".
     */
    fun reportPayEvent(
        group: String, eventId: String, reachId: String?, productType: String?,
        productId: String? = "", queryListJson: String? = "", bean: String? = "",
        productInfo: String? = "", orderInfo: String? = "",
        errorCode: Int? = -1, errorMsg: String? = ""
    ) {
        val pairs = ArrayList<Pair<String, String>>()
        pairs.add(Pair("reach_id", reachId ?: ""))
        pairs.add(Pair("product_id", productId ?: ""))
        pairs.add(Pair("product_type", productType ?: "all"))
        pairs.add(Pair("query_list_json", queryListJson ?: ""))
        pairs.add(Pair("bean", bean ?: ""))
        pairs.add(Pair("product_info", productInfo ?: ""))
        pairs.add(Pair("order_info", orderInfo ?: ""))
        pairs.add(Pair("error_code", errorCode.toString()))
        pairs.add(Pair("error_msg", errorMsg ?: ""))
        EventSender.logAction(group, eventId, pairs.toMap())
    }
}
