package com.zenranor.woodsdk.base.ad;

import androidx.annotation.Keep;

/**
 * 广告加载回调
 */
@Keep
public interface IAdLoadCallback {

    /**
     * 广告加载成功
     */
    void onAdLoaded();

    /**
     * 广告加载失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onAdLoadError(int errorCode, String errorMessage);
}
