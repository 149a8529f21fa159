/*
 * Maps each drawable resource name to the int that the Android resource system uses to find that
 * drawable, so code can pass a symbol such as cmn_splash to calls like Resources.getDrawable(int)
 * or ImageView.setImageResource(int) instead of a raw number. The class holds no methods, no
 * mutable state and nothing but these public static final ints, so it needs no setup and reading a
 * field has no side effects. Its 903 values run without gaps from 0x7f080006 to 0x7f08038c. They
 * rise in the same order as the names sort character by character, which the worked numbers below
 * trace.
 */
package com.dradania.protrekconnected;

/**
 * リソースID</br>
 * drawableのリソースIDです。
 */
public final class R$drawable
{
    /**
     * Each value uses the platform's packed resource ID layout. The top byte is the package
     * (0x7f), the next byte is the resource type (0x08, shared by every constant in this class)
     * and the low 16 bits are the entry index. So 0x7f080006 is entry 6 of type 8, and only the
     * low 16 bits change from one constant to the next.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

    /**
     * Every field is static final with a constant initializer, so Java treats it as a compile-time
     * constant. The number is copied into each class that reads it and can serve as a switch case
     * label. A changed value here does not reach callers until they are rebuilt, and a switch
     * listing two constants with equal values would not compile.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080007;

    /**
     * A number here identifies a drawable only together with the resource table packaged in the
     * same app. If a value stops matching that table, Resources.getDrawable(int) returns whatever
     * drawable owns that number, or throws Resources.NotFoundException when no drawable does.
     * Editing a single value by hand breaks that match for every caller that uses it.
     */
    public static final int abc_btn_borderless_material = 0x7f080008;

    public static final int abc_btn_check_material = 0x7f080009;

    /**
     * The to_on frames 000 and 015 sit on adjacent IDs, 0x7f08000a and 0x7f08000b. The numeric
     * suffix belongs to the name only and says nothing about how far apart the IDs are.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;

    public static final int abc_btn_colored_material = 0x7f08000c;

    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;

    public static final int abc_btn_radio_material = 0x7f08000e;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;

    /**
     * abc_btn_switch_to_on_mtrl_00001 is 0x7f080011 and _00012 is 0x7f080012, so frame 00012 is
     * one entry after 00001, not eleven. Adding the suffix difference to the first ID gives
     * 0x7f080011 + 11 = 0x7f08001c, which is abc_ic_commit_search_api_mtrl_alpha, an unrelated
     * drawable.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;

    public static final int abc_cab_background_internal_bg = 0x7f080013;

    public static final int abc_cab_background_top_material = 0x7f080014;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;

    public static final int abc_control_background_material = 0x7f080016;

    public static final int abc_dialog_material_background = 0x7f080017;

    public static final int abc_edit_text_material = 0x7f080018;

    public static final int abc_ic_ab_back_material = 0x7f080019;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;

    public static final int abc_ic_clear_material = 0x7f08001b;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;

    public static final int abc_ic_go_search_api_material = 0x7f08001d;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;

    public static final int abc_ic_menu_overflow_material = 0x7f080020;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;

    public static final int abc_ic_search_api_material = 0x7f080024;

    /**
     * Name order, not size order, fixes these IDs. All three full-star sizes (0x7f080025 to
     * 0x7f080027) come before all three half-star sizes (0x7f080028 to 0x7f08002a) because
     * "black_" sorts before "half_". A full star and the half star of the same size are therefore
     * three apart, for example 0x7f080025 and 0x7f080028 for 16dp.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080025;

    public static final int abc_ic_star_black_36dp = 0x7f080026;

    public static final int abc_ic_star_black_48dp = 0x7f080027;

    public static final int abc_ic_star_half_black_16dp = 0x7f080028;

    public static final int abc_ic_star_half_black_36dp = 0x7f080029;

    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;

    public static final int abc_ic_voice_search_api_material = 0x7f08002b;

    public static final int abc_item_background_holo_dark = 0x7f08002c;

    public static final int abc_item_background_holo_light = 0x7f08002d;

    public static final int abc_list_divider_material = 0x7f08002e;

    public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;

    public static final int abc_list_focused_holo = 0x7f080030;

    public static final int abc_list_longpressed_holo = 0x7f080031;

    public static final int abc_list_pressed_holo_dark = 0x7f080032;

    public static final int abc_list_pressed_holo_light = 0x7f080033;

    /**
     * Each dark/light pair in this block has the dark entry first and the light entry exactly one
     * higher, for example 0x7f080034 and 0x7f080035 for the transition selector.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;

    public static final int abc_list_selector_disabled_holo_light = 0x7f080037;

    public static final int abc_list_selector_holo_dark = 0x7f080038;

    public static final int abc_list_selector_holo_light = 0x7f080039;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;

    public static final int abc_popup_background_mtrl_mult = 0x7f08003b;

    public static final int abc_ratingbar_indicator_material = 0x7f08003c;

    public static final int abc_ratingbar_material = 0x7f08003d;

    public static final int abc_ratingbar_small_material = 0x7f08003e;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;

    public static final int abc_seekbar_thumb_material = 0x7f080044;

    public static final int abc_seekbar_tick_mark_material = 0x7f080045;

    public static final int abc_seekbar_track_material = 0x7f080046;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;

    public static final int abc_spinner_textfield_background_material = 0x7f080048;

    public static final int abc_switch_thumb_material = 0x7f080049;

    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;

    public static final int abc_tab_indicator_material = 0x7f08004b;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;

    public static final int abc_text_cursor_material = 0x7f08004d;

    /**
     * The text select handles follow left, middle, right, which is also alphabetical, and each has
     * a dark entry followed by a light one. The dark handle at position p (0 for left, 1 for
     * middle, 2 for right) is therefore 0x7f08004e + 2p, so the right dark handle is 0x7f080052
     * and its light twin is 0x7f080053.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;

    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;

    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;

    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;

    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;

    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;

    public static final int abc_textfield_search_material = 0x7f080058;

    public static final int abc_vector_test = 0x7f080059;

    public static final int alb_icon_dst = 0x7f08005a;

    public static final int alb_map_mark = 0x7f08005b;

    public static final int alb_map_select = 0x7f08005c;

    public static final int arcgisruntime_location_display_acquiring_symbol = 0x7f08005d;

    public static final int arcgisruntime_location_display_compass_symbol = 0x7f08005e;

    public static final int arcgisruntime_location_display_course_symbol = 0x7f08005f;

    public static final int arcgisruntime_location_display_default_symbol = 0x7f080060;

    public static final int arcgisruntime_mapview_esribanner_bgcolor = 0x7f080061;

    public static final int arcgisruntime_mapview_magnifier = 0x7f080062;

    public static final int arcgisruntime_mapview_magnifier_mask = 0x7f080063;

    public static final int avd_hide_password = 0x7f080064;

    public static final int avd_show_password = 0x7f080065;

    /**
     * blackthumb (0x7f080066) and whitethumb (0x7f08038c, the last entry) are far apart despite
     * their shared suffix. The ID follows the whole name from its first letter, so names that
     * differ only at the start never end up next to each other for that reason alone.
     */
    public static final int blackthumb = 0x7f080066;

    public static final int btn_select = 0x7f080067;

    public static final int checkbox_style = 0x7f080068;

    public static final int cmn_arrow_guide_back = 0x7f080069;

    public static final int cmn_arrow_guide_prev = 0x7f08006a;

    public static final int cmn_arrow_white = 0x7f08006b;

    public static final int cmn_background = 0x7f08006c;

    public static final int cmn_barbutton_back = 0x7f08006d;

    public static final int cmn_barbutton_back_blk = 0x7f08006e;

    public static final int cmn_barbutton_list = 0x7f08006f;

    public static final int cmn_barbutton_setting = 0x7f080070;

    public static final int cmn_btn_close = 0x7f080071;

    public static final int cmn_btn_close_white = 0x7f080072;

    public static final int cmn_btn_swich = 0x7f080073;

    /**
     * cmn_button_backward_1 to _3 take 0x7f080074 to 0x7f080076. cmn_button_exchange_time
     * (0x7f080077) sorts between them and the forward buttons, so cmn_button_forward_1 is
     * 0x7f080078, four after backward_1 rather than three.
     */
    public static final int cmn_button_backward_1 = 0x7f080074;

    public static final int cmn_button_backward_2 = 0x7f080075;

    public static final int cmn_button_backward_3 = 0x7f080076;

    public static final int cmn_button_exchange_time = 0x7f080077;

    public static final int cmn_button_forward_1 = 0x7f080078;

    public static final int cmn_button_forward_2 = 0x7f080079;

    public static final int cmn_button_forward_3 = 0x7f08007a;

    public static final int cmn_button_green_arrow = 0x7f08007b;

    public static final int cmn_button_icon_send_watch = 0x7f08007c;

    public static final int cmn_cell_check = 0x7f08007d;

    /**
     * A name that is a prefix of another sorts first, so cmn_cell_disclosure_indicator
     * (0x7f08007e) comes before its _black (0x7f08007f) and _white (0x7f080080) variants.
     */
    public static final int cmn_cell_disclosure_indicator = 0x7f08007e;

