package ad;

import android.app.Activity;

/**
 * 插屏广告抽象基类
 */
public abstract class AbsInterstitialAd extends AbsAd {
  /**
   * 构造函数
   * @param platform    平台类型
   * @param unitId      广告单元ID
   * @param reqId       请求ID
   * @param format      广告格式
   */
  public AbsInterstitialAd(String platform, String unitId, String reqId, String format) {
    // Passes all identifiers straight to AbsAd.
    super(platform, unitId, reqId, format);
  }

  /**
   * 展示插屏广告
   * @param activity 上下文Activity
   * @param listener 广告事件监听
   */
  public abstract void show(Activity activity, InterstitialAdListener listener);

  /**
   * 插屏广告事件监听接口
   */
  public interface InterstitialAdListener {
    void onAdLoaded(AbsAd ad);

    void onAdShown(AbsAd ad);

    void onAdClicked(AbsAd ad);

    void onAdFailed(AbsAd ad, int errorCode, String errorMessage);

    void onAdDismissed(AbsAd ad);
  }
}
