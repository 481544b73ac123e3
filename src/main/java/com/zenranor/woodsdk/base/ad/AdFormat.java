/*
 * String names of the four ad formats, on a class that allows only its one shared instance;
 * showBanner in WoodAdService compares its format argument with AD_FORMAT_BANNER.
 */
package com.zenranor.woodsdk.base.ad;

import androidx.annotation.Keep;

@Keep
public final class AdFormat {
    private AdFormat() {
    }

    public static final AdFormat INSTANCE = new AdFormat();

    /**
     * banner 类型广告
     */
    public static final String AD_FORMAT_BANNER = "banner";
    /**
     * interstitial 类型广告
     */
    public static final String AD_FORMAT_INTERSTITIAL = "interstitial";

    /**
     * 激励视频类型广告
     */
    public static final String AD_FORMAT_REWARD = "reward";

    /**
     * 开屏类型广告
     */
    public static final String AD_FORMAT_OPEN = "open";

}