    public static final int cmn_cell_disclosure_indicator_black = 0x7f08007f;

    public static final int cmn_cell_disclosure_indicator_white = 0x7f080080;

    public static final int cmn_cell_icon_add_watch = 0x7f080081;

    public static final int cmn_cell_icon_exchange_watch = 0x7f080082;

    public static final int cmn_cell_icon_reload = 0x7f080083;

    public static final int cmn_cell_icon_sound = 0x7f080084;

    public static final int cmn_cell_icon_sound_off = 0x7f080085;

    public static final int cmn_cell_icon_watch = 0x7f080086;

    public static final int cmn_figure_attention_connect = 0x7f080087;

    public static final int cmn_figure_attention_disconnect = 0x7f080088;

    public static final int cmn_figure_bluetooth = 0x7f080089;

    public static final int cmn_figure_disconnect = 0x7f08008a;

    public static final int cmn_figure_help_appicon = 0x7f08008b;

    public static final int cmn_figure_help_appicon_watch = 0x7f08008c;

    public static final int cmn_figure_help_appicon_watch_link = 0x7f08008d;

    public static final int cmn_figure_help_bat = 0x7f08008e;

    public static final int cmn_figure_help_mapicon = 0x7f08008f;

    public static final int cmn_figure_help_smartphone = 0x7f080090;

    public static final int cmn_figure_help_smartphone_watch_link = 0x7f080091;

    /**
     * The same prefix rule places cmn_figure_loading_connect at 0x7f080092, ahead of its _anime,
     * _fix and _green variants at 0x7f080093 to 0x7f080095.
     */
    public static final int cmn_figure_loading_connect = 0x7f080092;

    public static final int cmn_figure_loading_connect_anime = 0x7f080093;

    public static final int cmn_figure_loading_connect_fix = 0x7f080094;

    public static final int cmn_figure_loading_connect_green = 0x7f080095;

    public static final int cmn_figure_logo_connect = 0x7f080096;

    public static final int cmn_figure_map_mark = 0x7f080097;

    public static final int cmn_figure_map_select = 0x7f080098;

    public static final int cmn_figure_newloading_indicator = 0x7f080099;

    public static final int cmn_figure_progressbar = 0x7f08009a;

    public static final int cmn_figure_selectwatch = 0x7f08009b;

    public static final int cmn_gdpr_alert = 0x7f08009c;

    public static final int cmn_gdpr_check = 0x7f08009d;

    public static final int cmn_gdpr_checkbox = 0x7f08009e;

    public static final int cmn_gshock_nomap_bg = 0x7f08009f;

    public static final int cmn_icon_bluetooth = 0x7f0800a0;

    public static final int cmn_icon_cell_favorite = 0x7f0800a1;

    public static final int cmn_icon_cell_favorite_selected = 0x7f0800a2;

    public static final int cmn_icon_close_demo = 0x7f0800a3;

    public static final int cmn_icon_close_search = 0x7f0800a4;

    public static final int cmn_icon_dst = 0x7f0800a5;

    public static final int cmn_icon_search = 0x7f0800a6;

    public static final int cmn_icon_step_arrow = 0x7f0800a7;

    /**
     * Digits are compared as characters, not as numbers. cmn_key_123 (0x7f0800a8) comes before
     * cmn_key_22 (0x7f0800a9) because '1' is lower than '2'. All digit-led keys also come before
     * the letter-led ones, which start at cmn_key_a1 (0x7f0800ac).
     */
    public static final int cmn_key_123 = 0x7f0800a8;

    public static final int cmn_key_22 = 0x7f0800a9;

    public static final int cmn_key_27 = 0x7f0800aa;

    public static final int cmn_key_60 = 0x7f0800ab;

    public static final int cmn_key_a1 = 0x7f0800ac;

    public static final int cmn_key_a2 = 0x7f0800ad;

    public static final int cmn_key_aa1 = 0x7f0800ae;

    public static final int cmn_key_aa2 = 0x7f0800af;

    public static final int cmn_key_abc = 0x7f0800b0;

    public static final int cmn_key_delete_icon = 0x7f0800b1;

    public static final int cmn_key_done = 0x7f0800b2;

    public static final int cmn_key_kanryo = 0x7f0800b3;

    public static final int cmn_key_komoji = 0x7f0800b4;

    public static final int cmn_key_next_icon = 0x7f0800b5;

    public static final int cmn_key_sharp1 = 0x7f0800b6;

    public static final int cmn_key_sharp2 = 0x7f0800b7;

    public static final int cmn_key_wa = 0x7f0800b8;

    public static final int cmn_key_yen = 0x7f0800b9;

    public static final int cmn_list_sort = 0x7f0800ba;

    /**
     * The plain cmn_logo (0x7f0800bb) comes before its sixteen numbered frames, so frame n for n
     * from 0 to 15 is 0x7f0800bc + n. For example, cmn_logo_00010 = 0x7f0800bc + 10 = 0x7f0800c6.
     * The zero padding keeps frame 10 after frame 9; without it, frame 10 would sort right after
     * frame 1.
     */
    public static final int cmn_logo = 0x7f0800bb;

    public static final int cmn_logo_00000 = 0x7f0800bc;

    public static final int cmn_logo_00001 = 0x7f0800bd;

    public static final int cmn_logo_00002 = 0x7f0800be;

    public static final int cmn_logo_00003 = 0x7f0800bf;

    public static final int cmn_logo_00004 = 0x7f0800c0;

    public static final int cmn_logo_00005 = 0x7f0800c1;

    public static final int cmn_logo_00006 = 0x7f0800c2;

    public static final int cmn_logo_00007 = 0x7f0800c3;

    public static final int cmn_logo_00008 = 0x7f0800c4;

    public static final int cmn_logo_00009 = 0x7f0800c5;

    public static final int cmn_logo_00010 = 0x7f0800c6;

    public static final int cmn_logo_00011 = 0x7f0800c7;

    public static final int cmn_logo_00012 = 0x7f0800c8;

    public static final int cmn_logo_00013 = 0x7f0800c9;

    public static final int cmn_logo_00014 = 0x7f0800ca;

    /**
     * cmn_logo_00015 (0x7f0800cb) is the last numbered frame. The next ID, 0x7f0800cc, belongs to
     * a different logo entry that is not a frame, so the base-plus-n rule above holds only up to n
     * = 15.
     */
    public static final int cmn_logo_00015 = 0x7f0800cb;

    public static final int cmn_logo_casio = 0x7f0800cc;

    public static final int cmn_no_map = 0x7f0800cd;

    /**
     * The plain cmn_pbar (0x7f0800ce) is followed by six zero-padded frames, so frame n for n from
     * 0 to 5 is 0x7f0800cf + n; for example, 00003 = 0x7f0800d2. Using n = 6 would reach
     * 0x7f0800d5, an unrelated background.
     */
    public static final int cmn_pbar = 0x7f0800ce;

    public static final int cmn_pbar_00000 = 0x7f0800cf;

    public static final int cmn_pbar_00001 = 0x7f0800d0;

    public static final int cmn_pbar_00002 = 0x7f0800d1;

    public static final int cmn_pbar_00003 = 0x7f0800d2;

    public static final int cmn_pbar_00004 = 0x7f0800d3;

    public static final int cmn_pbar_00005 = 0x7f0800d4;

    public static final int cmn_protrek_nomap_bg = 0x7f0800d5;

    public static final int cmn_protrek_title_logo_pop = 0x7f0800d6;

    public static final int cmn_selectbox_icon = 0x7f0800d7;

    public static final int cmn_sound_delete_btn = 0x7f0800d8;

    public static final int cmn_splash = 0x7f0800d9;

    /**
     * These numbers are not padded, which breaks the sequence. btn1 = 0x7f0800da, btn10 =
     * 0x7f0800db right after it, and then btnN for N from 2 to 9 = 0x7f0800da + N, so btn2 =
     * 0x7f0800dc and btn9 = 0x7f0800e3. Unlike the padded frame runs, cmn_zure_btn1 + 1 gives
     * btn10, not btn2.
     */
    public static final int cmn_zure_btn1 = 0x7f0800da;

    public static final int cmn_zure_btn10 = 0x7f0800db;

    public static final int cmn_zure_btn2 = 0x7f0800dc;

    public static final int cmn_zure_btn3 = 0x7f0800dd;

    public static final int cmn_zure_btn4 = 0x7f0800de;

    public static final int cmn_zure_btn5 = 0x7f0800df;

    public static final int cmn_zure_btn6 = 0x7f0800e0;

    public static final int cmn_zure_btn7 = 0x7f0800e1;

    public static final int cmn_zure_btn8 = 0x7f0800e2;

    public static final int cmn_zure_btn9 = 0x7f0800e3;

    public static final int common_full_open_on_phone = 0x7f0800e4;

