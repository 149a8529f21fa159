/*
 * Gives each named string resource a fixed int id, so code can refer to text by a constant instead
 * of by a literal. The class holds only public static final int fields, so it has no instance
 * state, no shared mutable data and no call order to respect: reading a field is the whole
 * interaction. The initialized values rise by exactly one from field to field, from 2131755012 to
 * 2131755263, with a single skipped value between action_return and app_name. Prefixes group the
 * names into families, and each family sits in an unbroken numeric run, so a name's position in
 * its family matches an offset from the family's first value.
 */
package com.dradania.gshockplus2.ext.gravitymaster;

// Resource identifier constants for strings.
public final class R$string {
  public static final int GPX_GROUP_FILENAME;

  public static final int GPX_SINGLE_FILENAME;

  /**
   * The abc_ family starts here and runs without a break to abc_toolbar_collapse_description. Its
   * 39 ids span 2131755012 through 2131755050, since 2131755050 − 2131755012 + 1 = 39.
   */
  public static final int abc_action_bar_home_description = 2131755012;

  public static final int abc_action_bar_up_description = 2131755013;

  /**
   * Each initialized field is an int compile-time constant, so the Java compiler copies its value
   * into every class that reads it. Changing a number here without rebuilding those classes leaves
   * them holding the old id. The int carries no text itself; it only selects an entry in the app's
   * string resources.
   */
  public static final int abc_action_menu_overflow_description = 2131755014;

  public static final int abc_action_mode_done = 2131755015;

  public static final int abc_activity_chooser_view_see_all = 2131755016;

  public static final int abc_activitychooserview_choose_application = 2131755017;

  /**
   * abc_capital_off and abc_capital_on hold adjacent values, 2131755018 and 2131755019. Any code
   * that reaches one from the other by adding an offset depends on this exact order.
   */
  public static final int abc_capital_off = 2131755018;

  public static final int abc_capital_on = 2131755019;

  /**
   * Twelve font-family ids, body_1 through title, occupy 2131755020 to 2131755031 (2131755031 −
   * 2131755020 + 1 = 12), one value per name with no duplicates.
   */
  public static final int abc_font_family_body_1_material = 2131755020;

  public static final int abc_font_family_body_2_material = 2131755021;

  public static final int abc_font_family_button_material = 2131755022;

  public static final int abc_font_family_caption_material = 2131755023;

  public static final int abc_font_family_display_1_material = 2131755024;

  public static final int abc_font_family_display_2_material = 2131755025;

  public static final int abc_font_family_display_3_material = 2131755026;

  public static final int abc_font_family_display_4_material = 2131755027;

  public static final int abc_font_family_headline_material = 2131755028;

  public static final int abc_font_family_menu_material = 2131755029;

  public static final int abc_font_family_subhead_material = 2131755030;

  public static final int abc_font_family_title_material = 2131755031;

  /**
   * Nine shortcut-label ids, alt through sym, take 2131755032 to 2131755040.
   * abc_prepend_shortcut_label then takes the next value, 2131755041.
   */
  public static final int abc_menu_alt_shortcut_label = 2131755032;

  public static final int abc_menu_ctrl_shortcut_label = 2131755033;

  public static final int abc_menu_delete_shortcut_label = 2131755034;

  public static final int abc_menu_enter_shortcut_label = 2131755035;

  public static final int abc_menu_function_shortcut_label = 2131755036;

  public static final int abc_menu_meta_shortcut_label = 2131755037;

  public static final int abc_menu_shift_shortcut_label = 2131755038;

  public static final int abc_menu_space_shortcut_label = 2131755039;

  public static final int abc_menu_sym_shortcut_label = 2131755040;

  public static final int abc_prepend_shortcut_label = 2131755041;

  /**
   * abc_search_hint and the five abc_searchview_description ids form one run, 2131755042 to
   * 2131755047.
   */
  public static final int abc_search_hint = 2131755042;

  public static final int abc_searchview_description_clear = 2131755043;

  public static final int abc_searchview_description_query = 2131755044;

  public static final int abc_searchview_description_search = 2131755045;

  public static final int abc_searchview_description_submit = 2131755046;

  public static final int abc_searchview_description_voice = 2131755047;

