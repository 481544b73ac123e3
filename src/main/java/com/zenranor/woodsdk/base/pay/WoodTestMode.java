/*
 * String constants naming test modes Defau, PaySuc and Consume, each holding its own name as its
 * value; the private constructor leaves INSTANCE as the sole instance.
 */
package com.zenranor.woodsdk.base.pay;

import androidx.annotation.Keep;

@Keep
public final class WoodTestMode {
    public final static WoodTestMode INSTANCE = new WoodTestMode();
    public final static String Defau = "Defau";//默认
    public final static String PaySuc = "PaySuc";//支付成功
    public final static String Consume = "Consume";//进入消耗流程

    private WoodTestMode() {
    }
}