    /**
     * The signin_btn entries form two runs of nine in identical suffix order: icon entries at
     * 0x7f0800e5 to 0x7f0800ed and text entries at 0x7f0800ee to 0x7f0800f6. An icon entry and the
     * text entry with the same remaining suffix are always nine apart, for example
     * icon_dark_focused at 0x7f0800e6 and text_dark_focused at 0x7f0800ef.
     */
    public static final int common_google_signin_btn_icon_dark = 0x7f0800e5;

    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800e6;

    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800e7;

    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800e8;

    public static final int common_google_signin_btn_icon_disabled = 0x7f0800e9;

    public static final int common_google_signin_btn_icon_light = 0x7f0800ea;

    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800eb;

    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800ec;

    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800ed;

    public static final int common_google_signin_btn_text_dark = 0x7f0800ee;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800ef;

    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800f0;

    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800f1;

    public static final int common_google_signin_btn_text_disabled = 0x7f0800f2;

    public static final int common_google_signin_btn_text_light = 0x7f0800f3;

    public static final int common_google_signin_btn_text_light_focused = 0x7f0800f4;

    public static final int common_google_signin_btn_text_light_normal = 0x7f0800f5;

    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800f6;

    public static final int creategroup_button_style = 0x7f0800f7;

    public static final int design_bottom_navigation_item_background = 0x7f0800f8;

    public static final int design_fab_background = 0x7f0800f9;

    public static final int design_ic_visibility = 0x7f0800fa;

    public static final int design_ic_visibility_off = 0x7f0800fb;

    public static final int design_password_eye = 0x7f0800fc;

    public static final int design_snackbar_background = 0x7f0800fd;

    /**
     * The flag entries run from flag_afghanistan (0x7f0800fe) to flag_zimbabwe (0x7f0801a5) in
     * spelling order. No offset rule leads from any other value to a given flag, so each flag is
     * reached only through its own constant.
     */
    public static final int flag_afghanistan = 0x7f0800fe;

    public static final int flag_algeria = 0x7f0800ff;

    public static final int flag_american_samoa = 0x7f080100;

    public static final int flag_angola = 0x7f080101;

    public static final int flag_antigua_and_barbuda = 0x7f080102;

    public static final int flag_argentina = 0x7f080103;

    public static final int flag_armenia = 0x7f080104;

    public static final int flag_australia = 0x7f080105;

    public static final int flag_austria = 0x7f080106;

    public static final int flag_azerbaijan = 0x7f080107;

    public static final int flag_bahrain = 0x7f080108;

    public static final int flag_bangladesh = 0x7f080109;

    public static final int flag_barbados = 0x7f08010a;

    public static final int flag_belarus = 0x7f08010b;

    public static final int flag_belgium = 0x7f08010c;

    public static final int flag_belize = 0x7f08010d;

    public static final int flag_bolivia = 0x7f08010e;

    public static final int flag_botswana = 0x7f08010f;

    public static final int flag_brazil = 0x7f080110;

    public static final int flag_bulgaria = 0x7f080111;

    public static final int flag_burkina_faso = 0x7f080112;

    public static final int flag_cambodia = 0x7f080113;

    public static final int flag_cameroon = 0x7f080114;

    public static final int flag_canada = 0x7f080115;

    public static final int flag_cape_verde = 0x7f080116;

    public static final int flag_central_african_republic = 0x7f080117;

    public static final int flag_chad = 0x7f080118;

    public static final int flag_chile = 0x7f080119;

    public static final int flag_china = 0x7f08011a;

    public static final int flag_colombia = 0x7f08011b;

    public static final int flag_costa_rica = 0x7f08011c;

    public static final int flag_cote_d_ivoire = 0x7f08011d;

    public static final int flag_croatia = 0x7f08011e;

    public static final int flag_cuba = 0x7f08011f;

    public static final int flag_czech = 0x7f080120;

    /**
     * flag_d_r__congo (0x7f080121) lands between flag_czech (0x7f080120) and flag_denmark
     * (0x7f080122) because '_' (0x5F) sorts below every lowercase letter, so "d_" comes before
     * "de".
     */
    public static final int flag_d_r__congo = 0x7f080121;

    public static final int flag_denmark = 0x7f080122;

    public static final int flag_djibouti = 0x7f080123;

    public static final int flag_dominican = 0x7f080124;

    public static final int flag_ecuador = 0x7f080125;

    public static final int flag_egypt = 0x7f080126;

    public static final int flag_el_salvador = 0x7f080127;

    public static final int flag_equaorial_guinea = 0x7f080128;

    public static final int flag_eritrea = 0x7f080129;

    public static final int flag_estonia = 0x7f08012a;

    public static final int flag_ethiopia = 0x7f08012b;

    public static final int flag_fiji = 0x7f08012c;

    public static final int flag_finland = 0x7f08012d;

    public static final int flag_france = 0x7f08012e;

    public static final int flag_french_guiana = 0x7f08012f;

    public static final int flag_french_polynesia = 0x7f080130;

    public static final int flag_georgia = 0x7f080131;

    public static final int flag_germany = 0x7f080132;

    public static final int flag_ghana = 0x7f080133;

    public static final int flag_greece = 0x7f080134;

    public static final int flag_greenland = 0x7f080135;

    public static final int flag_guadeloupe = 0x7f080136;

    public static final int flag_guatemala = 0x7f080137;

    public static final int flag_guinea = 0x7f080138;

    public static final int flag_guinea_bissau = 0x7f080139;

    public static final int flag_guyana = 0x7f08013a;

    public static final int flag_haiti = 0x7f08013b;

    public static final int flag_honduras = 0x7f08013c;

    public static final int flag_hong_kong = 0x7f08013d;

    public static final int flag_hungary = 0x7f08013e;

    public static final int flag_iceland = 0x7f08013f;

    public static final int flag_india = 0x7f080140;

    public static final int flag_indonesia = 0x7f080141;

    public static final int flag_iran = 0x7f080142;

    public static final int flag_iraq = 0x7f080143;

    public static final int flag_ireland = 0x7f080144;

    public static final int flag_italy = 0x7f080145;

    public static final int flag_jamaica = 0x7f080146;

    public static final int flag_japan = 0x7f080147;

    public static final int flag_jordan = 0x7f080148;

    public static final int flag_kazakhstan = 0x7f080149;

    public static final int flag_kenya = 0x7f08014a;

    public static final int flag_kiribati = 0x7f08014b;

    public static final int flag_kuwait = 0x7f08014c;

    public static final int flag_kyegyzstan = 0x7f08014d;

    public static final int flag_latvia = 0x7f08014e;

    public static final int flag_lebanon = 0x7f08014f;

    public static final int flag_liberia = 0x7f080150;

    public static final int flag_libya = 0x7f080151;

    public static final int flag_liechtenstein = 0x7f080152;

    public static final int flag_lithuania = 0x7f080153;

    public static final int flag_luxembourg = 0x7f080154;

    public static final int flag_macedonia = 0x7f080155;

    public static final int flag_madagascar = 0x7f080156;

    public static final int flag_malaysia = 0x7f080157;

    public static final int flag_maldives = 0x7f080158;

    public static final int flag_mali = 0x7f080159;

    public static final int flag_malta = 0x7f08015a;

    public static final int flag_martinique = 0x7f08015b;

    public static final int flag_mauritania = 0x7f08015c;

    public static final int flag_mauritius = 0x7f08015d;

    public static final int flag_mexico = 0x7f08015e;

    public static final int flag_moldova = 0x7f08015f;

    public static final int flag_monaco = 0x7f080160;

    public static final int flag_mongolia = 0x7f080161;

    public static final int flag_montenegro = 0x7f080162;

    public static final int flag_morocco = 0x7f080163;

    public static final int flag_mozambique = 0x7f080164;

    public static final int flag_myanmar = 0x7f080165;

    public static final int flag_nepal = 0x7f080166;

    public static final int flag_netherlands = 0x7f080167;

    public static final int flag_new_caledonia = 0x7f080168;

    public static final int flag_new_zealand = 0x7f080169;

    public static final int flag_nicaragua = 0x7f08016a;

    public static final int flag_niger = 0x7f08016b;

    public static final int flag_nigeria = 0x7f08016c;

    public static final int flag_north_korea = 0x7f08016d;

    public static final int flag_norway = 0x7f08016e;

    public static final int flag_oman = 0x7f08016f;

    public static final int flag_pakistan = 0x7f080170;

    public static final int flag_panama = 0x7f080171;

    public static final int flag_paraguay = 0x7f080172;

    public static final int flag_peru = 0x7f080173;

    public static final int flag_philippines = 0x7f080174;

    public static final int flag_poland = 0x7f080175;

    public static final int flag_portugal = 0x7f080176;

    public static final int flag_puerto_rico = 0x7f080177;

    public static final int flag_qatar = 0x7f080178;

    public static final int flag_romania = 0x7f080179;

    public static final int flag_russia = 0x7f08017a;

    public static final int flag_san_marino = 0x7f08017b;

    public static final int flag_saudi_arabia = 0x7f08017c;

