/*
 * Holds attribute resource ids as public static ints, one per attribute name, for code that looks
 * attributes up by id.
 */
package app.res.attr;

public abstract class AttrIds {
  /**
   * These fields aren't final, so the compiler does not inline them; each read sees the current
   * value, and any code can reassign it.
   */
  public static int alpha = 2130903087;

  public static int lStar = 2130903628;

  public static int nestedScrollViewStyle = 2130903855;

 public static int font = 2130903528;

  public static int fontProviderAuthority = 2130903530;

 public static int fontProviderCerts = 2130903531;

  public static int fontProviderFetchStrategy = 2130903532;

  public static int fontProviderFetchTimeout = 2130903533;

  public static int fontProviderPackage = 2130903534;

  public static int fontProviderQuery = 2130903535;

  public static int fontProviderSystemFontFamily = 2130903536;

  public static int fontStyle = 2130903537;

  public static int fontVariationSettings = 2130903538;

  public static int fontWeight = 2130903539;

  public static int queryPatterns = 2130903910;

  public static int shortcutMatchRequired = 2130903951;

  public static int ttcIndex = 2130904188;
}
