/*
 * Wraps a billing PurchaseInfo in a public field and exposes a few of its values through null-safe
 * getters.
 */
package com.zenranor.woodsdk.base.pay.bean;

import billing.PurchaseInfo;

import androidx.annotation.Keep;

import app.activation.LogMessageBuilder;

public final class WoodPurchaseInfo {
    public PurchaseInfo purchase;

    /**
     * Returns null, not zero, when no purchase is set; otherwise it returns the expiry value
     * converted by Long.valueOf.
     */
    @Keep
    public final Long getExpireTime() {
        return purchase != null ? Long.valueOf(purchase.getExpiryTimeMillis()) : null;
    }

    @Keep
    public final String getProductId() {
        return purchase != null ? purchase.getProductId() : null;
    }

    @Keep
    public final String getProductType() {
        return purchase != null ? purchase.getProductType() : null;
    }

    /**
     * An absent purchase counts as not valid.
     */
    @Keep
    public final boolean isValid() {
        return purchase != null ? purchase.getValid() : false;
    }

    @Override
    public String toString() {
        return LogMessageBuilder.begin("PurchaseInfo(")
                .append("purchase=").append(purchase)
                .append(')')
                .toString();
    }


}
