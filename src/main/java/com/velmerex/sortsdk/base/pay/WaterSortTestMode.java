/*
 * Three test-mode string constants, each equal to its own name. The private constructor leaves
 * INSTANCE as the only shared object.
 */
package com.velmerex.sortsdk.base.pay;

import androidx.annotation.Keep;

@Keep
public final class WaterSortTestMode {

    public static final WaterSortTestMode INSTANCE = new WaterSortTestMode();

    public static final String Defau = "Defau";
    public static final String PaySuc = "PaySuc";
    public static final String Consume = "Consume";

    private WaterSortTestMode() {
    }
}
