package product

import androidx.room.ColumnInfo

/**
 * 谷歌付费商品
 */
data class ProductInfo(
    @ColumnInfo(name = "ct")
    var createTime: Long = 0,
    @ColumnInfo(name = "p_id")
    var productId: String? = "",
    @ColumnInfo(name = "p_ty")
    var productType: String? = "",
    @ColumnInfo(name = "p_na")
    var name: String? = "",
    @ColumnInfo(name = "p_de")
    var description: String?  = "",
    @ColumnInfo(name = "p_am")
    var amount: String? ="",
    @ColumnInfo(name = "p_fp")
    var formattedPrice:String? ="",  //格式化好的
    @ColumnInfo(name = "unit")
    var unit: String? = "",
    @ColumnInfo(name = "p_ot")
    var offerToken: String? = "", //google play 需要的offerToken
    @ColumnInfo(name = "b_oid")
    var busOrderId:String = "", //business order Id
    @ColumnInfo(name = "b_uid")
    var uid:String? = "", //userId
    @ColumnInfo(name = "b_attach")
    var attach:String? = "",  //attach: 附加信息
    @ColumnInfo(name = "token")
    var token: String? = "",
    @ColumnInfo(name = "p_json")
    var originalJson:String = "",
    @ColumnInfo(name = "p_sign")
    var signature:String = "",
    @ColumnInfo(name = "b_ac")
    var accountId:String? ="",
    @ColumnInfo(name = "b_ps")
    var payStatus:String = "",   //付款状态，默认为空
    @ColumnInfo(name = "is_re")
    var restoreTag: String = "" //恢复标志

){
    /**
     * Changes this instance in place and returns it for chaining; no copy is made.
     */
    fun withPayStatus(payStatus:String):ProductInfo{
        this.payStatus = payStatus
        return this
    }

    /**
     * Every field is named by hand, so a field added to the constructor must also be added here or
     * it will not be printed. originalJson, signature and token come last, each on its own line.
     */
    override fun toString(): String {
        return "ProductInfo(creatTime:${createTime},busOrderId:${busOrderId},attach:${attach},uid:${uid}, payStatus:${payStatus},productId:${productId}, productType:${productType}," +
                " name:${name}, desc:${description}, amount:${amount}, formattedPrice:${formattedPrice}, unit:${unit}" +
                " ,offerToken:${offerToken},accountId:${accountId})" +
                ",\n originalJson:${originalJson},\nsignature:${signature},\ntoken:${token}"
    }

}
