/*
 * Integer error codes for an ad show blocked by policy and for a show with no cached ad.
 */
package com.zenranor.woodsdk.base.ad;

import androidx.annotation.Keep;

@Keep
public class AdErrorType {
    /**
     * 由于策略需要展示失败，比如插屏间隔未到
     */
    public static final int SHOW_ERROR_BY_BLOCK = 1000;
    /**
     * 没有可以展示的广告，本地无缓存
     */
    public static final int SHOW_ERROR_NO_AD = 1001;

}
