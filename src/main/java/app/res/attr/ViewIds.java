/*
 * Holds view and tag resource ids as mutable public static ints, one per name, for finding views
 * and storing view tags by id.
 */
package app.res.attr;

public abstract class ViewIds {
  /**
   * Ids rise with the names in string order, not numeric order: accessibility_custom_action_1 is
   * followed by _10 through _19, and only then by _2.
   */
  public static int accessibility_action_clickable_span = 2131230735;

  public static int accessibility_custom_action_0 = 2131230736;

   public static int accessibility_custom_action_1 = 2131230737;

   public static int accessibility_custom_action_10 = 2131230738;

   public static int accessibility_custom_action_11 = 2131230739;

  public static int accessibility_custom_action_12 = 2131230740;

  public static int accessibility_custom_action_13 = 2131230741;

  public static int accessibility_custom_action_14 = 2131230742;

   public static int accessibility_custom_action_15 = 2131230743;

   public static int accessibility_custom_action_16 = 2131230744;

  public static int accessibility_custom_action_17 = 2131230745;

  public static int accessibility_custom_action_18 = 2131230746;

  public static int accessibility_custom_action_19 = 2131230747;

   /**
    * Adding an action number to the _0 id does not give that action's id: _0 plus 2 is 2131230738,
    * which is the id of _10, while _2 sits one above _19.
    */
   public static int accessibility_custom_action_2 = 2131230748;

   public static int accessibility_custom_action_20 = 2131230749;

  public static int accessibility_custom_action_21 = 2131230750;

  public static int accessibility_custom_action_22 = 2131230751;

  public static int accessibility_custom_action_23 = 2131230752;

  public static int accessibility_custom_action_24 = 2131230753;

  public static int accessibility_custom_action_25 = 2131230754;

   public static int accessibility_custom_action_26 = 2131230755;

   public static int accessibility_custom_action_27 = 2131230756;

   public static int accessibility_custom_action_28 = 2131230757;

   public static int accessibility_custom_action_29 = 2131230758;

   public static int accessibility_custom_action_3 = 2131230759;

   public static int accessibility_custom_action_30 = 2131230760;

   public static int accessibility_custom_action_31 = 2131230761;

   public static int accessibility_custom_action_4 = 2131230762;

   public static int accessibility_custom_action_5 = 2131230763;

   public static int accessibility_custom_action_6 = 2131230764;

   public static int accessibility_custom_action_7 = 2131230765;

   public static int accessibility_custom_action_8 = 2131230766;

   public static int accessibility_custom_action_9 = 2131230767;

   /**
    * The ids are not contiguous across groups: after _9 at 2131230767 this id jumps to 2131230775,
    * and the action_ entries themselves have gaps between them.
    */
   public static int action_container = 2131230775;

   public static int action_divider = 2131230777;

   public static int action_image = 2131230778;

   public static int action_text = 2131230785;

   public static int actions = 2131230786;

   public static int async = 2131230823;

   public static int blocking = 2131230836;

   public static int chronometer = 2131230859;

  public static int dialog_button = 2131230892;

   public static int edit_text_id = 2131230911;

   public static int forever = 2131230936;

   public static int hide_ime_id = 2131230947;

    public static int icon = 2131230952;

  public static int icon_group = 2131230953;

  public static int info = 2131230962;

   public static int italic = 2131230967;

   public static int line1 = 2131230978;

   public static int line3 = 2131230979;

   /**
    * The run of small steps breaks here, so code that walks ids by offset would cross into
    * unrelated ids.
    */
   public static int normal = 2131231248;

  public static int notification_background = 2131231249;

  public static int notification_main_column = 2131231250;

  public static int notification_main_column_container = 2131231251;

   public static int right_icon = 2131231300;

  public static int right_side = 2131231301;

  /**
   * The tag_ ids run consecutively up to the window insets callback, and text and text2 continue
   * that run one apart.
   */
  public static int tag_accessibility_actions = 2131231363;

   public static int tag_accessibility_clickable_spans = 2131231364;

   public static int tag_accessibility_heading = 2131231365;

   public static int tag_accessibility_pane_title = 2131231366;

   public static int tag_on_apply_window_listener = 2131231367;

   public static int tag_on_receive_content_listener = 2131231368;

   public static int tag_on_receive_content_mime_types = 2131231369;

   public static int tag_screen_reader_focusable = 2131231370;

   public static int tag_state_description = 2131231371;

   public static int tag_transition_group = 2131231372;

   public static int tag_unhandled_key_event_manager = 2131231373;

   public static int tag_unhandled_key_listeners = 2131231374;

   public static int tag_window_insets_animation_callback = 2131231375;

   public static int text = 2131231376;

   public static int text2 = 2131231377;

   /**
    * time and title are consecutive, but they are not adjacent to text2.
    */
   public static int time = 2131231393;

   public static int title = 2131231394;
}
