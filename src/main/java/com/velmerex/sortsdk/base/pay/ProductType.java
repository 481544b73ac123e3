/*
 * String constants naming the two product kinds, one-time purchase and subscription. The private
 * constructor keeps INSTANCE as the only object.
 */
package com.velmerex.sortsdk.base.pay;

import androidx.annotation.Keep;

@Keep
public final class ProductType {

    public static final ProductType INSTANCE = new ProductType();

    /**
     * 一次性消费的商品类型
     * */
    public static final String INAPP = "inapp";

    /**
     * 订阅型商品类型
     * */
    public static final String SUBS = "subs";

    private ProductType() {
    }
}
