/*
 * Base for one loaded ad. The constructor sets its platform, unit, format and request id, and
 * public revenue, cache and placement fields are filled in later. Helpers read the place id from
 * the request bundle, default the currency and build a debug string.
 */
package ad;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

/**
 * 广告基类，封装广告平台、广告位、收益等通用属性与方法
 */
public abstract class AbsAd {
  /**
   * extra参数键名
   */
  public static final String KEY_EXT = "key_ext";

  public String platform;
  public String unitId;
  public String format;


  public String revenue = "";
  /**
   * 收益货币代码
   */
  public String currency = "";

  public String revenuePrecision = "";
  public String cacheId = "";

  public String placementName = "";

  public String reqId;
  public String ext = "";
  public String extraData = "";
  /**
   * The preload scene ("key_timing") whose load brought this ad; null when none.
   */
  public String timing;

  /**
   * Request extras. getPlaceId reads "place_id" from this bundle, and a null bundle or a missing
   * key yields an empty string.
   */
  public Bundle reqData;


  /**
   * 构造函数
   * @param platform    平台类型
   * @param unitId      广告单元ID
   * @param reqId       请求ID
   * @param format      广告格式
   */
  public AbsAd(String platform, String unitId, String reqId, String format) {
    this.platform = platform;
    this.unitId = unitId;
    this.format = format;
    this.reqId = reqId;
  }

  /**
   * 获取广告展示位ID
   * @return 展示位ID，未设置时返回空字符串
   */
  public String getPlaceId() {
    return (reqData == null) ? "" : reqData.getString("place_id", "");
  }

  /**
   * Returns true with an empty string here; subclasses may override it.
   */
  public Pair<Boolean, String> getRevenuePair() {
    return new Pair<>(Boolean.TRUE, "");
  }

  @Override
  public String toString() {
    return "AbsAd{" +
      "mPlatform='" + platform + '\'' +
      ", mSubPlatform='" + null + '\'' +
      ", mUnitid='" + unitId + '\'' +
      ", mformat='" + format + '\'' +
      ", mReqId='" + reqId + '\'' +
      ", revenue='" + revenue + '\'' +
      ", revenuePrecision='" + revenuePrecision + '\'' +
      ", cacheId='" + cacheId + '\'' +
      ", placementName='" + placementName + '\'' +
      ", ext='" + ext + '\'' +
      ", mReqData=" + reqData +
      '}';
  }

  /**
   * Falls back to "USD" when currency is null or empty, so the default "" gives "USD".
   */
  public String getCurrency() {
    return TextUtils.isEmpty(currency) ? "USD" : currency;
  }

  public String getSubPlatform() {
    return null;
  }
}