    /**
     * flag_scotland (0x7f08017d), flag_uk (0x7f080199) and flag_wales (0x7f0801a2) are separate
     * entries with their own IDs, and none of the three is derived from another.
     */
    public static final int flag_scotland = 0x7f08017d;

    public static final int flag_senegal = 0x7f08017e;

    public static final int flag_serbia = 0x7f08017f;

    public static final int flag_seychelles = 0x7f080180;

    public static final int flag_sierra_leone = 0x7f080181;

    public static final int flag_singapore = 0x7f080182;

    public static final int flag_slovakia = 0x7f080183;

    public static final int flag_slovenia = 0x7f080184;

    public static final int flag_somalia = 0x7f080185;

    public static final int flag_south_africa = 0x7f080186;

    public static final int flag_south_georgia = 0x7f080187;

    public static final int flag_south_korea = 0x7f080188;

    public static final int flag_spain = 0x7f080189;

    public static final int flag_sri_lanka = 0x7f08018a;

    public static final int flag_sudan = 0x7f08018b;

    public static final int flag_suriname = 0x7f08018c;

    public static final int flag_sweden = 0x7f08018d;

    public static final int flag_switzerland = 0x7f08018e;

    public static final int flag_syria = 0x7f08018f;

    public static final int flag_taiwan = 0x7f080190;

    public static final int flag_tajikistan = 0x7f080191;

    public static final int flag_tanzania = 0x7f080192;

    public static final int flag_thailand = 0x7f080193;

    public static final int flag_tonga = 0x7f080194;

    public static final int flag_tunisia = 0x7f080195;

    public static final int flag_turkey = 0x7f080196;

    public static final int flag_turkmenistan = 0x7f080197;

    public static final int flag_uganda = 0x7f080198;

    /**
     * Because a name that is a prefix of another sorts first, flag_uk (0x7f080199) sits directly
     * before flag_ukraine (0x7f08019a).
     */
    public static final int flag_uk = 0x7f080199;

    public static final int flag_ukraine = 0x7f08019a;

    public static final int flag_united_arab_emirates = 0x7f08019b;

    public static final int flag_united_states = 0x7f08019c;

    public static final int flag_uruguay = 0x7f08019d;

    /**
     * flag_us_virgin_islands (0x7f08019e) comes after flag_uruguay (0x7f08019d) because at the
     * second letter 'r' is lower than 's'. The two United entries before them follow the same
     * character-by-character rule.
     */
    public static final int flag_us_virgin_islands = 0x7f08019e;

    public static final int flag_uzbekistan = 0x7f08019f;

    public static final int flag_venezuela = 0x7f0801a0;

    public static final int flag_vietnam = 0x7f0801a1;

    public static final int flag_wales = 0x7f0801a2;

    public static final int flag_yemen = 0x7f0801a3;

    public static final int flag_zambia = 0x7f0801a4;

    /**
     * flag_zimbabwe closes the flag run. The run holds 0x1a5 − 0xfe + 1 = 0xa8 = 168 entries, one
     * per flag field.
     */
    public static final int flag_zimbabwe = 0x7f0801a5;

    public static final int googleg_disabled_color_18 = 0x7f0801a6;

    public static final int googleg_standard_color_18 = 0x7f0801a7;

    public static final int gradationline = 0x7f0801a8;

    public static final int gradient_test = 0x7f0801a9;

    public static final int group_frame = 0x7f0801aa;

    public static final int ic_audiotrack_dark = 0x7f0801ab;

    public static final int ic_audiotrack_light = 0x7f0801ac;

    public static final int ic_dialog_close_dark = 0x7f0801ad;

    public static final int ic_dialog_close_light = 0x7f0801ae;

    /**
     * The collapse frames 00 to 15 are contiguous, so collapse frame n = 0x7f0801af + n; for
     * example, _07 = 0x7f0801b6. The expand run starts right after collapse_15 (0x7f0801be), so
     * expand frame n = 0x7f0801bf + n, always sixteen above the matching collapse frame.
     */
    public static final int ic_group_collapse_00 = 0x7f0801af;

    public static final int ic_group_collapse_01 = 0x7f0801b0;

    public static final int ic_group_collapse_02 = 0x7f0801b1;

    public static final int ic_group_collapse_03 = 0x7f0801b2;

    public static final int ic_group_collapse_04 = 0x7f0801b3;

    public static final int ic_group_collapse_05 = 0x7f0801b4;

    public static final int ic_group_collapse_06 = 0x7f0801b5;

    public static final int ic_group_collapse_07 = 0x7f0801b6;

    public static final int ic_group_collapse_08 = 0x7f0801b7;

    public static final int ic_group_collapse_09 = 0x7f0801b8;

    public static final int ic_group_collapse_10 = 0x7f0801b9;

    public static final int ic_group_collapse_11 = 0x7f0801ba;

    public static final int ic_group_collapse_12 = 0x7f0801bb;

    public static final int ic_group_collapse_13 = 0x7f0801bc;

    public static final int ic_group_collapse_14 = 0x7f0801bd;

    public static final int ic_group_collapse_15 = 0x7f0801be;

    public static final int ic_group_expand_00 = 0x7f0801bf;

    public static final int ic_group_expand_01 = 0x7f0801c0;

    public static final int ic_group_expand_02 = 0x7f0801c1;

    public static final int ic_group_expand_03 = 0x7f0801c2;

    public static final int ic_group_expand_04 = 0x7f0801c3;

    public static final int ic_group_expand_05 = 0x7f0801c4;

    public static final int ic_group_expand_06 = 0x7f0801c5;

    public static final int ic_group_expand_07 = 0x7f0801c6;

    public static final int ic_group_expand_08 = 0x7f0801c7;

    public static final int ic_group_expand_09 = 0x7f0801c8;

    public static final int ic_group_expand_10 = 0x7f0801c9;

    public static final int ic_group_expand_11 = 0x7f0801ca;

    public static final int ic_group_expand_12 = 0x7f0801cb;

    public static final int ic_group_expand_13 = 0x7f0801cc;

    public static final int ic_group_expand_14 = 0x7f0801cd;

    public static final int ic_group_expand_15 = 0x7f0801ce;

    public static final int ic_media_pause_dark = 0x7f0801cf;

    public static final int ic_media_pause_light = 0x7f0801d0;

    public static final int ic_media_play_dark = 0x7f0801d1;

    public static final int ic_media_play_light = 0x7f0801d2;

    public static final int ic_media_stop_dark = 0x7f0801d3;

    public static final int ic_media_stop_light = 0x7f0801d4;

    /**
     * Dark and light entries alternate here, so frame NN dark = 0x7f0801d5 + 2 × NN and its light
     * twin is one higher. For example, 15_dark = 0x7f0801d5 + 30 = 0x7f0801f3. Frames 00 to 30
     * give 31 per shade, 62 IDs in all, ending at 0x7f080212.
     */
    public static final int ic_mr_button_connected_00_dark = 0x7f0801d5;

    public static final int ic_mr_button_connected_00_light = 0x7f0801d6;

    public static final int ic_mr_button_connected_01_dark = 0x7f0801d7;

    public static final int ic_mr_button_connected_01_light = 0x7f0801d8;

    public static final int ic_mr_button_connected_02_dark = 0x7f0801d9;

    public static final int ic_mr_button_connected_02_light = 0x7f0801da;

    public static final int ic_mr_button_connected_03_dark = 0x7f0801db;

    public static final int ic_mr_button_connected_03_light = 0x7f0801dc;

    public static final int ic_mr_button_connected_04_dark = 0x7f0801dd;

    public static final int ic_mr_button_connected_04_light = 0x7f0801de;

    public static final int ic_mr_button_connected_05_dark = 0x7f0801df;

    public static final int ic_mr_button_connected_05_light = 0x7f0801e0;

    public static final int ic_mr_button_connected_06_dark = 0x7f0801e1;

    public static final int ic_mr_button_connected_06_light = 0x7f0801e2;

    public static final int ic_mr_button_connected_07_dark = 0x7f0801e3;

    public static final int ic_mr_button_connected_07_light = 0x7f0801e4;

    public static final int ic_mr_button_connected_08_dark = 0x7f0801e5;

    public static final int ic_mr_button_connected_08_light = 0x7f0801e6;

    public static final int ic_mr_button_connected_09_dark = 0x7f0801e7;

    public static final int ic_mr_button_connected_09_light = 0x7f0801e8;

    public static final int ic_mr_button_connected_10_dark = 0x7f0801e9;

    public static final int ic_mr_button_connected_10_light = 0x7f0801ea;

    public static final int ic_mr_button_connected_11_dark = 0x7f0801eb;

    public static final int ic_mr_button_connected_11_light = 0x7f0801ec;

    public static final int ic_mr_button_connected_12_dark = 0x7f0801ed;

    public static final int ic_mr_button_connected_12_light = 0x7f0801ee;

    public static final int ic_mr_button_connected_13_dark = 0x7f0801ef;

    public static final int ic_mr_button_connected_13_light = 0x7f0801f0;

    public static final int ic_mr_button_connected_14_dark = 0x7f0801f1;

