/*
 * Null-tolerant view over a billing PurchaseInfo held in the public purchase field. Each getter
 * copies the field into a local once and reads through it. When no purchase is set it returns
 * null, or false for isValid.
 */
package com.velmerex.sortsdk.base.pay.bean;

import billing.PurchaseInfo;

import androidx.annotation.Keep;

public final class WaterSortPurchaseInfo{

    public PurchaseInfo purchase;

    @Keep
    public final String getProductId() {
        PurchaseInfo purchaseInfo = this.purchase;
        return purchaseInfo == null ? null : purchaseInfo.getProductId();
    }

    /**
     * 内购类型，参见 ProductType
     */
    @Keep
    public final String getProductType() {
        PurchaseInfo purchaseInfo = this.purchase;
        return purchaseInfo == null ? null : purchaseInfo.getProductType();
    }

    /**
     * 过期时间
     * */
    @Keep
    public final Long getExpireTime() {
        PurchaseInfo purchaseInfo = this.purchase;
        // The millisecond expiry is boxed into a Long so that a missing purchase can yield null
        // instead of a number.
        return purchaseInfo == null ? null : Long.valueOf(purchaseInfo.getExpiryTimeMillis());
    }

    /**
     * 是否有效
     * */
    @Keep
    public final boolean isValid() {
        PurchaseInfo purchaseInfo = this.purchase;
        return purchaseInfo == null ? false : purchaseInfo.getValid();
    }

    @Override
    public String toString() {
        return "PurchaseInfo(purchase=" + purchase + ')';
    }
}