  public static final int abc_shareactionprovider_share_with = 2131755048;

  public static final int abc_shareactionprovider_share_with_application = 2131755049;

  public static final int abc_toolbar_collapse_description = 2131755050;

  /**
   * The action_ ids are six consecutive values, from cancel at 2131755051 to return at 2131755056.
   * They are plain ints, so nothing checks that a caller passes one of them rather than any other
   * int.
   */
  public static final int action_cancel = 2131755051;

  public static final int action_commit = 2131755052;

  public static final int action_delete = 2131755053;

  public static final int action_edit = 2131755054;

  public static final int action_ok = 2131755055;

  public static final int action_return = 2131755056;

  /**
   * app_name is 2131755058, two above action_return's 2131755056. That leaves 2131755057 as the
   * one value in the range that no field here holds, so a scan that assumes an unbroken sequence
   * will meet a value with no matching name.
   */
  public static final int app_name = 2131755058;

  /**
   * From here the increments of one resume and continue unbroken to the last field.
   */
  public static final int appbar_scrolling_view_behavior = 2131755059;

  /**
   * The arcgisruntime_ prefix covers the rest of the class, starting at 2131755060. The three
   * client_cert_dialog ids and, further down, the five http_auth_request_dialog ids are each kept
   * contiguous.
   */
  public static final int arcgisruntime_client_cert_dialog_button_positive = 2131755060;

  public static final int arcgisruntime_client_cert_dialog_message = 2131755061;

  public static final int arcgisruntime_client_cert_dialog_title = 2131755062;

  /**
   * created_by comes in eight forms, the bare name plus day, full, hour, hours, minute, minutes
   * and seconds, at 2131755063 to 2131755070. The suffixes have both singular and plural for hour
   * and minute, but only the plural for seconds.
   */
  public static final int arcgisruntime_created_by = 2131755063;

  public static final int arcgisruntime_created_by_day = 2131755064;

  public static final int arcgisruntime_created_by_full = 2131755065;

  public static final int arcgisruntime_created_by_hour = 2131755066;

  public static final int arcgisruntime_created_by_hours = 2131755067;

  public static final int arcgisruntime_created_by_minute = 2131755068;

  public static final int arcgisruntime_created_by_minutes = 2131755069;

  public static final int arcgisruntime_created_by_seconds = 2131755070;

  /**
   * The same seven suffixes reappear without _by at 2131755071 to 2131755077. There is no bare
   * arcgisruntime_created entry, so the _by group has one more id than this one.
   */
  public static final int arcgisruntime_created_day = 2131755071;

  public static final int arcgisruntime_created_full = 2131755072;

  public static final int arcgisruntime_created_hour = 2131755073;

  public static final int arcgisruntime_created_hours = 2131755074;

  public static final int arcgisruntime_created_minute = 2131755075;

  public static final int arcgisruntime_created_minutes = 2131755076;

  public static final int arcgisruntime_created_seconds = 2131755077;

  /**
   * The edited ids mirror the created ids exactly: edited_by with its seven suffixes at
   * 2131755078–2131755085, and the plain edited forms at 2131755086–2131755092. Swapping created
   * for edited in any of these names raises the id by 15, e.g. created_full 2131755072 becomes
   * edited_full 2131755087.
   */
  public static final int arcgisruntime_edited_by = 2131755078;

  public static final int arcgisruntime_edited_by_day = 2131755079;

  public static final int arcgisruntime_edited_by_full = 2131755080;

  public static final int arcgisruntime_edited_by_hour = 2131755081;

  public static final int arcgisruntime_edited_by_hours = 2131755082;

  public static final int arcgisruntime_edited_by_minute = 2131755083;

  public static final int arcgisruntime_edited_by_minutes = 2131755084;

  public static final int arcgisruntime_edited_by_seconds = 2131755085;

  public static final int arcgisruntime_edited_day = 2131755086;

  public static final int arcgisruntime_edited_full = 2131755087;

  public static final int arcgisruntime_edited_hour = 2131755088;

  public static final int arcgisruntime_edited_hours = 2131755089;

  public static final int arcgisruntime_edited_minute = 2131755090;

  public static final int arcgisruntime_edited_minutes = 2131755091;

