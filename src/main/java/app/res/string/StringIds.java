/*
 * Holds string resource ids as public static ints that any code can reassign, one per string name,
 * for reading text by id.
 */
package app.res.string;

public abstract class StringIds {
  /**
   * The four ad_ ids are consecutive, and the next two entries continue the run; app_name skips
   * one value after them.
   */
  public static int ad_click = 2131820572;
  
  public static int ad_click_revenue = 2131820573;
  
  public static int ad_show_revenue = 2131820574;
  
  public static int ad_show_suc = 2131820575;
  
  public static int adjust_app_token = 2131820576;
  
  public static int all_revenue_adj = 2131820577;
  
  public static int app_name = 2131820579;
  
  public static int com_google_firebase_crashlytics_mapping_file_id = 2131820612;
  
  public static int facebook_app_id = 2131820656;
  
  public static int facebook_client_token = 2131820657;
  
  public static int gcm_defaultSenderId = 2131820661;
  
  public static int google_api_key = 2131820663;
  
  public static int google_app_id = 2131820664;
  
  public static int google_crash_reporting_api_key = 2131820665;
  
  public static int google_storage_bucket = 2131820666;
  
  /**
   * The level ids follow string order of their names: level_10, level_15 and then level_1, so
   * level_1 at 2131820672 is above level_15 at 2131820671. A level number cannot be turned into an
   * id by arithmetic.
   */
  public static int level_10_pass_adj = 2131820670;
  
  public static int level_15_pass_adj = 2131820671;
  
  public static int level_1_pass_adj = 2131820672;
  
  public static int level_20_pass_adj = 2131820673;
  
  public static int level_25_pass_adj = 2131820674;
  
  public static int level_2_pass_adj = 2131820675;
  
  public static int level_30_pass_adj = 2131820676;
  
  public static int level_35_pass_adj = 2131820677;
  
  public static int level_3_pass_adj = 2131820678;
  
  public static int level_40_pass_adj = 2131820679;
  
  public static int level_45_pass_adj = 2131820680;
  
  public static int level_4_pass_adj = 2131820681;
  
  /**
   * The _single variant sorts right after level_4_pass_adj and shifts every later level id up by
   * one.
   */
  public static int level_4_pass_adj_single = 2131820682;
  
  public static int level_50_pass_adj = 2131820683;
  
  public static int level_55_pass_adj = 2131820684;
  
  public static int level_5_pass_adj = 2131820685;
  
  public static int level_60_pass_adj = 2131820686;
  
  public static int level_6_pass_adj = 2131820687;
  
  public static int level_7_pass_adj = 2131820688;
  
  public static int level_8_pass_adj = 2131820689;
  
  public static int level_9_pass_adj = 2131820690;
  
  public static int project_id = 2131820860;
  
  public static int pur_revenue = 2131820861;
  
  /**
   * The user_ ids form one consecutive run, following the same string ordering of names.
   */
  public static int user_adprice_limit_adj = 2131821001;
  
  public static int user_avg_limit = 2131821002;
  
  public static int user_avg_limit_br_multi = 2131821003;
  
  public static int user_avg_limit_br_single = 2131821004;
  
  public static int user_avg_limit_single = 2131821005;
  
  public static int user_price_limit_br_multi = 2131821006;
  
  public static int user_price_limit_br_single = 2131821007;
}
