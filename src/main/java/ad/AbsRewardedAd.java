package ad;

import android.app.Activity;

/**
 * 激励视频广告抽象基类
 */
public abstract class AbsRewardedAd extends AbsAd {

  /**
   * 构造函数
   * @param platform    平台类型
   * @param unitId      广告单元ID
   * @param reqId       请求ID
   * @param format      广告格式
   */
  public AbsRewardedAd(String platform, String unitId, String reqId, String format) {
    // Passes all identifiers straight to AbsAd.
    super(platform, unitId, reqId, format);
  }

  /**
   * 展示激励视频广告
   * @param activity 上下文Activity
   * @param listener 广告事件监听
   */
  public abstract void show(Activity activity, RewardedAdListener listener);

  /**
   * 激励视频广告事件监听接口
   */
  public interface RewardedAdListener {
    void onAdLoaded(AbsAd ad);

    void onAdShown(AbsAd ad);

    void onAdClicked(AbsAd ad);

    void onAdFailed(AbsAd ad, int errorCode, String errorMessage);

    void onAdDismissed(AbsAd ad);

    void onAdRewarded(AbsAd ad);
  }
}
