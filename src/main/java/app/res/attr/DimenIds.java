/*
 * Maps dimension resource names to int ids in two groups, compat_ and notification_, for code that
 * reads sizes by id.
 */
package app.res.attr;

public abstract class DimenIds {
  /**
   * The compat_ ids run consecutively, one apart, from this value up to the large-icon max width.
   */
  public static int compat_button_inset_horizontal_material = 2131099744;
  
  public static int compat_button_inset_vertical_material = 2131099745;
  
  public static int compat_button_padding_horizontal_material = 2131099746;
  
  public static int compat_button_padding_vertical_material = 2131099747;
  
  public static int compat_control_corner_material = 2131099748;
  
  public static int compat_notification_large_icon_max_height = 2131099749;
  
  public static int compat_notification_large_icon_max_width = 2131099750;
  
  /**
   * The notification_ ids form a second consecutive run, from action icon size to the top pad for
   * large text. It does not continue the compat_ run, so an id in one group cannot be derived from
   * the other.
   */
  public static int notification_action_icon_size = 2131100450;
  
  public static int notification_action_text_size = 2131100451;
  
  public static int notification_big_circle_margin = 2131100452;
  
  public static int notification_content_margin_start = 2131100453;
  
  public static int notification_large_icon_height = 2131100454;
  
  public static int notification_large_icon_width = 2131100455;
  
  public static int notification_main_column_padding_top = 2131100456;
  
  public static int notification_media_narrow_margin = 2131100457;
  
  public static int notification_right_icon_size = 2131100458;
  
  public static int notification_right_side_padding_top = 2131100459;
  
  public static int notification_small_icon_background_padding = 2131100460;
  
  public static int notification_small_icon_size_as_large = 2131100461;
  
  public static int notification_subtext_size = 2131100462;
  
  public static int notification_top_pad = 2131100463;
  
  public static int notification_top_pad_large_text = 2131100464;
}
