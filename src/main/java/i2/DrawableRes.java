/*
 * Holds a fixed table of named int constants with no methods; other classes read the fields
 * directly. Every field is static, final and set from a literal, so javac inlines each number into
 * the classes that use it, and a changed value reaches them only after they are recompiled. These
 * constant expressions can also serve as switch case labels. The values rise strictly in
 * declaration order, so each is distinct, and the smallest, 2131231118, is above the largest in
 * AnimatorRes, 2130837535, so no number appears in both tables. Several runs are separated by
 * jumps, noted where they occur.
 */
package i2;

public final class DrawableRes
{
    /**
     * The first run starts at 2131231118 and goes up by exactly one per line through 2131231180,
     * covering 63 consecutive values with no jump.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231118;
    public static final int abc_action_bar_item_background_material = 2131231119;
    public static final int abc_btn_borderless_material = 2131231120;
    public static final int abc_btn_check_material = 2131231121;
    public static final int abc_btn_check_material_anim = 2131231122;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231123;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231124;
    public static final int abc_btn_colored_material = 2131231125;
    public static final int abc_btn_default_mtrl_shape = 2131231126;
    public static final int abc_btn_radio_material = 2131231127;
    public static final int abc_btn_radio_material_anim = 2131231128;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231129;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231130;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231131;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231132;
    public static final int abc_cab_background_internal_bg = 2131231133;
    public static final int abc_cab_background_top_material = 2131231134;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231135;
    public static final int abc_control_background_material = 2131231136;
    public static final int abc_dialog_material_background = 2131231137;
    public static final int abc_edit_text_material = 2131231138;
    public static final int abc_ic_ab_back_material = 2131231139;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231140;
    public static final int abc_ic_clear_material = 2131231141;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231142;
    public static final int abc_ic_go_search_api_material = 2131231143;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231144;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231145;
    public static final int abc_ic_menu_overflow_material = 2131231146;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231147;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231148;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231149;
    public static final int abc_ic_search_api_material = 2131231150;
    public static final int abc_ic_voice_search_api_material = 2131231151;
    public static final int abc_item_background_holo_dark = 2131231152;
    public static final int abc_item_background_holo_light = 2131231153;
    public static final int abc_list_divider_material = 2131231154;
    public static final int abc_list_divider_mtrl_alpha = 2131231155;
    public static final int abc_list_focused_holo = 2131231156;
    public static final int abc_list_longpressed_holo = 2131231157;
    public static final int abc_list_pressed_holo_dark = 2131231158;
    public static final int abc_list_pressed_holo_light = 2131231159;
    public static final int abc_list_selector_background_transition_holo_dark = 2131231160;
    public static final int abc_list_selector_background_transition_holo_light = 2131231161;
    public static final int abc_list_selector_disabled_holo_dark = 2131231162;
    public static final int abc_list_selector_disabled_holo_light = 2131231163;
    public static final int abc_list_selector_holo_dark = 2131231164;
    public static final int abc_list_selector_holo_light = 2131231165;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231166;
    public static final int abc_popup_background_mtrl_mult = 2131231167;
    public static final int abc_ratingbar_indicator_material = 2131231168;
    public static final int abc_ratingbar_material = 2131231169;
    public static final int abc_ratingbar_small_material = 2131231170;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231171;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231172;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231173;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231174;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231175;
    public static final int abc_seekbar_thumb_material = 2131231176;
    public static final int abc_seekbar_tick_mark_material = 2131231177;
    public static final int abc_seekbar_track_material = 2131231178;
    public static final int abc_spinner_mtrl_am_alpha = 2131231179;
    public static final int abc_spinner_textfield_background_material = 2131231180;
    /**
     * The numbering jumps from 2131231180 to 2131231183, so this class uses neither 2131231181 nor
     * 2131231182; the next run goes through 2131231187.
     */
    public static final int abc_switch_thumb_material = 2131231183;
    public static final int abc_switch_track_mtrl_alpha = 2131231184;
    public static final int abc_tab_indicator_material = 2131231185;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231186;
    public static final int abc_text_cursor_material = 2131231187;
    /**
     * The sequence jumps from 2131231187 to 2131231191, so this class uses none of the three
     * values in between; consecutive numbering then resumes through 2131231196.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131231191;
    public static final int abc_textfield_default_mtrl_alpha = 2131231192;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231193;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231194;
    public static final int abc_textfield_search_material = 2131231195;
    public static final int abc_vector_test = 2131231196;
    /**
     * This line skips a single value, 2131231197, and the run that follows climbs by one per line
     * to 2131231207.
     */
    public static final int avd_hide_password = 2131231198;
    public static final int avd_show_password = 2131231199;
    public static final int btn_checkbox_checked_mtrl = 2131231200;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231201;
    public static final int btn_checkbox_unchecked_mtrl = 2131231202;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231203;
    public static final int btn_radio_off_mtrl = 2131231204;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231205;
    public static final int btn_radio_on_mtrl = 2131231206;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231207;
    /**
     * The largest jump in the table is here: from 2131231207 straight to 2131231375, a difference
     * of 168, so this class uses none of the 167 values in between. Because the numbers are
     * inlined by javac, code that compares against a value in that stretch will never match any
     * field of this class.
     */
    public static final int design_fab_background = 2131231375;
    public static final int design_ic_visibility = 2131231376;
    public static final int design_ic_visibility_off = 2131231377;
    public static final int design_password_eye = 2131231378;
    public static final int design_snackbar_background = 2131231379;
    public static final int ic_clock_black_24dp = 2131231380;
    /**
     * The sequence steps from 2131231380 to 2131231385, so this class uses none of the four values
     * in between.
     */
    public static final int ic_keyboard_black_24dp = 2131231385;
    public static final int ic_m3_chip_check = 2131231386;
    public static final int ic_m3_chip_checked_circle = 2131231387;
    public static final int ic_m3_chip_close = 2131231388;
    /**
     * The sequence moves from 2131231388 to 2131231392, so this class uses none of the three
     * values in between; the four lines starting here are consecutive.
     */
    public static final int ic_mtrl_checked_circle = 2131231392;
    public static final int ic_mtrl_chip_checked_black = 2131231393;
    public static final int ic_mtrl_chip_checked_circle = 2131231394;
    public static final int ic_mtrl_chip_close_circle = 2131231395;
    /**
     * The sequence jumps from 2131231395 to 2131231402, so this class uses none of the six values
     * in between; the run that starts here is the longest unbroken one after the first, going up
     * by one per line through 2131231430.
     */
    public static final int m3_appbar_background = 2131231402;
    public static final int m3_popupmenu_background_overlay = 2131231403;
    public static final int m3_radiobutton_ripple = 2131231404;
    public static final int m3_selection_control_ripple = 2131231405;
    public static final int m3_tabs_background = 2131231406;
    public static final int m3_tabs_line_indicator = 2131231407;
    public static final int m3_tabs_rounded_line_indicator = 2131231408;
    public static final int m3_tabs_transparent_background = 2131231409;
    public static final int material_cursor_drawable = 2131231410;
    public static final int material_ic_calendar_black_24dp = 2131231411;
    public static final int material_ic_clear_black_24dp = 2131231412;
    public static final int material_ic_edit_black_24dp = 2131231413;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231414;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231415;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231416;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231417;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231418;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231419;
    public static final int mtrl_dialog_background = 2131231420;
    public static final int mtrl_dropdown_arrow = 2131231421;
    public static final int mtrl_ic_arrow_drop_down = 2131231422;
    public static final int mtrl_ic_arrow_drop_up = 2131231423;
    public static final int mtrl_ic_cancel = 2131231424;
    public static final int mtrl_ic_error = 2131231425;
    public static final int mtrl_navigation_bar_item_background = 2131231426;
    public static final int mtrl_popupmenu_background = 2131231427;
    public static final int mtrl_popupmenu_background_overlay = 2131231428;
    public static final int mtrl_tabs_default_indicator = 2131231429;
    public static final int navigation_empty_icon = 2131231430;
    /**
     * A single value, 2131231431, is skipped here; the run from this line climbs by one per line
     * through 2131231443.
     */
    public static final int notification_action_background = 2131231432;
    public static final int notification_bg = 2131231433;
    public static final int notification_bg_low = 2131231434;
    public static final int notification_bg_low_normal = 2131231435;
    public static final int notification_bg_low_pressed = 2131231436;
    public static final int notification_bg_normal = 2131231437;
    public static final int notification_bg_normal_pressed = 2131231438;
    public static final int notification_icon_background = 2131231439;
    public static final int notification_template_icon_bg = 2131231440;
    public static final int notification_template_icon_low_bg = 2131231441;
    public static final int notification_tile_bg = 2131231442;
    public static final int notify_panel_notification_icon_bg = 2131231443;
    /**
     * The sequence jumps from 2131231443 to 2131231456, so this class uses none of the twelve
     * values in between; this field stands alone in its run.
     */
    public static final int test_custom_background = 2131231456;
    /**
     * The last jump skips 2131231457 and 2131231458, and the two remaining fields are consecutive,
     * ending the table at 2131231460, its largest value and still well within the positive int
     * range.
     */
    public static final int tooltip_frame_dark = 2131231459;
    public static final int tooltip_frame_light = 2131231460;
}
