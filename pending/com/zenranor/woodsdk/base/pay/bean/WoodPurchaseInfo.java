package com.zenranor.woodsdk.base.pay.bean;

import billing.PurchaseInfo;

import androidx.annotation.Keep;

import text.LogMessageBuilder;

/**
 * Every getter tolerates a null purchase and returns null, or false for isValid.
 */
public final class WoodPurchaseInfo {
    public PurchaseInfo purchase;

    @Keep
    public final Long getExpireTime() {
        // Boxes the expiry millis, so callers must handle a null result when purchase is unset.
        return purchase != null ? Long.valueOf(purchase.expiryTimeMillis) : null;
    }

    @Keep
    public final String getProductId() {
        return purchase != null ? purchase.productId : null;
    }

    @Keep
    public final String getProductType() {
        return purchase != null ? purchase.productType : null;
    }

    @Keep
    public final boolean isValid() {
        return purchase != null ? purchase.valid : false;
    }

    @Override
    public String toString() {
        return LogMessageBuilder.begin("PurchaseInfo(")
                .append("purchase=").append(purchase)
                .append(')')
                .toString();
    }


}
