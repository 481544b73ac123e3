package com.zenranor.woodsdk.base.ad;

import androidx.annotation.Keep;

/**
 * 回调结果可能在非主线程执行，请注意后续的操作
 */
@Keep
public interface IAdShowCallback {
    /**
     * 广告展示点击
     *
     * @param ad ad对象
     */
    void onAdClick(WoodAd ad);

    /**
     * 广告关闭
     *
     * @param ad ad对象
     */
    void onAdClose(WoodAd ad);

    /**
     * 单个广告片段播放完成,过程：onAdShow(1)->onAdEnd(1)->onAdShow(2)->onAdEnd(2)->...->onAdClose
     *
     * @param ad ad对象
     */
    void onAdEnd(WoodAd ad);

    /**
     * 广告展示，注意：此回调不能保证一定回调，不能曝光
     *
     * @param ad ad对象
     */
    void onAdShow(WoodAd ad);

    /**
     * 广告发放奖励，如激励视频，不能保证一定回调，有一定失败率
     *
     * @param ad ad对象
     */
    void onRewarded(WoodAd ad);

    /**
     * 广告展示错误
     *
     * @param errorCode    错误code
     * @param errorMessage 错误信息
     */
    void onShowError(int errorCode, String errorMessage);
}