  public static final int arcgisruntime_edited_seconds = 2131755092;

  /**
   * Five error ids, 2131755093 to 2131755097, one for each condition named in the suffixes.
   */
  public static final int arcgisruntime_error_field_must_be_numeric = 2131755093;

  public static final int arcgisruntime_error_invalid_geoelement = 2131755094;

  public static final int arcgisruntime_error_max_field_length = 2131755095;

  public static final int arcgisruntime_error_null_value_not_allowed = 2131755096;

  public static final int arcgisruntime_error_out_of_range = 2131755097;

  /**
   * The five http_auth_request_dialog ids run from 2131755098 to 2131755102, with the negative
   * button before the positive one.
   */
  public static final int arcgisruntime_http_auth_request_dialog_button_negative = 2131755098;

  public static final int arcgisruntime_http_auth_request_dialog_button_positive = 2131755099;

  public static final int arcgisruntime_http_auth_request_dialog_password_hint = 2131755100;

  public static final int arcgisruntime_http_auth_request_dialog_title = 2131755101;

  public static final int arcgisruntime_http_auth_request_dialog_username_hint = 2131755102;

  /**
   * mapview_logo_string, at 2131755103, is the last arcgisruntime_ id before the na_ names begin.
   */
  public static final int arcgisruntime_mapview_logo_string = 2131755103;

  /**
   * Arrive_0 and Arrive_1 differ only in the trailing digit and sit at 2131755104 and 2131755105,
   * so digit d corresponds to 2131755104 + d. The same _0/_1 pairing recurs in ArriveSide,
   * ArriveTime, ArriveTimeSide and Depart.
   */
  public static final int arcgisruntime_na_Arrive_0 = 2131755104;

  public static final int arcgisruntime_na_Arrive_1 = 2131755105;

  /**
   * ArriveSide splits each digit into left and right: _0_left, _0_right, _1_left and _1_right at
   * 2131755106 to 2131755109.
   */
  public static final int arcgisruntime_na_ArriveSide_0_left = 2131755106;

  public static final int arcgisruntime_na_ArriveSide_0_right = 2131755107;

  public static final int arcgisruntime_na_ArriveSide_1_left = 2131755108;

  public static final int arcgisruntime_na_ArriveSide_1_right = 2131755109;

  /**
   * ArriveTime uses early and late in the same two-by-two shape, at 2131755110 to 2131755113.
   */
  public static final int arcgisruntime_na_ArriveTime_0_early = 2131755110;

  public static final int arcgisruntime_na_ArriveTime_0_late = 2131755111;

  public static final int arcgisruntime_na_ArriveTime_1_early = 2131755112;

  public static final int arcgisruntime_na_ArriveTime_1_late = 2131755113;

  /**
   * ArriveTimeSide combines both splits (digit × early/late × left/right), giving 2 × 2 × 2 = 8
   * ids from 2131755114 to 2131755121.
   */
  public static final int arcgisruntime_na_ArriveTimeSide_0_early_left = 2131755114;

  public static final int arcgisruntime_na_ArriveTimeSide_0_early_right = 2131755115;

  public static final int arcgisruntime_na_ArriveTimeSide_0_late_left = 2131755116;

  public static final int arcgisruntime_na_ArriveTimeSide_0_late_right = 2131755117;

  public static final int arcgisruntime_na_ArriveTimeSide_1_early_left = 2131755118;

  public static final int arcgisruntime_na_ArriveTimeSide_1_early_right = 2131755119;

  public static final int arcgisruntime_na_ArriveTimeSide_1_late_left = 2131755120;

  public static final int arcgisruntime_na_ArriveTimeSide_1_late_right = 2131755121;

