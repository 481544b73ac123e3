/*
 * Builds product descriptions fluently and wraps them in a billing ProductInfo. Callers chain the
 * Builder's add methods and call build, and the WoodProductInfo constructor copies the Builder's
 * fields into a fresh ProductInfo. The outer getters then read back from that object, not from the
 * Builder. @Keep on the Builder and most members keeps those names intact under code shrinking;
 * addFormatPrice and addUnit lack it.
 */
package com.zenranor.woodsdk.base.pay.bean;

import billing.ProductInfo;

import androidx.annotation.Keep;

import app.activation.LogMessageBuilder;

public final class WoodProductInfo {
    @Keep
    public static final class Builder {
        /**
         * Every Builder field starts as an empty string, so a field that is never set reaches
         * ProductInfo as "" rather than null.
         */
        private String productId = "";
        private String productType = "";
        private String name = "";
        private String desc = "";
        private String amount = "";
        private String formattedPrice = "";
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

        public final Builder addFormatPrice(String formatPrice) {
            this.formattedPrice = formatPrice;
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
         * Passes the Builder itself, and the constructor reads its values at once, so later add
         * calls on the same Builder don't change an object already built.
         */
        @Keep
        public final WoodProductInfo build() {
            return new WoodProductInfo(this);
        }

        @Keep
        public final String getAmount() {
            return amount;
        }

        @Keep
        public final String getDesc() {
            return desc;
        }

        @Keep
        public final String getFormatterPrice() {
            return formattedPrice;
        }

        @Keep
        public final String getName() {
            return name;
        }

        @Keep
        public final String getOfferToken() {
            return offerToken;
        }

        @Keep
        public final String getProductId() {
            return productId;
        }

        @Keep
        public final String getProductType() {
            return productType;
        }

        @Keep
        public final String getUnit() {
            return unit;
        }
    }

    /**
     * Public and reassignable, yet every outer getter reads through it without a null check, so it
     * must stay non-null.
     */
    public ProductInfo info;

    /**
     * A null builder sends null to each of the eight setters. Otherwise each value comes from the
     * Builder: new Builder().addProductId("p1").build() sets the id to "p1" and the other seven
     * fields to "".
     */
    public WoodProductInfo(Builder builder) {
        info = new ProductInfo();
        info.setProductId(builder != null ? builder.getProductId() : null);
        info.setProductType(builder != null ? builder.getProductType() : null);
        info.setName(builder != null ? builder.getName() : null);
        info.setDesc(builder != null ? builder.getDesc() : null);
        info.setAmount(builder != null ? builder.getAmount() : null);
        info.setUnit(builder != null ? builder.getUnit() : null);
        info.setFormattedPrice(builder != null ? builder.getFormatterPrice() : null);
        info.setOfferToken(builder != null ? builder.getOfferToken() : null);
    }


    @Keep
    public final String getAmount() {
        return info.getAmount();
    }

    @Keep
    public final String getDesc() {
        return info.getDesc();
    }

    /**
     * Reads the formatted price, the value given to addFormatPrice.
     */
    @Keep
    public final String getFormatterPrice() {
        return info.getFormattedPrice();
    }

    @Keep
    public final String getName() {
        return info.getName();
    }

    @Keep
    public final String getOfferToken() {
        return info.getOfferToken();
    }

    @Keep
    public final String getProductId() {
        return info.getProductId();
    }

    @Keep
    public final String getProductType() {
        return info.getProductType();
    }

    @Keep
    public final String getUnit() {
        return info.getUnit();
    }

    /**
     * Builds a one-line summary of seven fields. Most are separated by spaces, but amount and
     * formatPrice are each followed by a comma.
     */
    @Override
    public String toString() {
        return LogMessageBuilder.begin("GameProductInfo(")
                .append("productId=").append(getProductId()).append(" ")
                .append("productType=").append(getProductType()).append(" ")
                .append("name=").append(getName()).append(" ")
                .append("desc=").append(getDesc()).append(" ")
                .append("amount=").append(getAmount()).append(",")
                .append("formatPrice=").append(getFormatterPrice()).append(",")
                .append("unit=").append(getUnit()).append(')')
                .toString();
    }


}
