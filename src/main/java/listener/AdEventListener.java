package listener;

import product.ProductInfo;

/**
 * Ad lifecycle callbacks. Every event except onCreateRepeat carries the ProductInfo of the ad
 * involved.
 */
public interface AdEventListener {
    //广告加载成功
    void onAdLoaded(ProductInfo info);
    //点击事件
    void onAdClicked(ProductInfo info);
    //广告被关闭
    void onAdClosed(ProductInfo info);
    //广告显示成功
    void onAdShown(ProductInfo info);

    //广告请求结果
    void onAdRequestResult(ProductInfo info, boolean isSuccess, String adType);

    //广告加载错误
    void onAdLoadFailed(ProductInfo info, int code, String message);

    void onAdRewarded(ProductInfo info, Integer amount, String itemType);

    void onAdVideoError(ProductInfo info, int videoError, String message);

    void onCreateRepeat();

}