  /**
   * CrossingBoundaryFerry has four digit groups, 100, 101, 110 and 111. Each group has the same
   * eight endings in the same order: bear_left, bear_right, continue, go, sharp_left, sharp_right,
   * turn_left, turn_right. The family spans 4 × 8 = 32 ids, 2131755122 to 2131755153. Within a
   * group, an ending's id is the group's first value plus the ending's position, e.g. 101_go is
   * 2131755130 + 3 = 2131755133.
   */
  public static final int arcgisruntime_na_CrossingBoundaryFerry_100_bear_left = 2131755122;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_100_bear_right = 2131755123;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_100_continue = 2131755124;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_100_go = 2131755125;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_100_sharp_left = 2131755126;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_100_sharp_right = 2131755127;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_100_turn_left = 2131755128;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_100_turn_right = 2131755129;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_101_bear_left = 2131755130;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_101_bear_right = 2131755131;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_101_continue = 2131755132;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_101_go = 2131755133;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_101_sharp_left = 2131755134;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_101_sharp_right = 2131755135;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_101_turn_left = 2131755136;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_101_turn_right = 2131755137;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_110_bear_left = 2131755138;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_110_bear_right = 2131755139;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_110_continue = 2131755140;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_110_go = 2131755141;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_110_sharp_left = 2131755142;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_110_sharp_right = 2131755143;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_110_turn_left = 2131755144;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_110_turn_right = 2131755145;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_111_bear_left = 2131755146;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_111_bear_right = 2131755147;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_111_continue = 2131755148;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_111_go = 2131755149;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_111_sharp_left = 2131755150;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_111_sharp_right = 2131755151;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_111_turn_left = 2131755152;

  public static final int arcgisruntime_na_CrossingBoundaryFerry_111_turn_right = 2131755153;

  /**
   * CrossingBoundaryTurn repeats the Ferry layout one-for-one, starting 32 higher at 2131755154.
   * For any matching name, the Turn id is the Ferry id plus 32, e.g. 111_turn_right is 2131755153
   * + 32 = 2131755185.
   */
  public static final int arcgisruntime_na_CrossingBoundaryTurn_100_bear_left = 2131755154;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_100_bear_right = 2131755155;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_100_continue = 2131755156;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_100_go = 2131755157;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_100_sharp_left = 2131755158;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_100_sharp_right = 2131755159;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_100_turn_left = 2131755160;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_100_turn_right = 2131755161;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_101_bear_left = 2131755162;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_101_bear_right = 2131755163;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_101_continue = 2131755164;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_101_go = 2131755165;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_101_sharp_left = 2131755166;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_101_sharp_right = 2131755167;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_101_turn_left = 2131755168;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_101_turn_right = 2131755169;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_110_bear_left = 2131755170;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_110_bear_right = 2131755171;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_110_continue = 2131755172;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_110_go = 2131755173;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_110_sharp_left = 2131755174;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_110_sharp_right = 2131755175;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_110_turn_left = 2131755176;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_110_turn_right = 2131755177;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_111_bear_left = 2131755178;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_111_bear_right = 2131755179;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_111_continue = 2131755180;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_111_go = 2131755181;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_111_sharp_left = 2131755182;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_111_sharp_right = 2131755183;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_111_turn_left = 2131755184;

  public static final int arcgisruntime_na_CrossingBoundaryTurn_111_turn_right = 2131755185;

  /**
   * CurrentLanguage, at 2131755186, is the only na_ entry with neither a digit group nor a
   * direction ending.
   */
  public static final int arcgisruntime_na_CurrentLanguage = 2131755186;

  /**
   * Depart_0 and Depart_1 hold 2131755187 and 2131755188. Unlike Arrive, they have no side or time
   * variants here.
   */
  public static final int arcgisruntime_na_Depart_0 = 2131755187;

  public static final int arcgisruntime_na_Depart_1 = 2131755188;

  /**
   * DoubleTurn names pair two maneuvers, each being bear, sharp or turn with left or right, so
   * each digit group holds 6 × 6 = 36 ids. Group 000 runs from 2131755189 to 2131755224. Unlike
   * the crossing groups, continue and go do not appear.
   */
  public static final int arcgisruntime_na_DoubleTurn_000_bear_left_bear_left = 2131755189;

  public static final int arcgisruntime_na_DoubleTurn_000_bear_left_bear_right = 2131755190;

  public static final int arcgisruntime_na_DoubleTurn_000_bear_left_sharp_left = 2131755191;

  public static final int arcgisruntime_na_DoubleTurn_000_bear_left_sharp_right = 2131755192;

  public static final int arcgisruntime_na_DoubleTurn_000_bear_left_turn_left = 2131755193;

