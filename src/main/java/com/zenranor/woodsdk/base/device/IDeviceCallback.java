/*
 * Single-method callback that hands a gaid string to the implementer.
 */
package com.zenranor.woodsdk.base.device;

import androidx.annotation.Keep;

@Keep
public interface IDeviceCallback {
    void gaid(String gaid);
}