    public static final int ic_mr_button_connected_14_light = 0x7f0801f2;

    public static final int ic_mr_button_connected_15_dark = 0x7f0801f3;

    public static final int ic_mr_button_connected_15_light = 0x7f0801f4;

    public static final int ic_mr_button_connected_16_dark = 0x7f0801f5;

    public static final int ic_mr_button_connected_16_light = 0x7f0801f6;

    public static final int ic_mr_button_connected_17_dark = 0x7f0801f7;

    public static final int ic_mr_button_connected_17_light = 0x7f0801f8;

    public static final int ic_mr_button_connected_18_dark = 0x7f0801f9;

    public static final int ic_mr_button_connected_18_light = 0x7f0801fa;

    public static final int ic_mr_button_connected_19_dark = 0x7f0801fb;

    public static final int ic_mr_button_connected_19_light = 0x7f0801fc;

    public static final int ic_mr_button_connected_20_dark = 0x7f0801fd;

    public static final int ic_mr_button_connected_20_light = 0x7f0801fe;

    public static final int ic_mr_button_connected_21_dark = 0x7f0801ff;

    public static final int ic_mr_button_connected_21_light = 0x7f080200;

    public static final int ic_mr_button_connected_22_dark = 0x7f080201;

    public static final int ic_mr_button_connected_22_light = 0x7f080202;

    public static final int ic_mr_button_connected_23_dark = 0x7f080203;

    public static final int ic_mr_button_connected_23_light = 0x7f080204;

    public static final int ic_mr_button_connected_24_dark = 0x7f080205;

    public static final int ic_mr_button_connected_24_light = 0x7f080206;

    public static final int ic_mr_button_connected_25_dark = 0x7f080207;

    public static final int ic_mr_button_connected_25_light = 0x7f080208;

    public static final int ic_mr_button_connected_26_dark = 0x7f080209;

    public static final int ic_mr_button_connected_26_light = 0x7f08020a;

    public static final int ic_mr_button_connected_27_dark = 0x7f08020b;

    public static final int ic_mr_button_connected_27_light = 0x7f08020c;

    public static final int ic_mr_button_connected_28_dark = 0x7f08020d;

    public static final int ic_mr_button_connected_28_light = 0x7f08020e;

    public static final int ic_mr_button_connected_29_dark = 0x7f08020f;

    public static final int ic_mr_button_connected_29_light = 0x7f080210;

    public static final int ic_mr_button_connected_30_dark = 0x7f080211;

    public static final int ic_mr_button_connected_30_light = 0x7f080212;

    /**
     * The connecting run has the same shape and starts where the connected run ends. Frame NN dark
     * = 0x7f080213 + 2 × NN, which is the matching connected frame plus 62 (0x3e). For example,
     * 20_light = 0x7f080213 + 40 + 1 = 0x7f08023c.
     */
    public static final int ic_mr_button_connecting_00_dark = 0x7f080213;

    public static final int ic_mr_button_connecting_00_light = 0x7f080214;

    public static final int ic_mr_button_connecting_01_dark = 0x7f080215;

    public static final int ic_mr_button_connecting_01_light = 0x7f080216;

    public static final int ic_mr_button_connecting_02_dark = 0x7f080217;

    public static final int ic_mr_button_connecting_02_light = 0x7f080218;

    public static final int ic_mr_button_connecting_03_dark = 0x7f080219;

    public static final int ic_mr_button_connecting_03_light = 0x7f08021a;

    public static final int ic_mr_button_connecting_04_dark = 0x7f08021b;

    public static final int ic_mr_button_connecting_04_light = 0x7f08021c;

    public static final int ic_mr_button_connecting_05_dark = 0x7f08021d;

    public static final int ic_mr_button_connecting_05_light = 0x7f08021e;

    public static final int ic_mr_button_connecting_06_dark = 0x7f08021f;

    public static final int ic_mr_button_connecting_06_light = 0x7f080220;

    public static final int ic_mr_button_connecting_07_dark = 0x7f080221;

    public static final int ic_mr_button_connecting_07_light = 0x7f080222;

    public static final int ic_mr_button_connecting_08_dark = 0x7f080223;

    public static final int ic_mr_button_connecting_08_light = 0x7f080224;

    public static final int ic_mr_button_connecting_09_dark = 0x7f080225;

    public static final int ic_mr_button_connecting_09_light = 0x7f080226;

    public static final int ic_mr_button_connecting_10_dark = 0x7f080227;

    public static final int ic_mr_button_connecting_10_light = 0x7f080228;

    public static final int ic_mr_button_connecting_11_dark = 0x7f080229;

    public static final int ic_mr_button_connecting_11_light = 0x7f08022a;

    public static final int ic_mr_button_connecting_12_dark = 0x7f08022b;

    public static final int ic_mr_button_connecting_12_light = 0x7f08022c;

    public static final int ic_mr_button_connecting_13_dark = 0x7f08022d;

    public static final int ic_mr_button_connecting_13_light = 0x7f08022e;

    public static final int ic_mr_button_connecting_14_dark = 0x7f08022f;

    public static final int ic_mr_button_connecting_14_light = 0x7f080230;

    public static final int ic_mr_button_connecting_15_dark = 0x7f080231;

    public static final int ic_mr_button_connecting_15_light = 0x7f080232;

    public static final int ic_mr_button_connecting_16_dark = 0x7f080233;

    public static final int ic_mr_button_connecting_16_light = 0x7f080234;

    public static final int ic_mr_button_connecting_17_dark = 0x7f080235;

    public static final int ic_mr_button_connecting_17_light = 0x7f080236;

    public static final int ic_mr_button_connecting_18_dark = 0x7f080237;

    public static final int ic_mr_button_connecting_18_light = 0x7f080238;

    public static final int ic_mr_button_connecting_19_dark = 0x7f080239;

    public static final int ic_mr_button_connecting_19_light = 0x7f08023a;

    public static final int ic_mr_button_connecting_20_dark = 0x7f08023b;

    public static final int ic_mr_button_connecting_20_light = 0x7f08023c;

    public static final int ic_mr_button_connecting_21_dark = 0x7f08023d;

    public static final int ic_mr_button_connecting_21_light = 0x7f08023e;

    public static final int ic_mr_button_connecting_22_dark = 0x7f08023f;

    public static final int ic_mr_button_connecting_22_light = 0x7f080240;

    public static final int ic_mr_button_connecting_23_dark = 0x7f080241;

    public static final int ic_mr_button_connecting_23_light = 0x7f080242;

    public static final int ic_mr_button_connecting_24_dark = 0x7f080243;

    public static final int ic_mr_button_connecting_24_light = 0x7f080244;

    public static final int ic_mr_button_connecting_25_dark = 0x7f080245;

    public static final int ic_mr_button_connecting_25_light = 0x7f080246;

    public static final int ic_mr_button_connecting_26_dark = 0x7f080247;

    public static final int ic_mr_button_connecting_26_light = 0x7f080248;

    public static final int ic_mr_button_connecting_27_dark = 0x7f080249;

    public static final int ic_mr_button_connecting_27_light = 0x7f08024a;

    public static final int ic_mr_button_connecting_28_dark = 0x7f08024b;

    public static final int ic_mr_button_connecting_28_light = 0x7f08024c;

    public static final int ic_mr_button_connecting_29_dark = 0x7f08024d;

    public static final int ic_mr_button_connecting_29_light = 0x7f08024e;

    public static final int ic_mr_button_connecting_30_dark = 0x7f08024f;

    public static final int ic_mr_button_connecting_30_light = 0x7f080250;

    /**
     * connecting_30_light (0x7f080250) ends the two-stride runs, so any frame number above 30
     * would land on these disabled, disconnected and grey entries instead of a frame.
     */
    public static final int ic_mr_button_disabled_dark = 0x7f080251;

    public static final int ic_mr_button_disabled_light = 0x7f080252;

    public static final int ic_mr_button_disconnected_dark = 0x7f080253;

    public static final int ic_mr_button_disconnected_light = 0x7f080254;

    public static final int ic_mr_button_grey = 0x7f080255;

    public static final int ic_mtrl_chip_checked_black = 0x7f080256;

    public static final int ic_mtrl_chip_checked_circle = 0x7f080257;

    public static final int ic_mtrl_chip_close_circle = 0x7f080258;

    public static final int ic_vol_type_speaker_dark = 0x7f080259;

    public static final int ic_vol_type_speaker_group_dark = 0x7f08025a;

    public static final int ic_vol_type_speaker_group_light = 0x7f08025b;

    public static final int ic_vol_type_speaker_light = 0x7f08025c;

    public static final int ic_vol_type_tv_dark = 0x7f08025d;

    public static final int ic_vol_type_tv_light = 0x7f08025e;

    /**
     * icon (0x7f08025f) comes after every ic_ entry because '_' sorts below 'o'. launchericon
     * follows at 0x7f080260, and the lb_ entries start right after it.
     */
    public static final int icon = 0x7f08025f;

    public static final int launchericon = 0x7f080260;

    public static final int lb_action_bg = 0x7f080261;

