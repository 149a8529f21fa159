/*
 * Holds a flat table of named int constants and nothing else: 817 public static final int fields,
 * with no methods, no instance state and no static initializer, so there is no call order to
 * respect and nothing is computed at run time. Each field is a constant variable, so a Java
 * compiler copies its number into every class that reads it, and such a read does not by itself
 * make this class initialize. The values rise with declaration order except for aMap, span
 * 2131361803 to 2131363130, and leave gaps where numbers in that span are not declared.
 */
package com.dradania.gshockplus2.ext.gravitymaster;

/**
 * Being final, the class can't be subclassed, so no subtype can hide one of these static fields
 * behind a same-named field of its own. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance would hold no fields; every value is read statically as
 * R$id.name. The '$' is an ordinary identifier character in Java, so this name is legal in source
 * as well.
 */
public final class R$id {

    /**
     * Every initializer in this class is an int literal, which makes each field a constant
     * variable: readers get 2131361804 compiled straight into their own class files. Editing this
     * number, or any other here, has no effect on readers that were compiled earlier; they keep
     * the old value until rebuilt, so a value change needs every class that names the field to be
     * recompiled too.
     */
    public static final int action0 = 2131361804;
    public static final int action_bar = 2131361806;
    public static final int action_bar_activity_content = 2131361807;
    public static final int action_bar_container = 2131361808;
    public static final int action_bar_root = 2131361809;
    public static final int action_bar_spinner = 2131361810;
    public static final int action_bar_subtitle = 2131361811;
    public static final int action_bar_title = 2131361812;
    public static final int action_container = 2131361813;
    public static final int action_context_bar = 2131361814;
    public static final int action_divider = 2131361815;
    public static final int action_edit = 2131361816;
    /**
     * action_edit is 2131361816 and action_image is 2131361820, so the three numbers 2131361817 to
     * 2131361819 belong to no field in this class. A new constant given one of these numbers would
     * not clash with anything declared here, though nothing in this class shows whether the number
     * is used elsewhere.
     */
    public static final int action_image = 2131361820;
    public static final int action_mapdeploy = 2131361821;
    public static final int action_mapdeploy_group = 2131361822;
    public static final int action_menu_divider = 2131361823;
    public static final int action_menu_presenter = 2131361824;
    public static final int action_mode_bar = 2131361825;
    public static final int action_mode_bar_stub = 2131361826;
    public static final int action_mode_close_button = 2131361827;
    public static final int action_text = 2131361828;
    public static final int actions = 2131361829;
    /**
     * actions is 2131361829 and this field is 2131361831, so 2131361830 is skipped. Because all
     * 817 values in the class are distinct, any of these fields can serve as a case label in a
     * switch statement; if two fields were ever given the same number, a switch that names both
     * would stop compiling with a duplicate case label.
     */
    public static final int activity_chooser_view_content = 2131361831;
    public static final int activity_debug_location = 2131361832;
    public static final int activity_list = 2131361833;
    public static final int activity_search_list = 2131361834;
    public static final int activity_sns_posting = 2131361835;
    public static final int activity_total_distance = 2131361836;
    public static final int activity_total_time = 2131361837;
    public static final int activity_tutorial = 2131361838;
    public static final int add = 2131361839;
    public static final int adjust_height = 2131361840;
    public static final int adjust_width = 2131361841;
    public static final int album_photo_return = 2131361842;
    /**
     * aMap breaks the rising order: it sits between album_photo_return (2131361842) and alertTitle
     * (2131361843) yet holds 2131361803, one below action0 and the smallest value in the class.
     * Code that treats position as value order, or takes the first field as the least value, would
     * be wrong here. Reflection gives no order to lean on either, since Class.getDeclaredFields
     * returns fields in no particular order.
     */
    public static final int aMap = 2131361803;
    public static final int alertTitle = 2131361843;
    /**
     * alertTitle is 2131361843, this is 2131361845 and the next field is 2131361847, so the single
     * numbers 2131361844 and 2131361846 go unassigned on either side. A lookup from number back to
     * name would find nothing for either of them here.
     */
    public static final int always = 2131361845;
    public static final int arcgisruntime_sketcheditor_callout_textview = 2131361847;
    public static final int async = 2131361848;
    /**
     * The seven auth_ fields take the consecutive values 2131361849 through 2131361855 in name
     * order. Nothing in the class binds them as a group, so code that reaches auth_username by
     * adding 6 to auth_hostname would rest on a layout that a single edited value would break
     * without any compile error.
     */
    public static final int auth_hostname = 2131361849;
    public static final int auth_message = 2131361850;
    public static final int auth_password = 2131361851;
    public static final int auth_remember = 2131361852;
    public static final int auth_separator = 2131361853;
    public static final int auth_title = 2131361854;
    public static final int auth_username = 2131361855;
    public static final int auto = 2131361856;
    public static final int back = 2131361857;
    /**
     * Between back (2131361857) and barbutton_back (2131361865), seven numbers, 2131361858 through
     * 2131361864, are undeclared. From here down to bottom the values step by exactly one again,
     * ending at 2131361884 after nineteen steps.
     */
    public static final int barbutton_back = 2131361865;
    public static final int barrier = 2131361866;
    public static final int baseGroupMaplayout = 2131361867;
    /**
     * baseLayout (2131361868), base_layout (2131361872) and baselayout (2131361879) are three
     * separate fields whose names differ only in case and underscores. Java identifiers are
     * compared exactly, so choosing the wrong spelling still compiles and silently yields another
     * number; the same holds for memo_input and memoinput further down.
     */
    public static final int baseLayout = 2131361868;
    public static final int baseMaplayout = 2131361869;
    public static final int base_day_tab = 2131361870;
    public static final int base_group_layout = 2131361871;
    public static final int base_layout = 2131361872;
    public static final int base_month_tab = 2131361873;
    public static final int base_no_single_layout = 2131361874;
    public static final int base_notime_tab = 2131361875;
    public static final int base_search_btn = 2131361876;
    public static final int base_search_days = 2131361877;
    public static final int base_year_tab = 2131361878;
    public static final int baselayout = 2131361879;
    public static final int beginning = 2131361880;
    public static final int black_block = 2131361881;
    public static final int black_block_result = 2131361882;
    public static final int blocking = 2131361883;
    public static final int bottom = 2131361884;
    /**
     * bottom is 2131361884 and bracket_1 is 2131361888, so three numbers sit unused between them.
     * The four bracket_ fields then run 2131361888 to 2131361891, one apart, in the order of their
     * numeric suffixes.
     */
    public static final int bracket_1 = 2131361888;
    public static final int bracket_2 = 2131361889;
    public static final int bracket_3 = 2131361890;
    public static final int bracket_4 = 2131361891;
    /**
     * After bracket_4 at 2131361891 the next value is 2131361906, so fourteen numbers, 2131361892
     * through 2131361905, are missing from the class at this point. Reading a field by name
     * through reflection, as getField("btn_map_mode").getInt(null) on this class, returns
     * 2131361906; a name that isn't declared makes getField throw NoSuchFieldException.
     */
    public static final int btn_map_mode = 2131361906;
    public static final int button = 2131361907;
    public static final int buttonPanel = 2131361908;
    /**
     * button and buttonPanel hold 2131361907 and 2131361908; callout_flightlog_title jumps to
     * 2131361910, leaving 2131361909 without a field here.
     */
    public static final int callout_flightlog_title = 2131361910;
    public static final int cancel_action = 2131361911;
    public static final int cancel_btn = 2131361912;
    public static final int cellicon_lowerline = 2131361915;
    public static final int cellicon_upperline = 2131361916;
    public static final int center = 2131361917;
    public static final int centerPageCursor = 2131361918;
    public static final int centerPageNumber = 2131361919;
    /**
     * centerPageNumber is 2131361919 and chains is 2131361923, so three numbers lie unused between
     * them; the one-step run then resumes and reaches clear_locationpoint_button at 2131361932
     * after nine steps.
     */
    public static final int chains = 2131361923;
    public static final int checkbox = 2131361924;
    public static final int checkbox_stamplist_single = 2131361925;
    public static final int checked_group = 2131361926;
    public static final int checked_item = 2131361927;
    public static final int china_day = 2131361928;
    public static final int china_time = 2131361929;
    public static final int china_title = 2131361930;
    public static final int chronometer = 2131361931;
    public static final int clear_locationpoint_button = 2131361932;
    /**
     * clear_locationpoint_button is 2131361932 and close is 2131361935, so 2131361933 and
     * 2131361934 are skipped.
     */
    public static final int close = 2131361935;
    public static final int collapseActionView = 2131361936;
    public static final int complete_selected_photos = 2131361938;
    public static final int connect_dialog_mainLayout = 2131361939;
    public static final int container = 2131361940;
    public static final int content = 2131361942;
    public static final int contentPanel = 2131361943;
    /**
     * contentPanel is 2131361943 and coordinator is 2131361953, a gap of nine numbers, 2131361944
     * through 2131361952. Because the values are compile-time constants, they can also be used as
     * annotation element values and in other constant expressions, where the compiler folds them
     * in just as it does for switch labels.
     */
    public static final int coordinator = 2131361953;
    public static final int create_group = 2131361954;
    public static final int create_group_nodata = 2131361955;
    public static final int create_group_plus = 2131361956;
    public static final int create_group_plus_nodata = 2131361957;
    public static final int custom = 2131361959;
    public static final int customPanel = 2131361960;
    public static final int dark = 2131361961;
    /**
     * customPanel is 2131361960 and dark 2131361961; date jumps to 2131361965, so 2131361962 to
     * 2131361964 are undeclared. The following date_ and day_ fields climb by one up to
     * decor_content_parent at 2131361973.
     */
    public static final int date = 2131361965;
    public static final int date_input = 2131361966;
    public static final int date_output = 2131361967;
    public static final int date_tab_parent = 2131361968;
    public static final int datetime = 2131361969;
    public static final int day_search_pickers = 2131361970;
    public static final int day_tab_active = 2131361971;
    public static final int day_tab_normal = 2131361972;
    public static final int decor_content_parent = 2131361973;
    public static final int default_activity_button = 2131361974;
    public static final int default_layout_view = 2131361975;
    public static final int delete = 2131361976;
    public static final int delete_selected_item = 2131361977;
    /**
     * delete_selected_item is 2131361977 and design_bottom_sheet 2131361980, skipping 2131361978
     * and 2131361979. The five design_ fields then take 2131361980 to 2131361984 in name order.
     */
    public static final int design_bottom_sheet = 2131361980;
    public static final int design_menu_item_action_area = 2131361981;
    public static final int design_menu_item_action_area_stub = 2131361982;
    public static final int design_menu_item_text = 2131361983;
    public static final int design_navigation_view = 2131361984;
    /**
     * 2131361985 is skipped before this field, and the three detail_info_ fields run 2131361986 to
     * 2131361988.
     */
    public static final int detail_info_distance = 2131361986;
    public static final int detail_info_height = 2131361987;
    public static final int detail_info_time = 2131361988;
    /**
     * From detail_info_time at 2131361988 the values jump to 2131362000, so eleven numbers,
     * 2131361989 through 2131361999, are undeclared. Nothing about the round-looking 2131362000 is
     * special in this class; it is just the next value used.
     */
    public static final int dimensions = 2131362000;
    public static final int direct = 2131362001;
    public static final int disableHome = 2131362002;
    /**
     * disableHome is 2131362002 and this is 2131362004, so 2131362003 is skipped; the run then
     * continues one apart to end_padder at 2131362010.
     */
    public static final int edit_location_cancel = 2131362004;
    public static final int edit_location_ok = 2131362005;
    public static final int edit_query = 2131362006;
    public static final int end = 2131362007;
    public static final int endDay = 2131362008;
    public static final int endDayText = 2131362009;
    public static final int end_padder = 2131362010;
    /**
     * end_padder is 2131362010 and expand_activities_button is 2131362015, leaving four numbers,
     * 2131362011 to 2131362014, without a field.
     */
    public static final int expand_activities_button = 2131362015;
    public static final int expanded_menu = 2131362016;
    /**
     * expanded_menu is 2131362016; the four facebook_ fields start at 2131362019, skipping
     * 2131362017 and 2131362018, and occupy 2131362019 through 2131362022.
     */
    public static final int facebook_login = 2131362019;
    public static final int facebook_login_Layout = 2131362020;
    public static final int facebook_logout = 2131362021;
    public static final int facebook_logout_Layout = 2131362022;
    /**
     * 2131362023 is skipped before this field, and fill follows at 2131362025; filled then jumps
     * to 2131362028, so 2131362026 and 2131362027 are undeclared as well.
     */
    public static final int figure_newloading_fix = 2131362024;
    public static final int fill = 2131362025;
    public static final int filled = 2131362028;
    public static final int first = 2131362029;
    public static final int fixed = 2131362030;
    public static final int forever = 2131362032;
    /**
     * From here through gone the values form one unbroken run: 25 fields, 2131362033 through
     * 2131362057, each one above the last. The fifteen fragment_container_ names fill 2131362033
     * to 2131362047 of that run.
     */
    public static final int fragment_container_connect_dialog = 2131362033;
    public static final int fragment_container_create_group = 2131362034;
    public static final int fragment_container_group_detail = 2131362035;
    public static final int fragment_container_group_nodata = 2131362036;
    public static final int fragment_container_location_point = 2131362037;
    public static final int fragment_container_map_setting = 2131362038;
    public static final int fragment_container_mile_setting = 2131362039;
    public static final int fragment_container_profile_setting = 2131362040;
    public static final int fragment_container_search_list = 2131362041;
    public static final int fragment_container_single_detail = 2131362042;
    public static final int fragment_container_stamplist_single = 2131362043;
    public static final int fragment_container_step_tracker_calendar = 2131362044;
    public static final int fragment_container_step_tracker_detail = 2131362045;
    public static final int fragment_container_unit_setting = 2131362046;
    public static final int fragment_container_walk_through = 2131362047;
    public static final int fragment_sns_posting = 2131362048;
    public static final int ghost_view = 2131362049;
    public static final int gl_alt = 2131362050;
    public static final int gl_dist = 2131362051;
    public static final int gl_gl_icon = 2131362052;
    public static final int gl_highest = 2131362053;
    public static final int gl_loc = 2131362054;
    public static final int gl_nowlogging_icon = 2131362055;
    public static final int gl_time = 2131362056;
    public static final int gone = 2131362057;
    /**
     * gone is 2131362057 and group_combination 2131362060, skipping two numbers. Another unbroken
     * run follows: 28 fields, 2131362060 through groupdetail_title at 2131362087.
     */
    public static final int group_combination = 2131362060;
    public static final int group_combination_baselayout = 2131362061;
    public static final int group_delete = 2131362062;
    public static final int group_detail_action_bar = 2131362063;
    public static final int group_detail_mainLayout = 2131362064;
    public static final int group_detail_stamp = 2131362065;
    public static final int group_detail_title = 2131362066;
    public static final int group_divider = 2131362067;
    public static final int group_edit = 2131362068;
    public static final int group_edit_cancel = 2131362069;
    public static final int group_edit_commit = 2131362070;
    public static final int group_mapdeploy_return = 2131362071;
    public static final int group_memo_input = 2131362072;
    public static final int group_memo_output = 2131362073;
    public static final int group_release_text = 2131362074;
    public static final int group_scroll = 2131362075;
    public static final int group_select_stamp_cancel = 2131362076;
    public static final int group_select_stamp_commit = 2131362077;
    public static final int group_select_stamp_title = 2131362078;
    public static final int group_share = 2131362079;
    public static final int group_stamp_list = 2131362080;
    public static final int group_tab_count = 2131362081;
    public static final int group_tab_text = 2131362082;
    public static final int group_tab_title = 2131362083;
    public static final int group_title_input = 2131362084;
    public static final int group_title_output = 2131362085;
    public static final int groupdetail_baselayout = 2131362086;
    public static final int groupdetail_title = 2131362087;
    /**
     * groupdetail_title is 2131362087 and home is 2131362282, so 194 numbers, 2131362088 through
     * 2131362281, have no field in this class, the largest gap in it. A reverse lookup table built
     * from these fields would have no entry anywhere in that stretch.
     */
    public static final int home = 2131362282;
    public static final int homeAsUp = 2131362283;
    /**
     * homeAsUp is 2131362283 and ht_alt 2131362286, skipping two numbers. From ht_alt the values
     * step by one for twelve steps, reaching imageView4 at 2131362298.
     */
    public static final int ht_alt = 2131362286;
    public static final int ht_dist = 2131362287;
    public static final int ht_loc = 2131362288;
    public static final int ht_time = 2131362289;
    public static final int icon = 2131362290;
    public static final int icon_group = 2131362291;
    public static final int icon_only = 2131362292;
    public static final int ifRoom = 2131362293;
    public static final int image = 2131362294;
    public static final int imagePhoto = 2131362295;
    public static final int imageView2 = 2131362296;
    public static final int imageView3 = 2131362297;
    public static final int imageView4 = 2131362298;
    /**
     * imageView4 is 2131362298 and imagery is 2131362302, so 2131362299 to 2131362301 are
     * undeclared; the include_ fields that follow run on to 2131362309.
     */
    public static final int imagery = 2131362302;
    public static final int include_china_layout = 2131362303;
    public static final int include_layout_goal = 2131362304;
    public static final int include_layout_highest = 2131362305;
    public static final int include_layout_photo = 2131362306;
    public static final int include_layout_spot = 2131362307;
    public static final int include_layout_start = 2131362308;
    public static final int include_layout_time = 2131362309;
    /**
     * include_layout_time is 2131362309 and info is 2131362338, a gap of 28 numbers. The next
     * field, input_search_cancel, jumps again to 2131362344, leaving five more, 2131362339 to
     * 2131362343, between them.
     */
    public static final int info = 2131362338;
    public static final int input_search_cancel = 2131362344;
    public static final int input_search_cancel_result = 2131362345;
    public static final int input_search_text = 2131362346;
    public static final int input_search_text_result = 2131362347;
    public static final int insert_fb_tag = 2131362348;
    public static final int invisible = 2131362349;
    public static final int italic = 2131362350;
    public static final int item_touch_helper_previous_elevation = 2131362351;
    public static final int kmBtn = 2131362352;
    public static final int kmImg = 2131362353;
    /**
     * item_touch_helper_previous_elevation is 2131362351 and kmImg 2131362353; labeled at
     * 2131362355 skips 2131362354, and layout_transferring at 2131362359 below skips 2131362358.
     */
    public static final int labeled = 2131362355;
    public static final int largeLabel = 2131362356;
    public static final int last = 2131362357;
    public static final int layout_transferring = 2131362359;
    public static final int layout_view_button = 2131362360;
    /**
     * layout_view_button is 2131362360 and left is 2131362393, so 32 numbers, 2131362361 through
     * 2131362392, are undeclared here.
     */
    public static final int left = 2131362393;
    public static final int leftPageCursor = 2131362394;
    public static final int leftPageNumber = 2131362395;
    /**
     * leftPageNumber is 2131362395 and light 2131362397, skipping 2131362396; list_tab_blank
     * further down likewise skips 2131362404 after list_item.
     */
    public static final int light = 2131362397;
    public static final int line1 = 2131362398;
    public static final int line3 = 2131362399;
    public static final int line_chart = 2131362400;
    public static final int line_chart_x_axis_unit_text = 2131362401;
    public static final int listMode = 2131362402;
    public static final int list_item = 2131362403;
    public static final int list_tab_blank = 2131362405;
    public static final int list_title = 2131362406;
    /**
     * list_title is 2131362406 and location is 2131362448, a gap of 41 numbers. From location the
     * values rise by one for sixteen steps, up to log at 2131362464.
     */
    public static final int location = 2131362448;
    public static final int location_area = 2131362449;
    public static final int location_input = 2131362450;
    public static final int location_output = 2131362451;
    public static final int location_point_mainLayout = 2131362452;
    public static final int location_point_title = 2131362453;
    public static final int location_search = 2131362454;
    public static final int locationpoint_baselayout = 2131362455;
    public static final int locationpoint_datearea = 2131362456;
    public static final int locationpoint_line = 2131362457;
    public static final int locationpoint_line2 = 2131362458;
    public static final int locationpoint_line3 = 2131362459;
    public static final int locationpoint_location = 2131362460;
    public static final int locationpoint_location_text = 2131362461;
    public static final int locationpoint_outputarea = 2131362462;
    public static final int locationpoint_timearea = 2131362463;
    public static final int log = 2131362464;
    /**
     * log is 2131362464 and map is 2131362470, so five numbers, 2131362465 through 2131362469, are
     * skipped before the map_ fields begin.
     */
    public static final int map = 2131362470;
    public static final int map_3d = 2131362471;
    public static final int map_expand_return = 2131362472;
    public static final int map_fragment = 2131362473;
    public static final int map_setting_mainLayout = 2131362474;
    public static final int map_view = 2131362475;
    public static final int mapdeploy_return = 2131362476;
    public static final int mapview_esribanner_attribution_text = 2131362477;
    public static final int mapview_esribanner_container = 2131362478;
    public static final int mapview_esribanner_layout = 2131362479;
    public static final int mapview_esribanner_logotext = 2131362480;
    public static final int masked = 2131362481;
    /**
     * masked is 2131362481 and this is 2131362483, skipping one. This field opens the longest
     * unbroken run in the class: 204 fields, 2131362483 through mdw_walk_through_fragment at
     * 2131362686, each exactly one above the field before it.
     */
    public static final int mdw_activity_calendar_back = 2131362483;
    public static final int mdw_activity_calendar_pager = 2131362484;
    public static final int mdw_activity_calendar_title = 2131362485;
    public static final int mdw_activity_detail_calorie_consumed_column_total = 2131362486;
    public static final int mdw_activity_detail_root_layout = 2131362487;
    public static final int mdw_activity_detail_step_count_column_sub_title = 2131362488;
    public static final int mdw_activity_detail_step_count_column_total = 2131362489;
    public static final int mdw_activity_detail_step_count_column_total_percent = 2131362490;
    public static final int mdw_activity_detail_title = 2131362491;
    public static final int mdw_activitylog_detail_nopoints_area = 2131362492;
    public static final int mdw_activitylog_detail_now_lgging_text = 2131362493;
    public static final int mdw_activitylog_list_row_nopoints_area = 2131362494;
    public static final int mdw_calendar_day_graph = 2131362495;
    public static final int mdw_calendar_day_graph_background = 2131362496;
    public static final int mdw_calendar_day_graph_over = 2131362497;
    public static final int mdw_calendar_day_graph_target = 2131362498;
    public static final int mdw_calendar_detail_button = 2131362499;
    public static final int mdw_calendar_month_back = 2131362500;
    public static final int mdw_calendar_month_next = 2131362501;
    public static final int mdw_connect_guide_dialog_title_text = 2131362502;
    public static final int mdw_fragment_activity_detail_back = 2131362503;
    public static final int mdw_fragment_activity_detail_common_list = 2131362504;
    public static final int mdw_fragment_activity_detail_common_scroll = 2131362505;
    public static final int mdw_fragment_activity_detail_common_title = 2131362506;
    public static final int mdw_fragment_activity_detail_page_back = 2131362507;
    public static final int mdw_fragment_activity_detail_page_next = 2131362508;
    public static final int mdw_fragment_activity_detail_pager = 2131362509;
    public static final int mdw_fragment_guide_dialog_action_close = 2131362510;
    public static final int mdw_fragment_guide_dialog_action_ok = 2131362511;
    public static final int mdw_fragment_guide_dialog_message1 = 2131362512;
    public static final int mdw_fragment_guide_dialog_out_range = 2131362513;
    public static final int mdw_fragment_guide_dialog_title_area = 2131362514;
    public static final int mdw_fragment_map_settings_action_back = 2131362515;
    public static final int mdw_fragment_map_settings_location_on_off_checkbox = 2131362516;
    public static final int mdw_fragment_map_settings_title = 2131362517;
    public static final int mdw_fragment_profile_settings_action_back = 2131362518;
    public static final int mdw_fragment_profile_settings_action_gender_female = 2131362519;
    public static final int mdw_fragment_profile_settings_action_gender_female_text = 2131362520;
    public static final int mdw_fragment_profile_settings_action_gender_male = 2131362521;
    public static final int mdw_fragment_profile_settings_action_gender_male_text = 2131362522;
    /**
     * mdw_fragment_profile_settings_action_send_watch is 2131362523 and
     * mdw_fragment_unit_settings_action_send_watch further down is 2131362555; the two names share
     * a suffix but are unrelated fields, and a reference to one can't stand in for the other.
     */
    public static final int mdw_fragment_profile_settings_action_send_watch = 2131362523;
    public static final int mdw_fragment_profile_settings_dialog_background = 2131362524;
    public static final int mdw_fragment_profile_settings_dialog_fragment = 2131362525;
    public static final int mdw_fragment_profile_settings_divider = 2131362526;
    public static final int mdw_fragment_profile_settings_edit_height = 2131362527;
    public static final int mdw_fragment_profile_settings_edit_height_area = 2131362528;
    public static final int mdw_fragment_profile_settings_edit_target_steps = 2131362529;
    public static final int mdw_fragment_profile_settings_edit_target_steps_area = 2131362530;
    public static final int mdw_fragment_profile_settings_edit_target_steps_unit = 2131362531;
    public static final int mdw_fragment_profile_settings_edit_weight = 2131362532;
    public static final int mdw_fragment_profile_settings_edit_weight_area = 2131362533;
    public static final int mdw_fragment_profile_settings_item_date_of_birth = 2131362534;
    public static final int mdw_fragment_profile_settings_item_date_of_birth_area = 2131362535;
    public static final int mdw_fragment_profile_settings_title = 2131362536;
    public static final int mdw_fragment_profile_settings_unit_height = 2131362537;
    public static final int mdw_fragment_profile_settings_unit_weight = 2131362538;
    public static final int mdw_fragment_select_date_picker = 2131362539;
    public static final int mdw_fragment_unit_settings_action_close = 2131362540;
    public static final int mdw_fragment_unit_settings_action_height_cm = 2131362541;
    public static final int mdw_fragment_unit_settings_action_height_cm_text = 2131362542;
    public static final int mdw_fragment_unit_settings_action_height_feet_and_inch = 2131362543;
    public static final int mdw_fragment_unit_settings_action_height_feet_and_inch_text = 2131362544;
    public static final int mdw_fragment_unit_settings_action_measure_km = 2131362545;
    public static final int mdw_fragment_unit_settings_action_measure_km_text = 2131362546;
    public static final int mdw_fragment_unit_settings_action_measure_mi = 2131362547;
    public static final int mdw_fragment_unit_settings_action_measure_mi_area = 2131362548;
    public static final int mdw_fragment_unit_settings_action_measure_mi_text = 2131362549;
    public static final int mdw_fragment_unit_settings_action_pressure_hpa = 2131362550;
    public static final int mdw_fragment_unit_settings_action_pressure_hpa_text = 2131362551;
    public static final int mdw_fragment_unit_settings_action_pressure_inhg = 2131362552;
    public static final int mdw_fragment_unit_settings_action_pressure_inhg_area = 2131362553;
    public static final int mdw_fragment_unit_settings_action_pressure_inhg_text = 2131362554;
    public static final int mdw_fragment_unit_settings_action_send_watch = 2131362555;
    public static final int mdw_fragment_unit_settings_action_temperature_celsius = 2131362556;
    public static final int mdw_fragment_unit_settings_action_temperature_celsius_text = 2131362557;
    public static final int mdw_fragment_unit_settings_action_temperature_fahrenheit = 2131362558;
    public static final int mdw_fragment_unit_settings_action_temperature_fahrenheit_area = 2131362559;
    public static final int mdw_fragment_unit_settings_action_temperature_fahrenheit_text = 2131362560;
    public static final int mdw_fragment_unit_settings_action_weight_kg = 2131362561;
    public static final int mdw_fragment_unit_settings_action_weight_kg_text = 2131362562;
    public static final int mdw_fragment_unit_settings_action_weight_lb = 2131362563;
    public static final int mdw_fragment_unit_settings_action_weight_lb_text = 2131362564;
    public static final int mdw_fragment_unit_settings_action_weight_st = 2131362565;
    public static final int mdw_fragment_unit_settings_action_weight_st_text = 2131362566;
    public static final int mdw_fragment_unit_settings_divider = 2131362567;
    public static final int mdw_fragment_unit_settings_measure_setting = 2131362568;
    public static final int mdw_fragment_unit_settings_message = 2131362569;
    public static final int mdw_fragment_unit_settings_pressure_setting = 2131362570;
    public static final int mdw_fragment_unit_settings_slash_measure = 2131362571;
    public static final int mdw_fragment_unit_settings_slash_pressure = 2131362572;
    public static final int mdw_fragment_unit_settings_slash_temperature = 2131362573;
    public static final int mdw_fragment_unit_settings_temperature_setting = 2131362574;
    public static final int mdw_fragment_unit_settings_title = 2131362575;
    public static final int mdw_fragment_walk_through_page_background = 2131362576;
    public static final int mdw_fragment_walk_through_page_image = 2131362577;
    public static final int mdw_fragment_walk_through_page_message = 2131362578;
    public static final int mdw_fragment_walk_through_page_title = 2131362579;
    public static final int mdw_fragment_walk_through_pager = 2131362580;
    public static final int mdw_fragment_walk_through_preview_radio = 2131362581;
    public static final int mdw_fragment_walk_through_preview_radio_1 = 2131362582;
    public static final int mdw_fragment_walk_through_preview_radio_2 = 2131362583;
    public static final int mdw_fragment_walk_through_preview_radio_3 = 2131362584;
    public static final int mdw_fragment_walk_through_skip = 2131362585;
    public static final int mdw_fragment_walk_through_title = 2131362586;
    public static final int mdw_indicator_description = 2131362587;
    public static final int mdw_location_indicator_tutorial_close_btn = 2131362588;
    public static final int mdw_now_activity_logging_layout_view = 2131362589;
    public static final int mdw_output_gpx_btn = 2131362590;
    public static final int mdw_point_detail_altitude_area = 2131362591;
    public static final int mdw_point_detail_altitude_input = 2131362592;
    public static final int mdw_point_detail_altitude_input_area = 2131362593;
    public static final int mdw_point_detail_altitude_output = 2131362594;
    public static final int mdw_point_detail_altitude_title = 2131362595;
    public static final int mdw_point_detail_altitude_unit = 2131362596;
    public static final int mdw_point_list_delete_btn_footer = 2131362597;
    public static final int mdw_point_list_divider_header = 2131362598;
    public static final int mdw_point_list_item_activity_flag = 2131362599;
    public static final int mdw_point_list_item_checkbox = 2131362600;
    public static final int mdw_point_list_item_next_btn = 2131362601;
    public static final int mdw_point_list_recycler_view = 2131362602;
    public static final int mdw_qx_sa8_dialogimage_profile_image = 2131362603;
    /**
     * This field holds 2131362604, while stw_share_item_tag_image_select_item_index, with the same
     * ending, holds 2131363015. The two are distinct constants, so a switch may list both as
     * separate cases without a duplicate-label error.
     */
    public static final int mdw_share_item_tag_image_select_item_index = 2131362604;
    public static final int mdw_show_location_indicator_guide_btn = 2131362605;
    public static final int mdw_spot_list_item_altitude = 2131362606;
    public static final int mdw_spot_list_item_datetime = 2131362607;
    public static final int mdw_spot_list_item_title = 2131362608;
    public static final int mdw_tag_item_decimal = 2131362609;
    public static final int mdw_tag_item_integer = 2131362610;
    public static final int mdw_transfer_indicator_include = 2131362611;
    public static final int mdw_vertical_roll_dot = 2131362612;
    public static final int mdw_vertical_roll_dot_text = 2131362613;
    public static final int mdw_vertical_roll_selection = 2131362614;
    public static final int mdw_vertical_roll_selection_decimal = 2131362615;
    public static final int mdw_vertical_roll_selection_integer = 2131362616;
    public static final int mdw_view_activity_detail_graph = 2131362617;
    public static final int mdw_view_calendar_day_detail_layout = 2131362618;
    public static final int mdw_view_calendar_day_is_activity = 2131362619;
    public static final int mdw_view_calendar_day_name = 2131362620;
    public static final int mdw_view_calendar_day_selector = 2131362621;
    public static final int mdw_view_calendar_detail_calorie_consumed = 2131362622;
    public static final int mdw_view_calendar_detail_calorie_consumed_layout = 2131362623;
    public static final int mdw_view_calendar_detail_divider = 2131362624;
    public static final int mdw_view_calendar_detail_step_count = 2131362625;
    public static final int mdw_view_calendar_detail_step_count_layout = 2131362626;
    public static final int mdw_view_calendar_detail_step_count_percent = 2131362627;
    /**
     * The seven mdw_view_calendar_header_ fields take 2131362628 through 2131362634 in
     * alphabetical order of their names, so their numeric order carries nothing beyond name order.
     */
    public static final int mdw_view_calendar_header_fri = 2131362628;
    public static final int mdw_view_calendar_header_mon = 2131362629;
    public static final int mdw_view_calendar_header_sat = 2131362630;
    public static final int mdw_view_calendar_header_sun = 2131362631;
    public static final int mdw_view_calendar_header_thu = 2131362632;
    public static final int mdw_view_calendar_header_tue = 2131362633;
    public static final int mdw_view_calendar_header_wed = 2131362634;
    /**
     * The 42 mdw_view_calendar_month_day_ fields with two-digit suffixes hold 2131362635 through
     * 2131362676 with no gaps. For a suffix written rc, with r from 1 to 6 and c from 1 to 7, the
     * value works out to 2131362635 + 7*(r-1) + (c-1); for _35 that is 2131362635 + 14 + 4 =
     * 2131362653, which is its declared value. The class only declares each number; nothing
     * enforces this pattern.
     */
    public static final int mdw_view_calendar_month_day_11 = 2131362635;
    public static final int mdw_view_calendar_month_day_12 = 2131362636;
    public static final int mdw_view_calendar_month_day_13 = 2131362637;
    public static final int mdw_view_calendar_month_day_14 = 2131362638;
    public static final int mdw_view_calendar_month_day_15 = 2131362639;
    public static final int mdw_view_calendar_month_day_16 = 2131362640;
    public static final int mdw_view_calendar_month_day_17 = 2131362641;
    public static final int mdw_view_calendar_month_day_21 = 2131362642;
    public static final int mdw_view_calendar_month_day_22 = 2131362643;
    public static final int mdw_view_calendar_month_day_23 = 2131362644;
    public static final int mdw_view_calendar_month_day_24 = 2131362645;
    public static final int mdw_view_calendar_month_day_25 = 2131362646;
    public static final int mdw_view_calendar_month_day_26 = 2131362647;
    public static final int mdw_view_calendar_month_day_27 = 2131362648;
    public static final int mdw_view_calendar_month_day_31 = 2131362649;
    public static final int mdw_view_calendar_month_day_32 = 2131362650;
    public static final int mdw_view_calendar_month_day_33 = 2131362651;
    public static final int mdw_view_calendar_month_day_34 = 2131362652;
    public static final int mdw_view_calendar_month_day_35 = 2131362653;
    public static final int mdw_view_calendar_month_day_36 = 2131362654;
    public static final int mdw_view_calendar_month_day_37 = 2131362655;
    public static final int mdw_view_calendar_month_day_41 = 2131362656;
    public static final int mdw_view_calendar_month_day_42 = 2131362657;
    public static final int mdw_view_calendar_month_day_43 = 2131362658;
    public static final int mdw_view_calendar_month_day_44 = 2131362659;
    public static final int mdw_view_calendar_month_day_45 = 2131362660;
    public static final int mdw_view_calendar_month_day_46 = 2131362661;
    public static final int mdw_view_calendar_month_day_47 = 2131362662;
    public static final int mdw_view_calendar_month_day_51 = 2131362663;
    public static final int mdw_view_calendar_month_day_52 = 2131362664;
    public static final int mdw_view_calendar_month_day_53 = 2131362665;
    public static final int mdw_view_calendar_month_day_54 = 2131362666;
    public static final int mdw_view_calendar_month_day_55 = 2131362667;
    public static final int mdw_view_calendar_month_day_56 = 2131362668;
    public static final int mdw_view_calendar_month_day_57 = 2131362669;
    public static final int mdw_view_calendar_month_day_61 = 2131362670;
    public static final int mdw_view_calendar_month_day_62 = 2131362671;
    public static final int mdw_view_calendar_month_day_63 = 2131362672;
    public static final int mdw_view_calendar_month_day_64 = 2131362673;
    public static final int mdw_view_calendar_month_day_65 = 2131362674;
    public static final int mdw_view_calendar_month_day_66 = 2131362675;
    public static final int mdw_view_calendar_month_day_67 = 2131362676;
    /**
     * The six ..._line fields follow the day fields directly, at 2131362677 through 2131362682,
     * and ..._line6_divider comes right after at 2131362683.
     */
    public static final int mdw_view_calendar_month_day_line1 = 2131362677;
    public static final int mdw_view_calendar_month_day_line2 = 2131362678;
    public static final int mdw_view_calendar_month_day_line3 = 2131362679;
    public static final int mdw_view_calendar_month_day_line4 = 2131362680;
    public static final int mdw_view_calendar_month_day_line5 = 2131362681;
    public static final int mdw_view_calendar_month_day_line6 = 2131362682;
    public static final int mdw_view_calendar_month_day_line6_divider = 2131362683;
    public static final int mdw_view_calendar_scroll_area = 2131362684;
    public static final int mdw_view_calendar_year_month = 2131362685;
    public static final int mdw_walk_through_fragment = 2131362686;
    /**
     * mdw_walk_through_fragment ends the long run at 2131362686 and media_actions is 2131362696,
     * so nine numbers, 2131362687 through 2131362695, are undeclared. The fields from here to
     * moreBaseLayout run one apart up to 2131362730.
     */
    public static final int media_actions = 2131362696;
    public static final int memo_input = 2131362697;
    public static final int memo_output = 2131362698;
    public static final int memoinput = 2131362699;
    public static final int menu_search_button = 2131362700;
    public static final int message = 2131362701;
    public static final int middle = 2131362702;
    public static final int middle_tab_group = 2131362703;
    public static final int middle_tab_individual = 2131362704;
    public static final int mileBtn = 2131362705;
    public static final int mileImg = 2131362706;
    public static final int mile_setting_mainLayout = 2131362707;
    public static final int mini = 2131362708;
    /**
     * This name has a doubled underscore after missionstamp, unlike its neighbours such as
     * missionstamp_timepicker. Java keeps the identifier exactly as written, so a reference
     * spelled with a single underscore fails to compile rather than reaching this value,
     * 2131362709.
     */
    public static final int missionstamp__datepicker = 2131362709;
    public static final int missionstamp_cellicon = 2131362710;
    public static final int missionstamp_cellicon_goal = 2131362711;
    public static final int missionstamp_cellicon_num = 2131362712;
    public static final int missionstamp_cellicon_start = 2131362713;
    public static final int missionstamp_date_input = 2131362714;
    public static final int missionstamp_delete = 2131362715;
    public static final int missionstamp_location_edit = 2131362716;
    public static final int missionstamp_location_input = 2131362717;
    public static final int missionstamp_memo_input = 2131362718;
    public static final int missionstamp_memo_output = 2131362719;
    public static final int missionstamp_share = 2131362720;
    public static final int missionstamp_share_fb = 2131362721;
    public static final int missionstamp_share_tw = 2131362722;
    public static final int missionstamp_time_input = 2131362723;
    public static final int missionstamp_timepicker = 2131362724;
    public static final int missionstamp_title_input = 2131362725;
    public static final int missionstamp_title_output = 2131362726;
    public static final int month_search_pickers = 2131362727;
    public static final int month_tab_active = 2131362728;
    public static final int month_tab_normal = 2131362729;
    public static final int moreBaseLayout = 2131362730;
    /**
     * moreBaseLayout is 2131362730 and this is 2131362778, so 47 numbers, 2131362731 through
     * 2131362777, have no field here. The run then rises one apart to navigation_header_container
     * at 2131362794.
     */
    public static final int mtrl_child_content_container = 2131362778;
    public static final int mtrl_internal_children_alpha_tag = 2131362779;
    public static final int multiply = 2131362780;
    public static final int my_activity_tab = 2131362781;
    public static final int my_activity_tab_background = 2131362782;
    public static final int my_activity_tab_count = 2131362783;
    public static final int my_activity_tab_text = 2131362784;
    public static final int my_spot_tab = 2131362785;
    public static final int my_spot_tab_background = 2131362786;
    public static final int my_spot_tab_count = 2131362787;
    public static final int my_spot_tab_text = 2131362788;
    public static final int myact_donotdisplay_checkbox = 2131362789;
    public static final int myactivity_photo_1 = 2131362790;
    public static final int myactivity_photo_2 = 2131362791;
    public static final int myactivity_photo_3 = 2131362792;
    public static final int myactivity_photo_list = 2131362793;
    public static final int navigation_header_container = 2131362794;
    /**
     * navigation_header_container is 2131362794 and never is 2131362796, so 2131362795 is skipped;
     * notification_background below skips 2131362806 in the same way.
     */
    public static final int never = 2131362796;
    public static final int newloading_container = 2131362797;
    public static final int newloading_indicatorbase = 2131362798;
    public static final int newloading_logo = 2131362799;
    public static final int next = 2131362800;
    public static final int no_data = 2131362801;
    public static final int no_image = 2131362802;
    public static final int no_image_group = 2131362803;
    public static final int none = 2131362804;
    public static final int normal = 2131362805;
    public static final int notification_background = 2131362807;
    public static final int notification_main_column = 2131362808;
    public static final int notification_main_column_container = 2131362809;
    public static final int notime_tab_active = 2131362810;
    public static final int notime_tab_normal = 2131362811;
    public static final int offline_download_btn = 2131362812;
    public static final int ok_btn = 2131362813;
    /**
     * ok_btn is 2131362813 and outline 2131362815, skipping 2131362814; pager later jumps from
     * packed at 2131362821 to 2131362824, skipping two more.
     */
    public static final int outline = 2131362815;
    public static final int p_cancel = 2131362816;
    public static final int p_close = 2131362817;
    public static final int p_delete_layout = 2131362818;
    public static final int p_delete_num = 2131362819;
    public static final int p_select_photo = 2131362820;
    public static final int packed = 2131362821;
    public static final int pager = 2131362824;
    public static final int pager_layout_include = 2131362825;
    public static final int pager_main = 2131362826;
    public static final int parallax = 2131362827;
    public static final int parent = 2131362828;
    public static final int parentPanel = 2131362829;
    public static final int parent_matrix = 2131362830;
    public static final int percent = 2131362832;
    public static final int photo = 2131362833;
    public static final int photoBtnLeft = 2131362834;
    public static final int photoBtnRight = 2131362835;
    public static final int photo_cb = 2131362836;
    public static final int photo_img = 2131362837;
    public static final int photo_layout_view = 2131362838;
    public static final int pin = 2131362840;
    /**
     * pin is 2131362840 and this is 2131362846, so five numbers, 2131362841 through 2131362845,
     * are undeclared. percent at 2131362832 and pin each skip one number just before them as well.
     */
    public static final int point_detail_title = 2131362846;
    public static final int post_text_Layout = 2131362847;
    public static final int post_textcount_Layout = 2131362848;
    public static final int prev = 2131362849;
    public static final int profile_setting_mainLayout = 2131362850;
    /**
     * profile_setting_mainLayout is 2131362850 and progress_circular 2131362853, skipping
     * 2131362851 and 2131362852; pt_alt then skips 2131362855 before the eight pt_ fields run
     * 2131362856 to 2131362863.
     */
    public static final int progress_circular = 2131362853;
    public static final int progress_horizontal = 2131362854;
    public static final int pt_alt = 2131362856;
    public static final int pt_dist = 2131362857;
    public static final int pt_highest = 2131362858;
    public static final int pt_icon = 2131362859;
    public static final int pt_loc = 2131362860;
    public static final int pt_memo = 2131362861;
    public static final int pt_time = 2131362862;
    public static final int pt_title = 2131362863;
    public static final int radio = 2131362864;
    public static final int release_group = 2131362865;
    public static final int result_nodata_layout = 2131362866;
    public static final int result_text = 2131362867;
    public static final int right = 2131362868;
    public static final int rightPageCursor = 2131362869;
    public static final int rightPageNumber = 2131362870;
    public static final int right_icon = 2131362871;
    /**
     * right_icon is 2131362871 and right_side 2131362873, leaving 2131362872 unassigned; the next
     * three fields then continue one apart to 2131362876.
     */
    public static final int right_side = 2131362873;
    public static final int rm_transfer_indicator_include = 2131362874;
    public static final int route_data_base_layout = 2131362875;
    public static final int route_data_editor = 2131362876;
    /**
     * route_data_editor is 2131362876 and save_image_matrix 2131362880, so three numbers are
     * skipped; screen at 2131362884 and scrollIndicatorDown at 2131362886 each skip one more.
     */
    public static final int save_image_matrix = 2131362880;
    public static final int save_non_transition_alpha = 2131362881;
    public static final int save_scale_type = 2131362882;
    public static final int screen = 2131362884;
    public static final int scrollIndicatorDown = 2131362886;
    public static final int scrollIndicatorUp = 2131362887;
    public static final int scrollView = 2131362888;
    public static final int scrollable = 2131362889;
    public static final int search_badge = 2131362890;
    public static final int search_bar = 2131362891;
    public static final int search_button = 2131362892;
    public static final int search_close_btn = 2131362893;
    public static final int search_edit_frame = 2131362894;
    public static final int search_go_btn = 2131362895;
    public static final int search_input_clear = 2131362896;
    public static final int search_input_clear_result = 2131362897;
    public static final int search_input_icon = 2131362898;
    public static final int search_input_icon_result = 2131362899;
    public static final int search_list_end_datepicker = 2131362900;
    public static final int search_list_month_picker = 2131362901;
    public static final int search_list_start_datepicker = 2131362902;
    public static final int search_list_year_picker = 2131362903;
    public static final int search_mag_icon = 2131362904;
    public static final int search_plate = 2131362906;
    public static final int search_result_title = 2131362907;
    public static final int search_src_text = 2131362908;
    public static final int search_voice_btn = 2131362909;
    public static final int searchbar_baselayout = 2131362910;
    /**
     * searchbar_baselayout is 2131362910 and select_all_group 2131362913, skipping two numbers;
     * shortcut at 2131362922 later skips 2131362920 and 2131362921 after selected.
     */
    public static final int select_all_group = 2131362913;
    public static final int select_dialog_listview = 2131362914;
    public static final int select_photos_return = 2131362915;
    public static final int select_stamp_title_input = 2131362916;
    public static final int select_stamp_title_output = 2131362917;
    public static final int select_thumnail_title = 2131362918;
    public static final int selected = 2131362919;
    public static final int shortcut = 2131362922;
    public static final int show = 2131362923;
    public static final int showCustom = 2131362924;
    public static final int showHome = 2131362925;
    public static final int showTitle = 2131362926;
    public static final int show_relativeLayout = 2131362927;
    public static final int single_tab_count = 2131362928;
    public static final int single_tab_text = 2131362929;
    public static final int single_tab_title = 2131362930;
    public static final int smallLabel = 2131362932;
    public static final int snackbar_action = 2131362933;
    public static final int snackbar_text = 2131362934;
    /**
     * snackbar_text is 2131362934 and snsPostText 2131362937, leaving 2131362935 and 2131362936
     * without a field; spacer below skips 2131362943 after sns_title.
     */
    public static final int snsPostText = 2131362937;
    public static final int snsUrlTagText = 2131362938;
    public static final int sns_logo = 2131362939;
    public static final int sns_post_LinearLayout = 2131362940;
    public static final int sns_submit = 2131362941;
    public static final int sns_title = 2131362942;
    public static final int spacer = 2131362944;
    /**
     * From here the values run unbroken for 87 fields, 2131362945 through textSpacerNoTitle at
     * 2131363031, the second-longest run in the class, covering all the st_, stamp and stw_ names
     * in between.
     */
    public static final int split_action_bar = 2131362945;
    public static final int spread = 2131362946;
    public static final int spread_inside = 2131362947;
    public static final int src_atop = 2131362948;
    public static final int src_in = 2131362949;
    public static final int src_over = 2131362950;
    public static final int st_alt = 2131362951;
    public static final int st_dist = 2131362952;
    public static final int st_highest = 2131362953;
    public static final int st_loc = 2131362954;
    public static final int st_time = 2131362955;
    public static final int stamp_detail_location_indicator = 2131362956;
    public static final int stamp_detail_mainLayout = 2131362957;
    public static final int stamp_detail_title = 2131362958;
    public static final int stamp_edit = 2131362959;
    public static final int stamp_edit_cancel = 2131362960;
    public static final int stamp_edit_commit = 2131362961;
    public static final int stamp_edit_delete = 2131362962;
    public static final int stamp_edit_select_all = 2131362963;
    public static final int stamp_group_tab_background = 2131362964;
    public static final int stamp_list_cancel = 2131362965;
    public static final int stamp_list_delete_mode = 2131362966;
    public static final int stamp_list_search_mode = 2131362967;
    public static final int stamp_list_tab = 2131362968;
    public static final int stamp_list_title = 2131362969;
    public static final int stamp_member_location = 2131362970;
    public static final int stamp_member_time = 2131362971;
    public static final int stamp_member_title = 2131362972;
    public static final int stamp_single_tab_background = 2131362973;
    public static final int stampdetail_action_bar = 2131362974;
    public static final int stampdetail_baselayout = 2131362975;
    public static final int stampdetail_date = 2131362976;
    public static final int stampdetail_datearea = 2131362977;
    public static final int stampdetail_delete_icon = 2131362978;
    public static final int stampdetail_delete_text = 2131362979;
    public static final int stampdetail_inputarea = 2131362980;
    public static final int stampdetail_latitude = 2131362981;
    public static final int stampdetail_line0 = 2131362982;
    public static final int stampdetail_line1 = 2131362983;
    public static final int stampdetail_line2 = 2131362984;
    public static final int stampdetail_line3 = 2131362985;
    public static final int stampdetail_line4 = 2131362986;
    public static final int stampdetail_line5 = 2131362987;
    public static final int stampdetail_location = 2131362988;
    public static final int stampdetail_location_icon = 2131362989;
    public static final int stampdetail_location_text = 2131362990;
    public static final int stampdetail_location_under_line = 2131362991;
    public static final int stampdetail_locationarea = 2131362992;
    public static final int stampdetail_locationimage = 2131362993;
    public static final int stampdetail_locationtext = 2131362994;
    public static final int stampdetail_longitude = 2131362995;
    public static final int stampdetail_memo = 2131362996;
    public static final int stampdetail_memo_area = 2131362997;
    public static final int stampdetail_memoinput = 2131362998;
    public static final int stampdetail_time = 2131362999;
    public static final int stampdetail_timearea = 2131363000;
    public static final int stampdetail_title = 2131363001;
    public static final int stampdetail_title_input = 2131363002;
    public static final int stampdetail_titlearea = 2131363003;
    public static final int standard = 2131363004;
    public static final int start = 2131363005;
    public static final int startDay = 2131363006;
    public static final int startDayText = 2131363007;
    public static final int status_bar_latest_event_content = 2131363008;
    public static final int step_tracker_calendar_mainLayout = 2131363009;
    public static final int step_tracker_detail_mainLayout = 2131363010;
    public static final int stretch = 2131363011;
    public static final int stw_activity_base_fragment = 2131363012;
    public static final int stw_activity_base_progress = 2131363013;
    public static final int stw_check_scroll_page = 2131363014;
    public static final int stw_share_item_tag_image_select_item_index = 2131363015;
    public static final int stw_tag_item_decimal = 2131363016;
    public static final int stw_tag_item_integer = 2131363017;
    public static final int sub_message = 2131363018;
    public static final int sub_text_1 = 2131363019;
    public static final int sub_text_2 = 2131363020;
    public static final int submenuarrow = 2131363021;
    public static final int submit_area = 2131363022;
    public static final int suggestion_item_address = 2131363023;
    public static final int tabMode = 2131363024;
    public static final int tag_transition_group = 2131363025;
    public static final int tag_unhandled_key_event_manager = 2131363026;
    public static final int tag_unhandled_key_listeners = 2131363027;
    public static final int text = 2131363028;
    public static final int text2 = 2131363029;
    public static final int textSpacerNoButtons = 2131363030;
    public static final int textSpacerNoTitle = 2131363031;
    /**
     * textSpacerNoTitle is 2131363031 and text_dot_a 2131363034, so two numbers are skipped; the
     * next field, text_input_password_toggle, is 2131363036.
     */
    public static final int text_dot_a = 2131363034;
    public static final int text_dot_b = 2131363035;
    public static final int text_input_password_toggle = 2131363036;
    /**
     * text_input_password_toggle is 2131363036 and textinput_counter 2131363051, a gap of fourteen
     * numbers, 2131363037 through 2131363050. The two names differ only by an underscore in their
     * first part and are separate fields.
     */
    public static final int textinput_counter = 2131363051;
    public static final int textinput_error = 2131363052;
    public static final int textinput_helper_text = 2131363053;
    public static final int thumnail_list = 2131363055;
    public static final int time = 2131363056;
    public static final int time_input = 2131363057;
    public static final int time_output = 2131363058;
    /**
     * time_output is 2131363058 and timeline_layout 2131363060, skipping one. Among the title_
     * fields that follow, title_date skips 2131363063, title_output skips 2131363066 after
     * title_input, and title_time skips 2131363069.
     */
    public static final int timeline_layout = 2131363060;
    public static final int title = 2131363061;
    public static final int titleDividerNoCustom = 2131363062;
    public static final int title_date = 2131363064;
    public static final int title_input = 2131363065;
    public static final int title_output = 2131363067;
    public static final int title_template = 2131363068;
    public static final int title_time = 2131363070;
    public static final int toolbar = 2131363071;
    public static final int toolbar_edit_location = 2131363072;
    public static final int toolbar_group_combinaton = 2131363073;
    public static final int toolbar_group_detail = 2131363074;
    public static final int toolbar_location_point = 2131363075;
    public static final int toolbar_stamp_detail = 2131363076;
    public static final int toolbar_stamp_list = 2131363077;
    public static final int top = 2131363078;
    public static final int topPanel = 2131363079;
    /**
     * topPanel is 2131363079 and topo 2131363081, skipping 2131363080; total_view then skips
     * 2131363082 and transition_current_scene skips 2131363087.
     */
    public static final int topo = 2131363081;
    public static final int total_view = 2131363083;
    public static final int touch_layer = 2131363084;
    public static final int touch_outside = 2131363085;
    public static final int transfer_msg = 2131363086;
    public static final int transition_current_scene = 2131363088;
    public static final int transition_layout_save = 2131363089;
    public static final int transition_position = 2131363090;
    public static final int transition_scene_layoutid_cache = 2131363091;
    public static final int transition_transform = 2131363092;
    /**
     * transition_transform is 2131363092 and tt_time 2131363094, skipping one; from here the
     * fields rise one apart to useLogo at 2131363103.
     */
    public static final int tt_time = 2131363094;
    public static final int twNowTextArea = 2131363095;
    public static final int twNowTextCount = 2131363096;
    public static final int twitter_logout = 2131363097;
    public static final int twitter_logout_Layout = 2131363098;
    public static final int uniform = 2131363099;
    public static final int unit_setting_mainLayout = 2131363100;
    public static final int unlabeled = 2131363101;
    public static final int up = 2131363102;
    public static final int useLogo = 2131363103;
    /**
     * useLogo is 2131363103 and view_offset_helper 2131363106, skipping two numbers; visible and
     * walk_through_1_text each skip one more, at 2131363107 and 2131363109.
     */
    public static final int view_offset_helper = 2131363106;
    public static final int visible = 2131363108;
    public static final int walk_through_1_text = 2131363110;
    public static final int walk_through_1_title = 2131363111;
    public static final int walk_through_2_text = 2131363112;
    public static final int walk_through_2_title = 2131363113;
    public static final int walk_through_3_text = 2131363114;
    public static final int walk_through_3_title = 2131363115;
    public static final int walk_through_figure_a = 2131363116;
    public static final int walk_through_figure_b = 2131363117;
    public static final int walk_through_figure_c = 2131363118;
    public static final int walk_through_mainLayout = 2131363119;
    public static final int walkthrough_close = 2131363120;
    public static final int walkthrough_indicator = 2131363121;
    public static final int walkthrough_pager = 2131363122;
    public static final int web_view = 2131363123;
    public static final int wide = 2131363124;
    public static final int withText = 2131363125;
    public static final int wrap = 2131363126;
    public static final int wrap_content = 2131363127;
    public static final int year_search_pickers = 2131363128;
    public static final int year_tab_active = 2131363129;
    /**
     * The last field holds the largest value, 2131363130, so the class spans 1328 numbers from
     * aMap's 2131361803, of which 817 are declared and 511 are not. That maximum sits 16120517
     * below Integer.MAX_VALUE, and none of the values is zero or negative, so a 0 or -1 used
     * elsewhere as a marker can't equal any field here.
     */
    public static final int year_tab_normal = 2131363130;
}
