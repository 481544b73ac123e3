/*
 * Holds the product details used in billing. Gson reads the first five fields by their annotated
 * keys and the rest by field name. Every field is nullable with an empty-string default, so
 * readers must handle both null and empty values.
 */
package billing

import com.google.gson.annotations.SerializedName

/**
 * 商品信息数据结构
 */
data class ProductInfo(
    //商品id
    @SerializedName("productId")
    var productId: String? = "",
    //商品类型
    @SerializedName("productType")
    var productType: String? = "",
    //商品名称
    @SerializedName("name")
    var name: String? = "",
    //描述
    @SerializedName("desc")
    var desc: String? = "",
    //商品价格
    @SerializedName("amount")
    var amount: String? = "",
    //格式化后的价格
    var formattedPrice: String? = "",
    //价格的单位
    var unit: String? = "",
    var offerToken: String? = "",
    var busOrderId: String? = "",
    var token: String? = "",
    var accountId: String? = "",
    var developerPayload: String? = ""
) {

    /**
     * Prints every field except developerPayload, so logging an instance leaves that value out.
     */
    override fun toString(): String {
        return "ProductInfo(busOrderId=$busOrderId, productId=$productId, productType=$productType, name=$name, desc=$desc, amount=$amount, formattedPrice=$formattedPrice, unit=$unit ,token=$token,offerToken:$offerToken,accountId:$accountId)"
    }
}