    public static final int lb_action_bg_focused = 0x7f080262;

    public static final int lb_background = 0x7f080263;

    public static final int lb_card_foreground = 0x7f080264;

    public static final int lb_card_shadow_focused = 0x7f080265;

    public static final int lb_card_shadow_normal = 0x7f080266;

    public static final int lb_control_button_primary = 0x7f080267;

    public static final int lb_control_button_secondary = 0x7f080268;

    public static final int lb_headers_right_fading = 0x7f080269;

    public static final int lb_ic_actions_right_arrow = 0x7f08026a;

    public static final int lb_ic_cc = 0x7f08026b;

    public static final int lb_ic_fast_forward = 0x7f08026c;

    public static final int lb_ic_fast_rewind = 0x7f08026d;

    public static final int lb_ic_guidedactions_item_chevron = 0x7f08026e;

    public static final int lb_ic_hq = 0x7f08026f;

    public static final int lb_ic_in_app_search = 0x7f080270;

    public static final int lb_ic_loop = 0x7f080271;

    public static final int lb_ic_loop_one = 0x7f080272;

    public static final int lb_ic_more = 0x7f080273;

    public static final int lb_ic_nav_arrow = 0x7f080274;

    public static final int lb_ic_pause = 0x7f080275;

    public static final int lb_ic_pip = 0x7f080276;

    public static final int lb_ic_play = 0x7f080277;

    public static final int lb_ic_play_fit = 0x7f080278;

    public static final int lb_ic_playback_loop = 0x7f080279;

    public static final int lb_ic_replay = 0x7f08027a;

    public static final int lb_ic_sad_cloud = 0x7f08027b;

    public static final int lb_ic_search_mic = 0x7f08027c;

    public static final int lb_ic_search_mic_out = 0x7f08027d;

    public static final int lb_ic_shuffle = 0x7f08027e;

    public static final int lb_ic_skip_next = 0x7f08027f;

    public static final int lb_ic_skip_previous = 0x7f080280;

    public static final int lb_ic_stop = 0x7f080281;

    public static final int lb_ic_thumb_down = 0x7f080282;

    public static final int lb_ic_thumb_down_outline = 0x7f080283;

    public static final int lb_ic_thumb_up = 0x7f080284;

    public static final int lb_ic_thumb_up_outline = 0x7f080285;

    public static final int lb_in_app_search_bg = 0x7f080286;

    public static final int lb_in_app_search_shadow_focused = 0x7f080287;

    public static final int lb_in_app_search_shadow_normal = 0x7f080288;

    public static final int lb_onboarding_start_button_background = 0x7f080289;

    public static final int lb_playback_now_playing_bar = 0x7f08028a;

    public static final int lb_playback_progress_bar = 0x7f08028b;

    public static final int lb_search_orb = 0x7f08028c;

    public static final int lb_selectable_item_rounded_rect = 0x7f08028d;

    public static final int lb_speech_orb = 0x7f08028e;

    /**
     * In both dot pairs the plain name comes first and its _small variant is one higher: one at
     * 0x7f08028f with small at 0x7f080290, and two at 0x7f080291 with small at 0x7f080292.
     */
    public static final int lb_text_dot_one = 0x7f08028f;

    public static final int lb_text_dot_one_small = 0x7f080290;

    public static final int lb_text_dot_two = 0x7f080291;

    public static final int lb_text_dot_two_small = 0x7f080292;

    /**
     * mdw_calendar_day_background_color (0x7f080293) and stw_calendar_day_background_color
     * (0x7f080368) share a suffix but are distinct drawables with unrelated IDs. Swapping one
     * prefix for the other in code selects a different resource. The text_color pair (0x7f080294
     * and 0x7f080369) works the same way.
     */
    public static final int mdw_calendar_day_background_color = 0x7f080293;

    public static final int mdw_calendar_day_text_color = 0x7f080294;

    /**
     * mdw_checkbox_style (0x7f080295) and the plain checkbox_style (0x7f080068) are two separate
     * entries; nothing in this table links one to the other.
     */
    public static final int mdw_checkbox_style = 0x7f080295;

    public static final int mdw_connect_guide_dialog_description_frame = 0x7f080296;

    public static final int mdw_connect_guide_dialog_main_frame = 0x7f080297;

    public static final int mdw_edit_text = 0x7f080298;

    public static final int mdw_location_indicator_tutorial_frame = 0x7f080299;

    public static final int mdw_on_off_background = 0x7f08029a;

    public static final int mdw_route_list_border = 0x7f08029b;

    /**
     * mdw_send_watch_background (0x7f08029c) and stw_send_watch_background (0x7f080375) are
     * likewise independent. The same holds for mdw_setting_item_text_color (0x7f08029e) and
     * stw_setting_item_text_color (0x7f080376).
     */
    public static final int mdw_send_watch_background = 0x7f08029c;

    public static final int mdw_setting_item_background = 0x7f08029d;

    public static final int mdw_setting_item_text_color = 0x7f08029e;

    /**
     * The five_page entries sort as bottom, second_bottom, second_top, top (0x7f08029f to
     * 0x7f0802a2). That is neither top-down nor bottom-up order, so a row position cannot be
     * turned into an ID by adding an offset. The stw_ set at 0x7f080380 to 0x7f080383 has the same
     * order.
     */
    public static final int mdw_vertical_row_five_page_bottom = 0x7f08029f;

    public static final int mdw_vertical_row_five_page_second_bottom = 0x7f0802a0;

    public static final int mdw_vertical_row_five_page_second_top = 0x7f0802a1;

    public static final int mdw_vertical_row_five_page_top = 0x7f0802a2;

    /**
     * Four distinct names end in walkthrough_indicator: the mdw_ one (0x7f0802a3), the shape_ one
     * (0x7f080360), the stw_ one (0x7f080385) and the plain one (0x7f08038b). Each has its own ID.
     */
    public static final int mdw_walkthrough_indicator = 0x7f0802a3;

    /**
     * Each mr_button pair again has dark before light, one apart. mr_button_connected_dark
     * (0x7f0802a4) is a separate entry from the framed ic_mr_button_connected_00_dark
     * (0x7f0801d5), and this table records no tie between them.
     */
    public static final int mr_button_connected_dark = 0x7f0802a4;

    public static final int mr_button_connected_light = 0x7f0802a5;

    public static final int mr_button_connecting_dark = 0x7f0802a6;

    public static final int mr_button_connecting_light = 0x7f0802a7;

    public static final int mr_button_dark = 0x7f0802a8;

    public static final int mr_button_light = 0x7f0802a9;

    public static final int mr_dialog_close_dark = 0x7f0802aa;

    public static final int mr_dialog_close_light = 0x7f0802ab;

    public static final int mr_dialog_material_background_dark = 0x7f0802ac;

    public static final int mr_dialog_material_background_light = 0x7f0802ad;

    /**
     * mr_group_collapse (0x7f0802ae) and mr_group_expand (0x7f0802af) are single entries with
     * their own IDs. They are not part of the ic_group frame runs.
     */
    public static final int mr_group_collapse = 0x7f0802ae;

    public static final int mr_group_expand = 0x7f0802af;

    public static final int mr_media_pause_dark = 0x7f0802b0;

    public static final int mr_media_pause_light = 0x7f0802b1;

    public static final int mr_media_play_dark = 0x7f0802b2;

    public static final int mr_media_play_light = 0x7f0802b3;

    public static final int mr_media_stop_dark = 0x7f0802b4;

    public static final int mr_media_stop_light = 0x7f0802b5;

    public static final int mr_vol_type_audiotrack_dark = 0x7f0802b6;

    public static final int mr_vol_type_audiotrack_light = 0x7f0802b7;

    public static final int mtrl_snackbar_background = 0x7f0802b8;

    public static final int mtrl_tabs_default_indicator = 0x7f0802b9;

    public static final int navigation_empty_icon = 0x7f0802ba;

    /**
     * noimage_mapgrid (0x7f0802bb), qx_sb1_ms_mapgrid (0x7f0802d9) and qx_vn8_noimage (0x7f080322)
     * have overlapping names but are three unrelated IDs.
     */
    public static final int noimage_mapgrid = 0x7f0802bb;

    /**
     * The eleven notification_ entries fill 0x7f0802bc to 0x7f0802c6, with each shorter name ahead
     * of its extensions. For example, notification_bg (0x7f0802bd) precedes notification_bg_low
     * (0x7f0802be), which precedes bg_low_normal and bg_low_pressed.
     */
    public static final int notification_action_background = 0x7f0802bc;

    public static final int notification_bg = 0x7f0802bd;

    public static final int notification_bg_low = 0x7f0802be;

    public static final int notification_bg_low_normal = 0x7f0802bf;

    public static final int notification_bg_low_pressed = 0x7f0802c0;

    public static final int notification_bg_normal = 0x7f0802c1;

    public static final int notification_bg_normal_pressed = 0x7f0802c2;

    public static final int notification_icon_background = 0x7f0802c3;

    public static final int notification_template_icon_bg = 0x7f0802c4;

