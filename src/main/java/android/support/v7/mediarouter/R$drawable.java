/*
 * Holds integer handles for drawable resources, one public static final int per image, so other
 * code can name a drawable by a constant instead of by a literal number. A caller passes one of
 * these values to the platform's resource lookup (for example Resources.getDrawable or a compat
 * helper), which returns the matching drawable. The class has no methods and no mutable state, so
 * there is no call order to keep. Values are unique and strictly increase from the first field to
 * the last, in the same order as the field names sort, with runs of consecutive numbers broken by
 * gaps.
 */
package android.support.v7.mediarouter;

/**
 * Declared final and holding only constants, so nothing is meant to extend it or hold an instance
 * of it. Because each field is a static final int set to a literal, Java treats it as a
 * compile-time constant and copies the number into every class that reads it. A changed value here
 * therefore reaches a caller only when that caller is compiled again; a caller compiled earlier
 * keeps the old number and may load the wrong drawable or fail the lookup.
 */
public final class R$drawable
{
    /**
     * Opens a run of 84 constants, from here through abc_vector_test, that is dense: the values go
     * from 2131230726 to 2131230809 in steps of exactly one, so 2131230809 minus 2131230726 plus
     * one gives the 84 fields in the run. Each value is positive and non-zero, so none of them
     * collides with the zero that resource lookups commonly treat as no resource.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * The _000 and _015 suffixes are only part of each name; the code sets no relation between the
     * suffix and the value. These two fields sit next to each other as 2131230730 and 2131230731
     * because their names sort that way, not because of the suffix digits.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    /**
     * As with the check and radio entries above, the digit groups 00001 and 00012 are only text in
     * the names. The values are simply the next two in the run, 2131230737 and 2131230738.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    /**
     * From here through abc_ic_voice_search_api_material the names share the abc_ic_ prefix. The
     * size suffixes such as 16dp, 36dp and 48dp do not change how values are assigned; for example
     * abc_ic_star_black_16dp is 2131230757 and abc_ic_star_black_36dp is 2131230758, one apart.
     */
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    /**
     * Names ending in _dark and _light come in pairs here and sit next to each other only because
     * "dark" sorts before "light". Code that picks one by theme must use the two separate
     * constants; nothing in this class links a dark value to its light partner except that, in
     * this run, light equals dark plus one.
     */
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    /**
     * Last value of the dense first run, 2131230809. The next field, ic_audiotrack_dark, is
     * 2131231147, a jump of 338, and no field in this class holds any value in between.
     */
    public static final int abc_vector_test = 2131230809;
    public static final int ic_audiotrack_dark = 2131231147;
    public static final int ic_audiotrack_light = 2131231148;
    public static final int ic_dialog_close_dark = 2131231149;
    public static final int ic_dialog_close_light = 2131231150;
    /**
     * Sixteen collapse constants, suffixes _00 to _15, take 2131231151 to 2131231166 in order.
     * Because the run is dense, in this class the value for suffix n equals 2131231151 plus n; for
     * example _09 gives 2131231151 plus 9, which is 2131231160, as declared. A frame list built by
     * hand must still name each field, since only this listing fixes the numbers.
     */
    public static final int ic_group_collapse_00 = 2131231151;
    public static final int ic_group_collapse_01 = 2131231152;
    public static final int ic_group_collapse_02 = 2131231153;
    public static final int ic_group_collapse_03 = 2131231154;
    public static final int ic_group_collapse_04 = 2131231155;
    public static final int ic_group_collapse_05 = 2131231156;
    public static final int ic_group_collapse_06 = 2131231157;
    public static final int ic_group_collapse_07 = 2131231158;
    public static final int ic_group_collapse_08 = 2131231159;
    public static final int ic_group_collapse_09 = 2131231160;
    public static final int ic_group_collapse_10 = 2131231161;
    public static final int ic_group_collapse_11 = 2131231162;
    public static final int ic_group_collapse_12 = 2131231163;
    public static final int ic_group_collapse_13 = 2131231164;
    public static final int ic_group_collapse_14 = 2131231165;
    public static final int ic_group_collapse_15 = 2131231166;
    /**
     * The sixteen expand constants follow right after the collapse ones, from 2131231167 for _00
     * to 2131231182 for _15. Suffix n maps to 2131231167 plus n; for example _15 gives 2131231182.
     * Indexing past _15 in either set would land on an unrelated field's value rather than a
     * further frame.
     */
    public static final int ic_group_expand_00 = 2131231167;
    public static final int ic_group_expand_01 = 2131231168;
    public static final int ic_group_expand_02 = 2131231169;
    public static final int ic_group_expand_03 = 2131231170;
    public static final int ic_group_expand_04 = 2131231171;
    public static final int ic_group_expand_05 = 2131231172;
    public static final int ic_group_expand_06 = 2131231173;
    public static final int ic_group_expand_07 = 2131231174;
    public static final int ic_group_expand_08 = 2131231175;
    public static final int ic_group_expand_09 = 2131231176;
    public static final int ic_group_expand_10 = 2131231177;
    public static final int ic_group_expand_11 = 2131231178;
    public static final int ic_group_expand_12 = 2131231179;
    public static final int ic_group_expand_13 = 2131231180;
    public static final int ic_group_expand_14 = 2131231181;
    public static final int ic_group_expand_15 = 2131231182;
    /**
     * Media pause, play and stop images each have a dark and a light constant, again adjacent
     * because of name order. These six values, 2131231183 to 2131231188, are also dense.
     */
    public static final int ic_media_pause_dark = 2131231183;
    public static final int ic_media_pause_light = 2131231184;
    public static final int ic_media_play_dark = 2131231185;
    public static final int ic_media_play_light = 2131231186;
    public static final int ic_media_stop_dark = 2131231187;
    public static final int ic_media_stop_light = 2131231188;
    /**
     * The connected frames, suffixes _00 to _30, give 31 frames with a dark and a light value
     * each, 62 fields in all. Dark and light alternate, so dark for frame n is 2131231189 plus 2n
     * and light is one more. For example frame 10 gives 2131231189 plus 20, which is 2131231209
     * for _10_dark, and 2131231210 for _10_light, matching the fields below.
     */
    public static final int ic_mr_button_connected_00_dark = 2131231189;
    public static final int ic_mr_button_connected_00_light = 2131231190;
    public static final int ic_mr_button_connected_01_dark = 2131231191;
    public static final int ic_mr_button_connected_01_light = 2131231192;
    public static final int ic_mr_button_connected_02_dark = 2131231193;
    public static final int ic_mr_button_connected_02_light = 2131231194;
    public static final int ic_mr_button_connected_03_dark = 2131231195;
    public static final int ic_mr_button_connected_03_light = 2131231196;
    public static final int ic_mr_button_connected_04_dark = 2131231197;
    public static final int ic_mr_button_connected_04_light = 2131231198;
    public static final int ic_mr_button_connected_05_dark = 2131231199;
    public static final int ic_mr_button_connected_05_light = 2131231200;
    public static final int ic_mr_button_connected_06_dark = 2131231201;
    public static final int ic_mr_button_connected_06_light = 2131231202;
    public static final int ic_mr_button_connected_07_dark = 2131231203;
    public static final int ic_mr_button_connected_07_light = 2131231204;
    public static final int ic_mr_button_connected_08_dark = 2131231205;
    public static final int ic_mr_button_connected_08_light = 2131231206;
    public static final int ic_mr_button_connected_09_dark = 2131231207;
    public static final int ic_mr_button_connected_09_light = 2131231208;
    public static final int ic_mr_button_connected_10_dark = 2131231209;
    public static final int ic_mr_button_connected_10_light = 2131231210;
    public static final int ic_mr_button_connected_11_dark = 2131231211;
    public static final int ic_mr_button_connected_11_light = 2131231212;
    public static final int ic_mr_button_connected_12_dark = 2131231213;
    public static final int ic_mr_button_connected_12_light = 2131231214;
    public static final int ic_mr_button_connected_13_dark = 2131231215;
    public static final int ic_mr_button_connected_13_light = 2131231216;
    public static final int ic_mr_button_connected_14_dark = 2131231217;
    public static final int ic_mr_button_connected_14_light = 2131231218;
    public static final int ic_mr_button_connected_15_dark = 2131231219;
    public static final int ic_mr_button_connected_15_light = 2131231220;
    public static final int ic_mr_button_connected_16_dark = 2131231221;
    public static final int ic_mr_button_connected_16_light = 2131231222;
    public static final int ic_mr_button_connected_17_dark = 2131231223;
    public static final int ic_mr_button_connected_17_light = 2131231224;
    public static final int ic_mr_button_connected_18_dark = 2131231225;
    public static final int ic_mr_button_connected_18_light = 2131231226;
    public static final int ic_mr_button_connected_19_dark = 2131231227;
    public static final int ic_mr_button_connected_19_light = 2131231228;
    public static final int ic_mr_button_connected_20_dark = 2131231229;
    public static final int ic_mr_button_connected_20_light = 2131231230;
    public static final int ic_mr_button_connected_21_dark = 2131231231;
    public static final int ic_mr_button_connected_21_light = 2131231232;
    public static final int ic_mr_button_connected_22_dark = 2131231233;
    public static final int ic_mr_button_connected_22_light = 2131231234;
    public static final int ic_mr_button_connected_23_dark = 2131231235;
    public static final int ic_mr_button_connected_23_light = 2131231236;
    public static final int ic_mr_button_connected_24_dark = 2131231237;
    public static final int ic_mr_button_connected_24_light = 2131231238;
    public static final int ic_mr_button_connected_25_dark = 2131231239;
    public static final int ic_mr_button_connected_25_light = 2131231240;
    public static final int ic_mr_button_connected_26_dark = 2131231241;
    public static final int ic_mr_button_connected_26_light = 2131231242;
    public static final int ic_mr_button_connected_27_dark = 2131231243;
    public static final int ic_mr_button_connected_27_light = 2131231244;
    public static final int ic_mr_button_connected_28_dark = 2131231245;
    public static final int ic_mr_button_connected_28_light = 2131231246;
    public static final int ic_mr_button_connected_29_dark = 2131231247;
    public static final int ic_mr_button_connected_29_light = 2131231248;
    public static final int ic_mr_button_connected_30_dark = 2131231249;
    public static final int ic_mr_button_connected_30_light = 2131231250;
    /**
     * The connecting frames repeat the connected layout with the same 31 suffixes and alternating
     * dark and light, starting at 2131231251, right after the last connected value 2131231250.
     * Dark for frame n is 2131231251 plus 2n; frame 30 gives 2131231251 plus 60, which is
     * 2131231311 for _30_dark, and 2131231312 for _30_light.
     */
    public static final int ic_mr_button_connecting_00_dark = 2131231251;
    public static final int ic_mr_button_connecting_00_light = 2131231252;
    public static final int ic_mr_button_connecting_01_dark = 2131231253;
    public static final int ic_mr_button_connecting_01_light = 2131231254;
    public static final int ic_mr_button_connecting_02_dark = 2131231255;
    public static final int ic_mr_button_connecting_02_light = 2131231256;
    public static final int ic_mr_button_connecting_03_dark = 2131231257;
    public static final int ic_mr_button_connecting_03_light = 2131231258;
    public static final int ic_mr_button_connecting_04_dark = 2131231259;
    public static final int ic_mr_button_connecting_04_light = 2131231260;
    public static final int ic_mr_button_connecting_05_dark = 2131231261;
    public static final int ic_mr_button_connecting_05_light = 2131231262;
    public static final int ic_mr_button_connecting_06_dark = 2131231263;
    public static final int ic_mr_button_connecting_06_light = 2131231264;
    public static final int ic_mr_button_connecting_07_dark = 2131231265;
    public static final int ic_mr_button_connecting_07_light = 2131231266;
    public static final int ic_mr_button_connecting_08_dark = 2131231267;
    public static final int ic_mr_button_connecting_08_light = 2131231268;
    public static final int ic_mr_button_connecting_09_dark = 2131231269;
    public static final int ic_mr_button_connecting_09_light = 2131231270;
    public static final int ic_mr_button_connecting_10_dark = 2131231271;
    public static final int ic_mr_button_connecting_10_light = 2131231272;
    public static final int ic_mr_button_connecting_11_dark = 2131231273;
    public static final int ic_mr_button_connecting_11_light = 2131231274;
    public static final int ic_mr_button_connecting_12_dark = 2131231275;
    public static final int ic_mr_button_connecting_12_light = 2131231276;
    public static final int ic_mr_button_connecting_13_dark = 2131231277;
    public static final int ic_mr_button_connecting_13_light = 2131231278;
    public static final int ic_mr_button_connecting_14_dark = 2131231279;
    public static final int ic_mr_button_connecting_14_light = 2131231280;
    public static final int ic_mr_button_connecting_15_dark = 2131231281;
    public static final int ic_mr_button_connecting_15_light = 2131231282;
    public static final int ic_mr_button_connecting_16_dark = 2131231283;
    public static final int ic_mr_button_connecting_16_light = 2131231284;
    public static final int ic_mr_button_connecting_17_dark = 2131231285;
    public static final int ic_mr_button_connecting_17_light = 2131231286;
    public static final int ic_mr_button_connecting_18_dark = 2131231287;
    public static final int ic_mr_button_connecting_18_light = 2131231288;
    public static final int ic_mr_button_connecting_19_dark = 2131231289;
    public static final int ic_mr_button_connecting_19_light = 2131231290;
    public static final int ic_mr_button_connecting_20_dark = 2131231291;
    public static final int ic_mr_button_connecting_20_light = 2131231292;
    public static final int ic_mr_button_connecting_21_dark = 2131231293;
    public static final int ic_mr_button_connecting_21_light = 2131231294;
    public static final int ic_mr_button_connecting_22_dark = 2131231295;
    public static final int ic_mr_button_connecting_22_light = 2131231296;
    public static final int ic_mr_button_connecting_23_dark = 2131231297;
    public static final int ic_mr_button_connecting_23_light = 2131231298;
    public static final int ic_mr_button_connecting_24_dark = 2131231299;
    public static final int ic_mr_button_connecting_24_light = 2131231300;
    public static final int ic_mr_button_connecting_25_dark = 2131231301;
    public static final int ic_mr_button_connecting_25_light = 2131231302;
    public static final int ic_mr_button_connecting_26_dark = 2131231303;
    public static final int ic_mr_button_connecting_26_light = 2131231304;
    public static final int ic_mr_button_connecting_27_dark = 2131231305;
    public static final int ic_mr_button_connecting_27_light = 2131231306;
    public static final int ic_mr_button_connecting_28_dark = 2131231307;
    public static final int ic_mr_button_connecting_28_light = 2131231308;
    public static final int ic_mr_button_connecting_29_dark = 2131231309;
    public static final int ic_mr_button_connecting_29_light = 2131231310;
    public static final int ic_mr_button_connecting_30_dark = 2131231311;
    public static final int ic_mr_button_connecting_30_light = 2131231312;
    /**
     * Disabled and disconnected each have a dark and light value, 2131231313 to 2131231316.
     * ic_mr_button_grey, 2131231317, is the only one of these with no dark or light partner.
     */
    public static final int ic_mr_button_disabled_dark = 2131231313;
    public static final int ic_mr_button_disabled_light = 2131231314;
    public static final int ic_mr_button_disconnected_dark = 2131231315;
    public static final int ic_mr_button_disconnected_light = 2131231316;
    public static final int ic_mr_button_grey = 2131231317;
    /**
     * The values skip 2131231318 to 2131231320; no field here uses them. Within this group, pure
     * name order puts speaker_group_dark and speaker_group_light between speaker_dark and
     * speaker_light. So speaker_dark is 2131231321 and speaker_light is 2131231324, three apart,
     * not one, and the plus-one rule between partners does not hold here.
     */
    public static final int ic_vol_type_speaker_dark = 2131231321;
    public static final int ic_vol_type_speaker_group_dark = 2131231322;
    public static final int ic_vol_type_speaker_group_light = 2131231323;
    public static final int ic_vol_type_speaker_light = 2131231324;
    public static final int ic_vol_type_tv_dark = 2131231325;
    public static final int ic_vol_type_tv_light = 2131231326;
    /**
     * A gap follows: 2131231326 jumps to 2131231396, with no field in between. The mr_ run then
     * stays dense from 2131231396 to 2131231415, 20 fields. Names here have no frame numbers; each
     * state has a single dark and light pair instead of the numbered sets above.
     */
    public static final int mr_button_connected_dark = 2131231396;
    public static final int mr_button_connected_light = 2131231397;
    public static final int mr_button_connecting_dark = 2131231398;
    public static final int mr_button_connecting_light = 2131231399;
    public static final int mr_button_dark = 2131231400;
    public static final int mr_button_light = 2131231401;
    public static final int mr_dialog_close_dark = 2131231402;
    public static final int mr_dialog_close_light = 2131231403;
    public static final int mr_dialog_material_background_dark = 2131231404;
    public static final int mr_dialog_material_background_light = 2131231405;
    /**
     * mr_group_collapse and mr_group_expand, 2131231406 and 2131231407, are single values with no
     * dark or light form. They are distinct from the sixteen numbered ic_group_collapse and
     * ic_group_expand frames; selecting one never picks a frame.
     */
    public static final int mr_group_collapse = 2131231406;
    public static final int mr_group_expand = 2131231407;
    public static final int mr_media_pause_dark = 2131231408;
    public static final int mr_media_pause_light = 2131231409;
    public static final int mr_media_play_dark = 2131231410;
    public static final int mr_media_play_light = 2131231411;
    public static final int mr_media_stop_dark = 2131231412;
    public static final int mr_media_stop_light = 2131231413;
    /**
     * The last pair in the mr_ run ends at 2131231415, the highest value before the notification
     * group. The audiotrack naming here differs from ic_audiotrack_dark and ic_audiotrack_light,
     * which have their own values, 2131231147 and 2131231148.
     */
    public static final int mr_vol_type_audiotrack_dark = 2131231414;
    public static final int mr_vol_type_audiotrack_light = 2131231415;
    /**
     * The values jump from 2131231415 to 2131231420, skipping four numbers, then run dense through
     * notify_panel_notification_icon_bg at 2131231431, twelve fields. None of these has a dark or
     * light suffix, so each stands for one image with no theme variant declared here.
     */
    public static final int notification_action_background = 2131231420;
    public static final int notification_bg = 2131231421;
    public static final int notification_bg_low = 2131231422;
    public static final int notification_bg_low_normal = 2131231423;
    public static final int notification_bg_low_pressed = 2131231424;
    public static final int notification_bg_normal = 2131231425;
    public static final int notification_bg_normal_pressed = 2131231426;
    public static final int notification_icon_background = 2131231427;
    public static final int notification_template_icon_bg = 2131231428;
    public static final int notification_template_icon_low_bg = 2131231429;
    public static final int notification_tile_bg = 2131231430;
    public static final int notify_panel_notification_icon_bg = 2131231431;
    /**
     * The last two constants follow a large gap, from 2131231431 to 2131231624, the widest jump in
     * the class. tooltip_frame_light, 2131231625, is the highest value here. A constant added with
     * a name that sorts after it would, to keep the increasing order, need a value above
     * 2131231625.
     */
    public static final int tooltip_frame_dark = 2131231624;
    public static final int tooltip_frame_light = 2131231625;
}
