/*
 * Carries the package name, product id, SKU type and purchase token under the annotated JSON keys,
 * with skuType written as "sku_type". Equality and hashing cover all four nullable fields.
 */
package billing

import com.google.gson.annotations.SerializedName

/**
 * 服务器校验参数
 */
class ServerCheckInfo(
    @SerializedName("packageName") var packageName: String? = "",
    @SerializedName("productId") var productId: String? = "",
    @SerializedName("sku_type") var skuType: String? = "",
    @SerializedName("purchaseToken") var purchaseToken: String? = ""
) {


    /**
     * Equal only when all four fields match, where null equals only null and is not equal to "".
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerCheckInfo) return false

        if (packageName != other.packageName) return false
        if (productId != other.productId) return false
        if (skuType != other.skuType) return false
        if (purchaseToken != other.purchaseToken) return false

        return true
    }

    /**
     * Null fields add 0. Since "".hashCode() is also 0, a null field and an empty one hash the
     * same but stay unequal, which the hashCode contract allows.
     */
    override fun hashCode(): Int {
        var result = packageName?.hashCode() ?: 0
        result = 31 * result + (productId?.hashCode() ?: 0)
        result = 31 * result + (skuType?.hashCode() ?: 0)
        result = 31 * result + (purchaseToken?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels skuType as sku_type, matching its JSON key rather than the property name.
     */
    override fun toString(): String {
        return "ServerCheckInfo(packageName=$packageName, productId=$productId, sku_type=$skuType, purchaseToken=$purchaseToken)"
    }

}