  public static final int arcgisruntime_na_DoubleTurn_000_bear_left_turn_right = 2131755194;

  public static final int arcgisruntime_na_DoubleTurn_000_bear_right_bear_left = 2131755195;

  public static final int arcgisruntime_na_DoubleTurn_000_bear_right_bear_right = 2131755196;

  public static final int arcgisruntime_na_DoubleTurn_000_bear_right_sharp_left = 2131755197;

  public static final int arcgisruntime_na_DoubleTurn_000_bear_right_sharp_right = 2131755198;

  public static final int arcgisruntime_na_DoubleTurn_000_bear_right_turn_left = 2131755199;

  public static final int arcgisruntime_na_DoubleTurn_000_bear_right_turn_right = 2131755200;

  public static final int arcgisruntime_na_DoubleTurn_000_sharp_left_bear_left = 2131755201;

  public static final int arcgisruntime_na_DoubleTurn_000_sharp_left_bear_right = 2131755202;

  public static final int arcgisruntime_na_DoubleTurn_000_sharp_left_sharp_left = 2131755203;

  public static final int arcgisruntime_na_DoubleTurn_000_sharp_left_sharp_right = 2131755204;

  public static final int arcgisruntime_na_DoubleTurn_000_sharp_left_turn_left = 2131755205;

  public static final int arcgisruntime_na_DoubleTurn_000_sharp_left_turn_right = 2131755206;

  public static final int arcgisruntime_na_DoubleTurn_000_sharp_right_bear_left = 2131755207;

  public static final int arcgisruntime_na_DoubleTurn_000_sharp_right_bear_right = 2131755208;

  public static final int arcgisruntime_na_DoubleTurn_000_sharp_right_sharp_left = 2131755209;

  public static final int arcgisruntime_na_DoubleTurn_000_sharp_right_sharp_right = 2131755210;

  public static final int arcgisruntime_na_DoubleTurn_000_sharp_right_turn_left = 2131755211;

  public static final int arcgisruntime_na_DoubleTurn_000_sharp_right_turn_right = 2131755212;

  public static final int arcgisruntime_na_DoubleTurn_000_turn_left_bear_left = 2131755213;

  public static final int arcgisruntime_na_DoubleTurn_000_turn_left_bear_right = 2131755214;

  public static final int arcgisruntime_na_DoubleTurn_000_turn_left_sharp_left = 2131755215;

  public static final int arcgisruntime_na_DoubleTurn_000_turn_left_sharp_right = 2131755216;

  public static final int arcgisruntime_na_DoubleTurn_000_turn_left_turn_left = 2131755217;

  public static final int arcgisruntime_na_DoubleTurn_000_turn_left_turn_right = 2131755218;

  public static final int arcgisruntime_na_DoubleTurn_000_turn_right_bear_left = 2131755219;

  public static final int arcgisruntime_na_DoubleTurn_000_turn_right_bear_right = 2131755220;

  public static final int arcgisruntime_na_DoubleTurn_000_turn_right_sharp_left = 2131755221;

  public static final int arcgisruntime_na_DoubleTurn_000_turn_right_sharp_right = 2131755222;

  public static final int arcgisruntime_na_DoubleTurn_000_turn_right_turn_left = 2131755223;

  public static final int arcgisruntime_na_DoubleTurn_000_turn_right_turn_right = 2131755224;

  /**
   * Group 001 starts directly after 000, at 2131755225, and keeps the same pair order. Each of its
   * ids is the matching 000 id plus 36, e.g. turn_right_turn_right is 2131755224 + 36 =
   * 2131755260.
   */
  public static final int arcgisruntime_na_DoubleTurn_001_bear_left_bear_left = 2131755225;

  public static final int arcgisruntime_na_DoubleTurn_001_bear_left_bear_right = 2131755226;

  public static final int arcgisruntime_na_DoubleTurn_001_bear_left_sharp_left = 2131755227;

  public static final int arcgisruntime_na_DoubleTurn_001_bear_left_sharp_right = 2131755228;

  public static final int arcgisruntime_na_DoubleTurn_001_bear_left_turn_left = 2131755229;

  public static final int arcgisruntime_na_DoubleTurn_001_bear_left_turn_right = 2131755230;

