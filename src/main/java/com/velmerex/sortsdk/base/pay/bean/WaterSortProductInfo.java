/*
 * Product description assembled with the fluent Builder and stored in a billing ProductInfo.
 * Builder add methods fill fields, and build() hands the Builder to the constructor. The
 * constructor copies each Builder value into a fresh ProductInfo. Every getter then reads back
 * from that ProductInfo rather than from fields of its own.
 */
package com.velmerex.sortsdk.base.pay.bean;

import billing.ProductInfo;

import androidx.annotation.Keep;

/**
 * 商品实体类
 * */
public final class WaterSortProductInfo {

    /**
     * Backing store for every getter and for toString; it is public and mutable, so any outside
     * change to it shows through the getters.
     */
    public ProductInfo productData;

    /**
     * A null builder is accepted and sets every ProductInfo field to null. A Builder with nothing
     * added passes its empty-string defaults instead.
     */
    public WaterSortProductInfo(Builder builder) {
        productData = new ProductInfo();
        productData.setProductId(builder == null ? null : builder.getProductId());
        productData.setProductType(builder == null ? null : builder.getProductType());
        productData.setName(builder == null ? null : builder.getName());
        productData.setDesc(builder == null ? null : builder.getDesc());
        productData.setAmount(builder == null ? null : builder.getAmount());
        productData.setUnit(builder == null ? null : builder.getUnit());
        productData.setFormattedPrice(builder == null? null : builder.getFormatterPrice());
        productData.setOfferToken(builder == null? null : builder.getOfferToken());
    }

    @Keep
    public final String getName() {
        return productData.getName();
    }

    @Keep
    public final String getDesc() {
        return productData.getDesc();
    }

    @Keep
    public final String getAmount() {
        return productData.getAmount();
    }

    @Keep
    public final String getFormatterPrice() {
        return productData.getFormattedPrice();
    }

    @Keep
    public final String getUnit() {
        return productData.getUnit();
    }

    @Keep
    public final String getProductId() {
        return productData.getProductId();
    }

    @Keep
    public final String getProductType() {
        return productData.getProductType();
    }

    @Keep
    public final String getOfferToken() {
        return productData.getOfferToken();
    }


    /**
     * Built from the getters, so it reflects productData's current values; the offer token is left
     * out of the text.
     */
    @Override
    public String toString() {
        return "GameProductInfo(productId=" + getProductId()
                + " productType=" + getProductType()
                + " name=" + getName()
                + " desc=" + getDesc()+ " amount=" + getAmount()
                + ",formatPrice=" + getFormatterPrice()
                + ",unit=" + getUnit()
                + ')';
    }


    /**
     * Each add method overwrites one field and returns this, so calls chain, e.g. new
     * Builder().addProductId(id).addName(n).build(). Repeating a call keeps only the last value.
     */
    @Keep
    public final static class Builder {
        private String productId = "";
        private String productType = "";
        private String name = "";
        private String desc= "";
        private String amount= "";
        private String formattedPrice= "";
        private String unit = "";
        private String offerToken = "";

        @Keep
        public final Builder addAmount(String amount) {
            this.amount = amount;
            return this;
        }

        @Keep
        public final Builder addDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public final Builder addFormatPrice(String formattedPrice) {
            this.formattedPrice = formattedPrice;
            return this;
        }

        @Keep
        public final Builder addName(String name) {
            this.name = name;
            return this;
        }

        @Keep
        public final Builder addProductId(String productId) {
            this.productId = productId;
            return this;
        }

        @Keep
        public final Builder addProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public final Builder addUnit(String unit) {
            this.unit = unit;
            return this;
        }

        /**
         * Each call creates a new product with its own ProductInfo, filled from the Builder's
         * values at that moment. Later add calls therefore leave products already built unchanged.
         */
        @Keep
        public final WaterSortProductInfo build() {
            return new WaterSortProductInfo(this);
        }

        /**
         * These getters are how the constructor reads the values chosen on the Builder.
         */
        @Keep
        public final String getAmount() {
            return this.amount;
        }

        @Keep
        public final String getDesc() {
            return this.desc;
        }

        @Keep
        public final String getFormatterPrice() {
            return this.formattedPrice;
        }

        @Keep
        public final String getName() {
            return this.name;
        }

        @Keep
        public final String getProductId() {
            return this.productId;
        }

        @Keep
        public final String getProductType() {
            return this.productType;
        }

        @Keep
        public final String getOfferToken() {
            return this.offerToken;
        }

        @Keep
        public final String getUnit() {
            return this.unit;
        }
    }
}