    public static final int notification_template_icon_low_bg = 0x7f0802c5;

    public static final int notification_tile_bg = 0x7f0802c6;

    public static final int notify_panel_notification_icon_bg = 0x7f0802c7;

    /**
     * Three checkbutton families exist. Only the qx_sb1_ms one (0x7f0802d7) and the qx_vn8 one
     * (0x7f0802eb) have an _on entry, and in each case it sits one above the plain entry.
     */
    public static final int qx_gx7_checkbutton = 0x7f0802c8;

    public static final int qx_md1_diff_base = 0x7f0802c9;

    public static final int qx_md1_diff_base_blue = 0x7f0802ca;

    public static final int qx_md1_diff_base_green = 0x7f0802cb;

    public static final int qx_md1_sw_btn_all = 0x7f0802cc;

    public static final int qx_md1_sw_btn_zoom = 0x7f0802cd;

    /**
     * The md1 point icons are not contiguous. qx_md1_sw_icon_target (0x7f0802d1) sorts between
     * greenpoint (0x7f0802d0) and yellowpoint (0x7f0802d2), so yellowpoint is two after greenpoint
     * while blue, gray and green are one apart.
     */
    public static final int qx_md1_sw_icon_bluepoint = 0x7f0802ce;

    public static final int qx_md1_sw_icon_graypoint = 0x7f0802cf;

    public static final int qx_md1_sw_icon_greenpoint = 0x7f0802d0;

    public static final int qx_md1_sw_icon_target = 0x7f0802d1;

    public static final int qx_md1_sw_icon_yellowpoint = 0x7f0802d2;

    public static final int qx_md1_sw_listicon_fastestlap = 0x7f0802d3;

    public static final int qx_r500_switch_compat = 0x7f0802d4;

    public static final int qx_sa8_icon_stopwatch_log_list = 0x7f0802d5;

    public static final int qx_sa8_icon_stopwatch_log_select = 0x7f0802d6;

    public static final int qx_sb1_ms_checkbutton = 0x7f0802d7;

    public static final int qx_sb1_ms_checkbutton_on = 0x7f0802d8;

    public static final int qx_sb1_ms_mapgrid = 0x7f0802d9;

    public static final int qx_sb1_ms_search_icon = 0x7f0802da;

    public static final int qx_sb1_tab_bg = 0x7f0802db;

    public static final int qx_sb1_tab_bg_active = 0x7f0802dc;

    public static final int qx_sb1_walk_point_off = 0x7f0802dd;

    public static final int qx_sb1_walk_point_on = 0x7f0802de;

    public static final int qx_sd9_point_icon = 0x7f0802df;

    public static final int qx_vn8_album_tab = 0x7f0802e0;

    public static final int qx_vn8_altitude_select01 = 0x7f0802e1;

    public static final int qx_vn8_altitude_select02 = 0x7f0802e2;

    public static final int qx_vn8_bg = 0x7f0802e3;

    public static final int qx_vn8_black_arrow = 0x7f0802e4;

    public static final int qx_vn8_btn_mapchange = 0x7f0802e5;

    /**
     * In each next/prev pair "next" sorts first, so cal_btn_next is 0x7f0802e6 and cal_btn_prev is
     * 0x7f0802e7. The pager entries show the same order later.
     */
    public static final int qx_vn8_cal_btn_next = 0x7f0802e6;

    public static final int qx_vn8_cal_btn_prev = 0x7f0802e7;

    public static final int qx_vn8_cal_icon_trekking = 0x7f0802e8;

    public static final int qx_vn8_calender_kaldot = 0x7f0802e9;

    public static final int qx_vn8_calender_kaldotline = 0x7f0802ea;

    public static final int qx_vn8_checkbutton = 0x7f0802eb;

    public static final int qx_vn8_checkbutton_on = 0x7f0802ec;

    public static final int qx_vn8_close_icon = 0x7f0802ed;

    /**
     * Digit faces 00 to 09 alternate with their _green twins, so qx_vn8_face_NN = 0x7f0802ee + 2 ×
     * NN and the green entry is one higher. For example, face_07 = 0x7f0802ee + 14 = 0x7f0802fc
     * and face_07_green = 0x7f0802fd.
     */
    public static final int qx_vn8_face_00 = 0x7f0802ee;

    public static final int qx_vn8_face_00_green = 0x7f0802ef;

    public static final int qx_vn8_face_01 = 0x7f0802f0;

    public static final int qx_vn8_face_01_green = 0x7f0802f1;

    public static final int qx_vn8_face_02 = 0x7f0802f2;

    public static final int qx_vn8_face_02_green = 0x7f0802f3;

    public static final int qx_vn8_face_03 = 0x7f0802f4;

    public static final int qx_vn8_face_03_green = 0x7f0802f5;

    public static final int qx_vn8_face_04 = 0x7f0802f6;

    public static final int qx_vn8_face_04_green = 0x7f0802f7;

    public static final int qx_vn8_face_05 = 0x7f0802f8;

    public static final int qx_vn8_face_05_green = 0x7f0802f9;

    public static final int qx_vn8_face_06 = 0x7f0802fa;

    public static final int qx_vn8_face_06_green = 0x7f0802fb;

    public static final int qx_vn8_face_07 = 0x7f0802fc;

    public static final int qx_vn8_face_07_green = 0x7f0802fd;

    public static final int qx_vn8_face_08 = 0x7f0802fe;

    public static final int qx_vn8_face_08_green = 0x7f0802ff;

    public static final int qx_vn8_face_09 = 0x7f080300;

    public static final int qx_vn8_face_09_green = 0x7f080301;

    /**
     * After face_09_green (0x7f080301) the stride of two continues through the remaining suffixes
     * in character order: colon, dot, dst, fr, mo, p, sa, su, th, tu, we. The p pair therefore
     * sits at 0x7f08030c, between mo (0x7f08030a) and sa (0x7f08030e), and we_green closes the run
     * at 0x7f080317.
     */
    public static final int qx_vn8_face_colon = 0x7f080302;

    public static final int qx_vn8_face_colon_green = 0x7f080303;

    public static final int qx_vn8_face_dot = 0x7f080304;

    public static final int qx_vn8_face_dot_green = 0x7f080305;

    public static final int qx_vn8_face_dst = 0x7f080306;

    public static final int qx_vn8_face_dst_green = 0x7f080307;

    public static final int qx_vn8_face_fr = 0x7f080308;

    public static final int qx_vn8_face_fr_green = 0x7f080309;

    public static final int qx_vn8_face_mo = 0x7f08030a;

    public static final int qx_vn8_face_mo_green = 0x7f08030b;

    public static final int qx_vn8_face_p = 0x7f08030c;

    public static final int qx_vn8_face_p_green = 0x7f08030d;

    public static final int qx_vn8_face_sa = 0x7f08030e;

    public static final int qx_vn8_face_sa_green = 0x7f08030f;

    public static final int qx_vn8_face_su = 0x7f080310;

    public static final int qx_vn8_face_su_green = 0x7f080311;

    public static final int qx_vn8_face_th = 0x7f080312;

    public static final int qx_vn8_face_th_green = 0x7f080313;

    public static final int qx_vn8_face_tu = 0x7f080314;

    public static final int qx_vn8_face_tu_green = 0x7f080315;

    public static final int qx_vn8_face_we = 0x7f080316;

    public static final int qx_vn8_face_we_green = 0x7f080317;

    public static final int qx_vn8_figure_gps = 0x7f080318;

    public static final int qx_vn8_goal = 0x7f080319;

    /**
     * Three pin families exist: graph_pin (0x7f08031a to 0x7f08031c), pin (0x7f080326 and
     * 0x7f080327) and timeline_pin (0x7f08032e to 0x7f080331). In each family goal sorts before
     * start, and the plain graph and timeline pins come ahead of their suffixed entries.
     */
    public static final int qx_vn8_graph_pin = 0x7f08031a;

    public static final int qx_vn8_graph_pin_goal = 0x7f08031b;

    public static final int qx_vn8_graph_pin_start = 0x7f08031c;

    public static final int qx_vn8_map_pin_cam = 0x7f08031d;

    public static final int qx_vn8_map_slides_arrow_left = 0x7f08031e;

    public static final int qx_vn8_map_slides_arrow_right = 0x7f08031f;

    public static final int qx_vn8_map_slides_bg = 0x7f080320;

    public static final int qx_vn8_ms_map = 0x7f080321;

    public static final int qx_vn8_noimage = 0x7f080322;

    /**
     * The pager entries run active, next, prev (0x7f080323 to 0x7f080325), so next again comes
     * before prev.
     */
    public static final int qx_vn8_pager_active = 0x7f080323;

    public static final int qx_vn8_pager_next = 0x7f080324;

    public static final int qx_vn8_pager_prev = 0x7f080325;

    public static final int qx_vn8_pin_goal = 0x7f080326;

    public static final int qx_vn8_pin_start = 0x7f080327;

    public static final int qx_vn8_point = 0x7f080328;

    public static final int qx_vn8_point_icon = 0x7f080329;

