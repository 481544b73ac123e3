package com.velmerex.sortsdk.base.pay.bean

import androidx.annotation.Keep

import app.billing.model.ProductInfo

/**
 * A null builder leaves every field of orderData null except busOrderId, which falls back to an
 * empty string.
 */
class WaterSortOrderInfo(builder: Builder?) {

    /**
     * This is exposed as a public JVM field, so Java callers can read or change orderData directly
     * and skip the getters.
     */
    @JvmField
    var orderData: ProductInfo = ProductInfo()

    init {
        orderData.productId = builder?.productId
        orderData.productType = builder?.productType
        orderData.name  = builder?.name
        orderData.description = builder?.desc
        orderData.amount = builder?.amount
        orderData.formattedPrice = builder?.formattedPrice
        orderData.unit = builder?.unit
        orderData.offerToken = builder?.offerToken
        // busOrderId is the only field that never ends up null, because a missing builder gives an
        // empty string here.
        orderData.busOrderId = builder?.busOrderId ?: ""
        orderData.uid = builder?.uid
        orderData.attach = builder?.attach

    }

    @Keep
    fun getProductId(): String? {
        return orderData.productId
    }

    @Keep
    fun getProductType(): String? {
        return orderData.productType
    }

    @Keep
    fun getBusOrderId(): String? {
        return orderData.busOrderId
    }

    @Keep
    fun getUid(): String? {
        return orderData.uid
    }

    @Keep
    fun getAttach(): String? {
        return orderData.attach
    }

    @Keep
    fun getName(): String? {
        return orderData.name
    }

    @Keep
    fun getDesc(): String? {
        return orderData.description
    }

    @Keep
    fun getAmount(): String? {
        return orderData.amount
    }

    @Keep
    fun getFormatterPrice(): String? {
        return orderData.formattedPrice
    }

    @Keep
    fun getUnit(): String? {
        return orderData.unit
    }


    /**
     * Every field starts as an empty string, so a field left unset is sent as "" and not null. The
     * setters may still store an explicit null, except for busOrderId.
     */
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

        /**
         * This is the only setter that rejects null, which keeps the busOrderId guarantee in the
         * constructor.
         */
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
        fun build(): WaterSortOrderInfo {
            return WaterSortOrderInfo(this)
        }
    }

    /**
     * The label printed here differs from the class name.
     */
    override fun toString(): String {
        return "GameOrderInfo(productId=${getProductId()} productType=${getProductType()} busOrderId =${getBusOrderId()} uid = ${getUid()}" +
                " attach = ${getAttach()} name=${getName()} desc=${getDesc()} amount=" +
                "${getAmount()},formatPrice=${getFormatterPrice()},unit=${getUnit()})"
    }


}
