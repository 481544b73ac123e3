/*
 * Holds one purchase's product, type, validity and expiry time, with equality and hashing based on
 * the values of all four fields.
 */
package billing

/**
 * 购买信息
 *
 */
class PurchaseInfo(
    //商品id
    var productId: String,
    //商品类型
    var productType: String,
    //是否是可用的
    var valid: Boolean,
    //过期时间
    var expiryTimeMillis: Long,
) {

    /**
     * Two purchases are equal only when productId, productType, valid and expiryTimeMillis all
     * match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PurchaseInfo) return false

        if (productId != other.productId) return false
        if (productType != other.productType) return false
        if (valid != other.valid) return false
        if (expiryTimeMillis != other.expiryTimeMillis) return false

        return true
    }

    /**
     * Folds the same four fields that equals compares as 31 * result + next, with valid counting
     * as 1 or 0, so equal purchases always hash alike. The fields are var, so changing one after
     * insertion into a hash set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + productType.hashCode()
        result = 31 * result + (if (valid) 1 else 0)
        result = 31 * result + expiryTimeMillis.hashCode()
        return result
    }

    override fun toString(): String {
        return "PurchaseInfo(productId='$productId', productType='$productType', expiryTimeMillis=$expiryTimeMillis,isValid:$valid)"
    }


}
