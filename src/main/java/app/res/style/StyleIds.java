/*
 * Holds style resource ids as mutable static ints; the five notification text appearance ids are
 * consecutive, as are the two notification action widget ids.
 */
package app.res.style;

public abstract class StyleIds {
  public static int TextAppearance_Compat_Notification = 2131886535;
  
  public static int TextAppearance_Compat_Notification_Info = 2131886536;
  
  public static int TextAppearance_Compat_Notification_Line2 = 2131886537;
  
  public static int TextAppearance_Compat_Notification_Time = 2131886538;
  
  public static int TextAppearance_Compat_Notification_Title = 2131886539;
  
  public static int Widget_Compat_NotificationActionContainer = 2131886900;
  
  public static int Widget_Compat_NotificationActionText = 2131886901;
  
  public static int Widget_Support_CoordinatorLayout = 2131887210;
}
