/*
 * Stores purchase orders as Room rows keyed by create time together with business order id,
 * holding the product and price details, the Google Play token and signature, and the pay status.
 * The @Ignore fields hold pay-flow data that is never persisted. The with methods change this
 * instance and return it so calls can be chained. Since this is a data class, equals, hashCode and
 * copy use only the constructor fields, so the @Ignore values neither affect equality nor survive
 * copy().
 */
package product

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

/**
 * 谷歌付费商品
 */
@Entity(tableName = "order_entity", primaryKeys = ["ct", "b_oid"])
data class ProductInfo(
    @ColumnInfo(name = "ct")
    @JvmField var createTime: Long = 0,
    @ColumnInfo(name = "p_id")
    @JvmField var productId: String? = "",
    @ColumnInfo(name = "p_ty")
    @JvmField var productType: String? = "",
    @ColumnInfo(name = "p_na")
    @JvmField var name: String? = "",
    @ColumnInfo(name = "p_de")
    @JvmField var description: String?  = "",
    @ColumnInfo(name = "p_am")
    @JvmField var amount: String? ="",
    @ColumnInfo(name = "p_fp")
    @JvmField var formattedPrice:String? ="",  //格式化好的
    @ColumnInfo(name = "unit")
    @JvmField var unit: String? = "",
    @ColumnInfo(name = "p_ot")
    @JvmField var offerToken: String? = "", //google play 需要的offerToken
    @ColumnInfo(name = "b_oid")
    @JvmField var busOrderId:String = "", //business order Id
    @ColumnInfo(name = "b_uid")
    @JvmField var uid:String? = "", //userId
    @ColumnInfo(name = "b_attach")
    @JvmField var attach:String? = "",  //attach: 附加信息
    @ColumnInfo(name = "token")
    @JvmField var token: String? = "",
    @ColumnInfo(name = "p_json")
    @JvmField var originalJson:String = "",
    @ColumnInfo(name = "p_sign")
    @JvmField var signature:String = "",
    @ColumnInfo(name = "b_ac")
    @JvmField var accountId:String? ="",
    @ColumnInfo(name = "b_ps")
    @JvmField var payStatus:String = "",   //付款状态，默认为空
    @ColumnInfo(name = "is_re")
    @JvmField var restoreTag: String = "" //恢复标志

){
    // Kept in memory only, for the region/VIP pay flow.
    @Ignore var templateId: String? = null
    // Like every @Ignore field, it is left out of the table and starts empty when a row is read
    // back.
    @Ignore var access: String? = null
    @Ignore var accessToken: String? = null
    @Ignore var customValue: String? = null
    @Ignore var packInfo: PackInfo? = null
    @Ignore var payMethod: String? = null
    @Ignore var payPattern: String? = null
    @Ignore var recommendStyle: String? = null
    @Ignore var payStage: String? = null
    // Separate from createTime, which is the persisted column that forms part of the key.
    @Ignore var time: Long = 0
    @Ignore var isBasicOp: Boolean = false
    @Ignore var gpOrderId: String? = null

    // A plain class, so two PackInfo values are equal only if they are the same instance.
    class PackInfo(var payType: String? = null, var payPattern: Int? = null, var recommendStyle: String? = null)

    /** Marks the order paid through Google Play under that order id. */
    fun withGooglePlay(orderId: String?): ProductInfo {
        /**
         * Changes this object in place instead of making a copy; payMethod and gpOrderId are not
         * persisted.
         */
        payMethod = "google_play"
        gpOrderId = orderId
        return this
    }

    /** The billing region of the order; none is kept, so the default region is used. */
    fun getBillingCountry(): String? = null

    // Changes the persisted payStatus in place, so the row changes only when this object is saved
    // again.
    fun withPayStatus(payStatus:String):ProductInfo{
        this.payStatus = payStatus
        return this
    }

    // Replaces the generated toString: it lists every persisted field except restoreTag and leaves
    // out all @Ignore fields.
    override fun toString(): String {
        return "ProductInfo(creatTime:${createTime},busOrderId:${busOrderId},attach:${attach},uid:${uid}, payStatus:${payStatus},productId:${productId}, productType:${productType}," +
                " name:${name}, desc:${description}, amount:${amount}, formattedPrice:${formattedPrice}, unit:${unit}" +
                " ,offerToken:${offerToken},accountId:${accountId})" +
                ",\n originalJson:${originalJson},\nsignature:${signature},\ntoken:${token}"
    }

}
