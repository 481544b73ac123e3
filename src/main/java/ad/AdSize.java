/*
 * Fixed ad sizes, each with a width and a height, where SIZE_AUTO carries -2 and -1 instead. The
 * type string given to each constant is not stored anywhere.
 */
package ad;

/**
 * 广告尺寸枚举
 */
public enum AdSize {
  /**
   * MREC广告尺寸（300x250）
   */
  SIZE_MREC("mrec", 300, 250),
  /**
   * MEDIUM横幅尺寸（320x100）
   */
  SIZE_MEDIUM("medium", 320, 100),
  /**
   * SMALL横幅尺寸（320x50）
   */
  SIZE_SMALL("small", 320, 50),
  /**
   * AUTO自动尺寸
   */
  SIZE_AUTO("auto", -2, -1);

  public static final AdSizeCompanion Companion = new AdSizeCompanion();

  public final int width;
  public final int height;

  AdSize(String type, int width, int height) {
    this.width = width;
    this.height = height;
  }

  public static final class AdSizeCompanion {
  }
}
