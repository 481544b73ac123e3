/*
 * Holds the two product-type strings, "inapp" and "subs", as constants; the private constructor
 * leaves INSTANCE as the only object.
 */
package com.zenranor.woodsdk.base.pay;

import androidx.annotation.Keep;

@Keep
public final class ProductType {
    public final static ProductType INSTANCE = new ProductType();
    public final static String INAPP = "inapp";
    public final static String SUBS = "subs";

    private ProductType() {}
}
