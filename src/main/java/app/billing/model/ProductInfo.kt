/*
 * Room row for one billing order. It holds the product listing details, the business order and
 * user fields, and the purchase token with its raw JSON and signature, and toString builds a log
 * line from most of these fields.
 */
package app.billing.model

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The key is the pair of creation time and business order id. One busOrderId can appear in several
 * rows as long as their createTime differs, but inserting the same pair again collides with the
 * existing row.
 */
@Entity(tableName = "order_entity", primaryKeys = ["ct", "b_oid"])
data class ProductInfo(
    @ColumnInfo(name = "ct")
    val createTime: Long = 0, // 时间戳
    @ColumnInfo(name = "p_id")
    var productId: String? = "",
    @ColumnInfo(name = "p_ty")
    var productType: String? = "",
    @ColumnInfo(name = "p_na")
    var name: String? = "",
    @ColumnInfo(name = "p_de")
    var description: String? = "",

    @ColumnInfo(name = "p_am")
    var amount: String? = "",
    @ColumnInfo(name = "p_fp")
    var formattedPrice: String? = "",
    @ColumnInfo(name = "unit")
    var unit: String? = "",

    @ColumnInfo(name = "p_ot")
    var offerToken: String? = "",

    @ColumnInfo(name = "b_oid")
    var busOrderId: String = "", // 订单ID

    @ColumnInfo(name = "b_uid")
    var uid: String? = "",                   // 用户 id
    @ColumnInfo(name = "b_attach")
    var attach: String? = "",

    @ColumnInfo(name = "token")
    val token: String? = "",

    @ColumnInfo(name = "p_json")
    val originalJson: String = "",
    @ColumnInfo(name = "p_sign")
    val signature: String = "",

    @ColumnInfo(name = "b_ac")
    val accountId: String? = "",

    @ColumnInfo(name = "b_ps")
    val payStatus: String = "",

    @ColumnInfo(name = "is_re")
    val restoreTag: String = "",
) {

    /**
     * The summary fields sit inside the parentheses, while originalJson, signature and token
     * follow the closing parenthesis, each on its own line; restoreTag is left out.
     */
    override fun toString(): String {
        return "ProductInfo(" +
                "creatTime:$createTime" +
                ",busOrderId:$busOrderId" +
                ",attach:$attach" +
                ",uid:$uid" +
                ", payStatus:$payStatus" +
                ",productId:$productId" +
                ", productType:$productType" +
                ", name:$name" +
                ", desc:$description" +
                ", amount:$amount" +
                ", formattedPrice:$formattedPrice" +
                ", unit:$unit" +
                " ,offerToken:$offerToken" +
                ",accountId:$accountId" +
                ")" +
                ",\n originalJson:$originalJson" +
                ",\nsignature:$signature" +
                ",\ntoken:$token"
    }
}
