/*
 * String values for whether an ad is cached, on a class with a private constructor and one shared
 * instance.
 */
package com.zenranor.woodsdk.base.ad;

import androidx.annotation.Keep;

@Keep
public final class AdCacheStatus {
    private AdCacheStatus() {
    }


    public static final AdCacheStatus INSTANCE = new AdCacheStatus();
    /**
     * 有缓存
     */
    public static final String HAS_CACHE = "has_cache";
    /**
     * 无缓存
     */
    public static final String NO_CACHE = "no_cache";
}