    public static final int qx_vn8_results_activity_bg_img = 0x7f08032a;

    public static final int qx_vn8_sell_icon_slash = 0x7f08032b;

    public static final int qx_vn8_timeline_album_more_btn = 0x7f08032c;

    public static final int qx_vn8_timeline_label_highest = 0x7f08032d;

    public static final int qx_vn8_timeline_pin = 0x7f08032e;

    public static final int qx_vn8_timeline_pin_circle = 0x7f08032f;

    public static final int qx_vn8_timeline_pin_goal = 0x7f080330;

    public static final int qx_vn8_timeline_pin_start = 0x7f080331;

    public static final int qx_vn8_titleshape = 0x7f080332;

    public static final int qx_vn8_titleshape_pic = 0x7f080333;

    public static final int qx_vn8_watch_base = 0x7f080334;

    public static final int qx_vn8_watch_base_lcd_green = 0x7f080335;

    public static final int qx_vn8_watch_bg = 0x7f080336;

    public static final int qx_vn8_watch_bg_wt = 0x7f080337;

    public static final int qx_vn8_watch_c_green = 0x7f080338;

    /**
     * qx_vn8_watch_guide_btnsN = 0x7f080338 + N for N from 1 to 5; for example, btns3 =
     * 0x7f08033b. N = 0 would give qx_vn8_watch_c_green instead. btnsr follows at 0x7f08033e
     * because letters sort above digits.
     */
    public static final int qx_vn8_watch_guide_btns1 = 0x7f080339;

    public static final int qx_vn8_watch_guide_btns2 = 0x7f08033a;

    public static final int qx_vn8_watch_guide_btns3 = 0x7f08033b;

    public static final int qx_vn8_watch_guide_btns4 = 0x7f08033c;

    public static final int qx_vn8_watch_guide_btns5 = 0x7f08033d;

    public static final int qx_vn8_watch_guide_btnsr = 0x7f08033e;

    /**
     * The h, m and s hand entries come in alphabetical order, each with a _white twin one above.
     * The k-th plain hand (k = 0 for h, 1 for m, 2 for s) is 0x7f08033f + 2k, so the s hand is
     * 0x7f080343 and its white twin is 0x7f080344.
     */
    public static final int qx_vn8_watch_hand_main_h = 0x7f08033f;

    public static final int qx_vn8_watch_hand_main_h_white = 0x7f080340;

    public static final int qx_vn8_watch_hand_main_m = 0x7f080341;

    public static final int qx_vn8_watch_hand_main_m_white = 0x7f080342;

    public static final int qx_vn8_watch_hand_main_s = 0x7f080343;

    public static final int qx_vn8_watch_hand_main_s_white = 0x7f080344;

    public static final int qx_vn8_watch_mojiban = 0x7f080345;

    public static final int qx_vn8_watch_r_green = 0x7f080346;

    /**
     * tokiji, tokiji_white and tokiji_white2 take 0x7f080347 to 0x7f080349, with each longer name
     * one above the name it extends.
     */
    public static final int qx_vn8_watch_tokiji = 0x7f080347;

    public static final int qx_vn8_watch_tokiji_white = 0x7f080348;

    public static final int qx_vn8_watch_tokiji_white2 = 0x7f080349;

    public static final int qx_vn8_zure_line = 0x7f08034a;

    public static final int rm_gradient_pager = 0x7f08034b;

    public static final int rm_rote_create_input_data_checkbox_style = 0x7f08034c;

    public static final int rm_route_create_set_point_frame = 0x7f08034d;

    /**
     * rm_route_list_border (0x7f08034e) and mdw_route_list_border (0x7f08029b) share a suffix but
     * are separate drawables.
     */
    public static final int rm_route_list_border = 0x7f08034e;

    public static final int rm_shape_rounded_corners = 0x7f08034f;

    /**
     * rmw_shape_edittext_output (0x7f080350) comes after every rm_ entry because '_' sorts below
     * 'w'.
     */
    public static final int rmw_shape_edittext_output = 0x7f080350;

    public static final int route_create_input_data_text = 0x7f080351;

    public static final int search_list_btn_cancel = 0x7f080352;

    public static final int search_list_btn_ok = 0x7f080353;

    /**
     * search_tab_frame_backgroud and its _active and _unselected variants take 0x7f080354 to
     * 0x7f080356, base name first. They are independent of tab_background (0x7f080386) and
     * qx_sb1_tab_bg (0x7f0802db).
     */
    public static final int search_tab_frame_backgroud = 0x7f080354;

    public static final int search_tab_frame_backgroud_active = 0x7f080355;

    public static final int search_tab_frame_backgroud_unselected = 0x7f080356;

    public static final int selected_group_frame = 0x7f080357;

    public static final int shape_edittext_input = 0x7f080358;

    public static final int shape_group_combination_edit = 0x7f080359;

    public static final int shape_my_spot_circle = 0x7f08035a;

    public static final int shape_search_bar = 0x7f08035b;

    public static final int shape_search_cursor = 0x7f08035c;

    public static final int shape_search_suggestions = 0x7f08035d;

    public static final int shape_search_suggestions_member = 0x7f08035e;

    public static final int shape_stamp_location_edit = 0x7f08035f;

    public static final int shape_walkthrough_indicator = 0x7f080360;

    public static final int shape_walkthrough_indicator_active = 0x7f080361;

    public static final int shape_walkthrough_pager = 0x7f080362;

    public static final int splash_screen = 0x7f080363;

    /**
     * The share background (0x7f080364) is followed by the fb, in and tw button entries at
     * 0x7f080365 to 0x7f080367 in character order.
     */
    public static final int stw_button_share_background = 0x7f080364;

    public static final int stw_button_share_fb = 0x7f080365;

    public static final int stw_button_share_in = 0x7f080366;

    public static final int stw_button_share_tw = 0x7f080367;

    public static final int stw_calendar_day_background_color = 0x7f080368;

    public static final int stw_calendar_day_text_color = 0x7f080369;

    public static final int stw_dialog_background = 0x7f08036a;

    public static final int stw_edit_list_checkbox = 0x7f08036b;

    public static final int stw_interval_detail_item_text_color = 0x7f08036c;

    public static final int stw_interval_list_item_background = 0x7f08036d;

    /**
     * The four interval selector backgrounds sort as rest, rush, work_a, work_b (0x7f08036e to
     * 0x7f080371); nothing here ties them to any other numbering.
     */
    public static final int stw_interval_time_selector_background_rest = 0x7f08036e;

    public static final int stw_interval_time_selector_background_rush = 0x7f08036f;

    public static final int stw_interval_time_selector_background_work_a = 0x7f080370;

    public static final int stw_interval_time_selector_background_work_b = 0x7f080371;

    public static final int stw_list_no_data_pop_background = 0x7f080372;

    public static final int stw_select_time_bottom = 0x7f080373;

    public static final int stw_select_time_top = 0x7f080374;

    public static final int stw_send_watch_background = 0x7f080375;

    public static final int stw_setting_item_text_color = 0x7f080376;

    public static final int stw_sns_take_in_background = 0x7f080377;

    public static final int stw_sns_take_in_text_color = 0x7f080378;

    public static final int stw_stopwatch_detail_list_item_background = 0x7f080379;

    public static final int stw_tab_share_button_backgraund = 0x7f08037a;

    public static final int stw_tab_skew_background = 0x7f08037b;

    public static final int stw_target_image_background = 0x7f08037c;

    public static final int stw_target_time_settings_label_total_text_color = 0x7f08037d;

    public static final int stw_target_time_settings_list_item_no_text_color = 0x7f08037e;

    public static final int stw_target_time_settings_list_item_split_text_color = 0x7f08037f;

    public static final int stw_vertical_row_five_page_bottom = 0x7f080380;

    public static final int stw_vertical_row_five_page_second_bottom = 0x7f080381;

    public static final int stw_vertical_row_five_page_second_top = 0x7f080382;

    public static final int stw_vertical_row_five_page_top = 0x7f080383;

    public static final int stw_view_activity_detail_map_cant_use = 0x7f080384;

    public static final int stw_walkthrough_indicator = 0x7f080385;

    /**
     * tab_background (0x7f080386) and tab_background_active (0x7f080387) follow the base-first
     * pattern of the other state pairs.
     */
    public static final int tab_background = 0x7f080386;

    public static final int tab_background_active = 0x7f080387;

    /**
     * Unlike the abc_ holo pairs, which also put dark first, this dark/light pair sits near the
     * end of the table at 0x7f080388 and 0x7f080389 because of its leading "t".
     */
    public static final int tooltip_frame_dark = 0x7f080388;

    public static final int tooltip_frame_light = 0x7f080389;

    public static final int transparameter = 0x7f08038a;

    public static final int walkthrough_indicator = 0x7f08038b;

    /**
     * whitethumb holds the highest ID, entry 0x038c = 908. With the lowest entry at 6, the table
     * spans 908 − 6 + 1 = 903 entries, one per field, so no two fields share a value and no index
     * in between is skipped.
     */
    public static final int whitethumb = 0x7f08038c;
}
