/*
 * Wraps a ProductInfo order record. The constructor copies each Builder field into a fresh
 * ProductInfo, and fromProductInfo can swap in an existing record instead. The getters and
 * toString read whatever productInfo holds at the time of the call. Builder collects values
 * through chained add methods, each setting one field and returning the same builder, and build
 * makes a new WoodOrderInfo from the builder's current values.
 */
package com.zenranor.woodsdk.base.pay.bean

import androidx.annotation.Keep

import product.ProductInfo

/**
 * A null builder leaves every field of productInfo null except busOrderId, which falls back to an
 * empty string.
 */
class WoodOrderInfo(builder: Builder? = null) {

    /**
     * This is exposed as a public JVM field, so Java callers can read or change productInfo directly
     * and skip the getters.
     */
    @JvmField
    var productInfo: ProductInfo = ProductInfo()

    /**
     * Every Builder field defaults to "", so Builder().build() yields empty strings, not nulls; a
     * copied field is null only if null was passed to its add method.
     */
    init {
        productInfo.productId = builder?.productId
        productInfo.productType = builder?.productType
        productInfo.name  = builder?.name
        productInfo.description = builder?.desc
        productInfo.amount = builder?.amount
        productInfo.formattedPrice = builder?.formattedPrice
        productInfo.unit = builder?.unit
        // offerToken has no getter in this class; read it through productInfo.
        productInfo.offerToken = builder?.offerToken
        productInfo.busOrderId = builder?.busOrderId ?: ""
        productInfo.uid = builder?.uid
        productInfo.attach = builder?.attach

    }

    /**
     * Takes the given order as this one's data (the object itself, not a copy).
     */
    fun fromProductInfo(info: ProductInfo): WoodOrderInfo {
        // Replaces the ProductInfo built by the constructor, so the builder's values are dropped,
        // and later edits to info show through this object's getters.
        productInfo = info
        return this
    }

    @Keep
    fun getProductId(): String? {
        return productInfo.productId
    }

    @Keep
    fun getProductType(): String? {
        return productInfo.productType
    }

    @Keep
    fun getBusOrderId(): String? {
        return productInfo.busOrderId
    }

    @Keep
    fun getUid(): String? {
        return productInfo.uid
    }

    @Keep
    fun getAttach(): String? {
        return productInfo.attach
    }

    @Keep
    fun getName(): String? {
        return productInfo.name
    }

    @Keep
    fun getDesc(): String? {
        return productInfo.description
    }

    @Keep
    fun getAmount(): String? {
        return productInfo.amount
    }

    /**
     * Returns formattedPrice, the value set by addFormatPrice.
     */
    @Keep
    fun getFormatterPrice(): String? {
        return productInfo.formattedPrice
    }

    @Keep
    fun getUnit(): String? {
        return productInfo.unit
    }


    @Keep
    class Builder {
        var productId: String? = ""
        var productType: String? = ""
        var name: String? = ""
        var desc: String? = ""
        var amount: String? = ""
        var formattedPrice: String? = ""
        var unit: String? = ""
        var offerToken: String? = ""
        /**
         * Non-null, unlike the other fields: from Kotlin, addBusOrderId cannot take null, and a
         * Java caller passing null fails Kotlin's parameter null check.
         */
        var busOrderId: String = ""
        var uid: String? = ""
        var attach: String? = ""

        @Keep
        fun addProductId(productId: String?): Builder {
            this.productId = productId
            return this
        }

        @Keep
        fun addProductType(productType: String?): Builder {
            this.productType = productType
            return this
        }

        @Keep
        fun addName(name: String?): Builder {
            this.name = name
            return this
        }

        @Keep
        fun addDesc(desc: String?): Builder {
            this.desc = desc
            return this
        }

        @Keep
        fun addAmount(amount: String?): Builder {
            this.amount = amount
            return this
        }

        fun addFormatPrice(formattedPrice: String?): Builder {
            this.formattedPrice = formattedPrice
            return this
        }

        fun addUnit(unit: String?): Builder {
            this.unit = unit
            return this
        }

        fun addOfferToken(offerToken: String?): Builder {
            this.offerToken = offerToken
            return this
        }

        fun addBusOrderId(busOrderId: String): Builder {
            this.busOrderId = busOrderId
            return this
        }

        fun addUid(uid: String?): Builder {
            this.uid = uid
            return this
        }

        fun addAttach(attach: String?): Builder {
            this.attach = attach
            return this
        }


        @Keep
        fun build(): WoodOrderInfo {
            // Each call makes a new WoodOrderInfo with its own ProductInfo, so one builder can be
            // changed and built again without affecting earlier results.
            return WoodOrderInfo(this)
        }
    }

    override fun toString(): String {
        // Reads through the getters, so it shows the current productInfo, including one set by
        // fromProductInfo.
        return "GameOrderInfo(productId=${getProductId()} productType=${getProductType()} busOrderId =${getBusOrderId()} uid = ${getUid()}" +
                " attach = ${getAttach()} name=${getName()} desc=${getDesc()} amount=" +
                "${getAmount()},formatPrice=${getFormatterPrice()},unit=${getUnit()})"
    }


}
