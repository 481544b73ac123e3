package ad;

import android.view.ViewGroup;

/**
 * 横幅广告抽象基类
 */
public abstract class AbsBannerAd extends AbsAd {
  /**
   * Log tag for banner ads.
   */
  public static final String TAG = "AbsBannerAd";

  /**
   * 构造函数
   * @param platform    平台类型
   * @param unitId      广告单元ID
   * @param reqId       请求ID
   * @param format      广告格式
   */
  public AbsBannerAd(String platform, String unitId, String reqId, String format) {
    // Passes all identifiers straight to AbsAd.
    super(platform, unitId, reqId, format);
  }

  /**
   * 展示横幅广告
   * @param container 父容器
   * @param listener  广告事件监听
   */
  public abstract void show(ViewGroup container, BannerAdListener listener);

  /**
   * 横幅广告事件监听接口
   */
  public interface BannerAdListener {
    void onAdLoaded(AbsAd ad);

    void onAdShown(AbsAd ad);

    void onAdClicked(AbsAd ad);

    void onAdFailed(AbsAd ad, int errorCode, String errorMessage);

    void onAdDismissed(AbsAd ad);
  }
}