  public static final int arcgisruntime_na_DoubleTurn_001_bear_right_bear_left = 2131755231;

  public static final int arcgisruntime_na_DoubleTurn_001_bear_right_bear_right = 2131755232;

  public static final int arcgisruntime_na_DoubleTurn_001_bear_right_sharp_left = 2131755233;

  public static final int arcgisruntime_na_DoubleTurn_001_bear_right_sharp_right = 2131755234;

  public static final int arcgisruntime_na_DoubleTurn_001_bear_right_turn_left = 2131755235;

  public static final int arcgisruntime_na_DoubleTurn_001_bear_right_turn_right = 2131755236;

  public static final int arcgisruntime_na_DoubleTurn_001_sharp_left_bear_left = 2131755237;

  public static final int arcgisruntime_na_DoubleTurn_001_sharp_left_bear_right = 2131755238;

  public static final int arcgisruntime_na_DoubleTurn_001_sharp_left_sharp_left = 2131755239;

  public static final int arcgisruntime_na_DoubleTurn_001_sharp_left_sharp_right = 2131755240;

  public static final int arcgisruntime_na_DoubleTurn_001_sharp_left_turn_left = 2131755241;

  public static final int arcgisruntime_na_DoubleTurn_001_sharp_left_turn_right = 2131755242;

  public static final int arcgisruntime_na_DoubleTurn_001_sharp_right_bear_left = 2131755243;

  public static final int arcgisruntime_na_DoubleTurn_001_sharp_right_bear_right = 2131755244;

  public static final int arcgisruntime_na_DoubleTurn_001_sharp_right_sharp_left = 2131755245;

  public static final int arcgisruntime_na_DoubleTurn_001_sharp_right_sharp_right = 2131755246;

  public static final int arcgisruntime_na_DoubleTurn_001_sharp_right_turn_left = 2131755247;

  public static final int arcgisruntime_na_DoubleTurn_001_sharp_right_turn_right = 2131755248;

  public static final int arcgisruntime_na_DoubleTurn_001_turn_left_bear_left = 2131755249;

  public static final int arcgisruntime_na_DoubleTurn_001_turn_left_bear_right = 2131755250;

  public static final int arcgisruntime_na_DoubleTurn_001_turn_left_sharp_left = 2131755251;

  public static final int arcgisruntime_na_DoubleTurn_001_turn_left_sharp_right = 2131755252;

  public static final int arcgisruntime_na_DoubleTurn_001_turn_left_turn_left = 2131755253;

  public static final int arcgisruntime_na_DoubleTurn_001_turn_left_turn_right = 2131755254;

  public static final int arcgisruntime_na_DoubleTurn_001_turn_right_bear_left = 2131755255;

  public static final int arcgisruntime_na_DoubleTurn_001_turn_right_bear_right = 2131755256;

  public static final int arcgisruntime_na_DoubleTurn_001_turn_right_sharp_left = 2131755257;

  public static final int arcgisruntime_na_DoubleTurn_001_turn_right_sharp_right = 2131755258;

  public static final int arcgisruntime_na_DoubleTurn_001_turn_right_turn_left = 2131755259;

  public static final int arcgisruntime_na_DoubleTurn_001_turn_right_turn_right = 2131755260;

  /**
   * Group 010 starts at 2131755261, again 36 after 001's start. Within a group, a pair's id is the
   * group start + 6 × the first index + the second index, using the order bear_left, bear_right,
   * sharp_left, sharp_right, turn_left, turn_right (indices 0–5). For example, 000's
   * sharp_left_bear_right is 2131755189 + 12 + 1 = 2131755202.
   */
  public static final int arcgisruntime_na_DoubleTurn_010_bear_left_bear_left = 2131755261;

  public static final int arcgisruntime_na_DoubleTurn_010_bear_left_bear_right = 2131755262;

  /**
   * This is the highest value in the class. With 2131755012 as the lowest, the initialized fields
   * cover 2131755263 − 2131755012 + 1 = 252 values: 251 fields plus the one value that no field
   * holds.
   */
  public static final int arcgisruntime_na_DoubleTurn_010_bear_left_sharp_left = 2131755263;
}
