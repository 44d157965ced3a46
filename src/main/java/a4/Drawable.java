/*
 * Holds 188 named int constants so that other code can refer to these entries by name instead of
 * by bare number. No methods read or change them. Every field is public static final and set from
 * a literal, so there is no shared state and no required call order. All values are distinct and
 * lie between 2131231209 and 2131231458. That range does not overlap the ranges used by Id or
 * IntegerRes in this package, so a number from one of these classes never equals a number from
 * another.
 */
package a4;

/**
 * Being final stops subclassing. The class declares only static fields, so callers read them
 * through the class name, as in Drawable.coui_back_arrow, and never need an instance.
 */
public final class Drawable {
   /**
    * Each initializer is a constant expression, so the Java compiler copies the number into every
    * class that reads the field. After changing a value here, dependent classes must be recompiled
    * or they keep the old number. The same rule lets these fields serve as case labels in a
    * switch. This first run climbs by exactly one per line, from 2131231209 here to 2131231374 at
    * coui_window_bg_with_card, which gives 166 fields.
    */
   public static final int coui_activity_title_bar=2131231209;
   public static final int coui_alert_bottom_dialog_corner_button_background=2131231210;
   public static final int coui_alert_dialog_background=2131231211;
   public static final int coui_alert_dialog_builder_background=2131231212;
   public static final int coui_alert_dialog_builder_bottom_background=2131231213;
   public static final int coui_alert_dialog_item_background=2131231214;
   public static final int coui_alert_dialog_tiny_background=2131231215;
   public static final int coui_alert_dialog_tiny_builder_background=2131231216;
   public static final int coui_alertdialog_button_background=2131231217;
   public static final int coui_alertdialog_content_background=2131231218;
   public static final int coui_alertdialog_content_full_background=2131231219;
   public static final int coui_alertdialog_list_area=2131231220;
   public static final int coui_alertdialog_title_bar=2131231221;
   public static final int coui_auto_complete_popup_window_background=2131231222;
   /**
    * The four coui_back_arrow fields take the consecutive numbers 2131231223 to 2131231226. At run
    * time only the number distinguishes them, so code comparing an int against one of these must
    * use the exact field and cannot match on a shared name prefix.
    */
   public static final int coui_back_arrow=2131231223;
   public static final int coui_back_arrow_disabled=2131231224;
   public static final int coui_back_arrow_normal=2131231225;
   public static final int coui_back_arrow_pressed=2131231226;
   public static final int coui_bottom_alert_dialog_bg=2131231227;
   public static final int coui_btn_check=2131231228;
   public static final int coui_btn_check_off_disabled=2131231229;
   public static final int coui_btn_check_off_normal=2131231230;
   public static final int coui_btn_check_on_disabled=2131231231;
   public static final int coui_btn_check_on_normal=2131231232;
   public static final int coui_btn_eye_off=2131231233;
   public static final int coui_btn_eye_off_anim=2131231234;
   public static final int coui_btn_eye_on=2131231235;
   public static final int coui_btn_eye_on_anim=2131231236;
   public static final int coui_btn_next=2131231237;
   public static final int coui_btn_next_disabled=2131231238;
   public static final int coui_btn_next_normal=2131231239;
   public static final int coui_btn_next_pressed=2131231240;
   public static final int coui_btn_part_check_on_disabled=2131231241;
   public static final int coui_btn_part_check_on_normal=2131231242;
   public static final int coui_btn_radio=2131231243;
   public static final int coui_btn_radio_off=2131231244;
   public static final int coui_btn_radio_off_disabled=2131231245;
   public static final int coui_btn_radio_off_to_on_animation=2131231246;
   public static final int coui_btn_radio_on=2131231247;
   public static final int coui_btn_radio_on_disabled=2131231248;
   public static final int coui_btn_radio_on_to_off_animation=2131231249;
   public static final int coui_center_alert_dialog_bg=2131231250;
   public static final int coui_checkbox_part_to_selected=2131231251;
   public static final int coui_checkbox_part_to_unselected=2131231252;
   public static final int coui_checkbox_selected_to_part=2131231253;
   public static final int coui_checkbox_selected_to_unselected=2131231254;
   public static final int coui_checkbox_state=2131231255;
   public static final int coui_checkbox_unselected_to_part=2131231256;
   public static final int coui_checkbox_unselected_to_selected=2131231257;
   public static final int coui_divider_horizontal_default=2131231258;
   public static final int coui_divider_horizontal_without_padding=2131231259;
   public static final int coui_divider_popuplist=2131231260;
   public static final int coui_edittext_default_background=2131231261;
   public static final int coui_edittext_default_background_focus=2131231262;
   public static final int coui_edittext_default_background_focus_tint=2131231263;
   public static final int coui_edittext_default_background_normal=2131231264;
   public static final int coui_edittext_password_icon=2131231265;
   public static final int coui_edittext_warning_background=2131231266;
   public static final int coui_edittext_warning_background_normal=2131231267;
   public static final int coui_fast_scroller_message_background=2131231268;
   public static final int coui_fast_scroller_slide_bar_background=2131231269;
   public static final int coui_fast_scroller_union=2131231270;
   public static final int coui_free_bottom_alert_dialog_background=2131231271;
   public static final int coui_grid_selector_background=2131231272;
   public static final int coui_grid_selector_background_focus=2131231273;
   public static final int coui_grid_selector_background_pressed=2131231274;
   public static final int coui_icon_btn_check=2131231275;
   /**
    * This name ends in disablel, as does coui_icon_btn_check_on_disablel two lines below, while
    * the coui_btn_check and coui_shape_btn_check neighbours end in disabled. References must use
    * each spelling exactly as declared or they will not compile.
    */
   public static final int coui_icon_btn_check_off_disablel=2131231276;
   public static final int coui_icon_btn_check_off_normal=2131231277;
   public static final int coui_icon_btn_check_on_disablel=2131231278;
   public static final int coui_icon_btn_check_on_normal=2131231279;
   public static final int coui_icon_btn_selected_to_unselected=2131231280;
   public static final int coui_icon_btn_unselected_to_selected=2131231281;
   public static final int coui_install_load_progress_circle_load=2131231282;
   public static final int coui_install_load_progress_circle_pause=2131231283;
   public static final int coui_install_load_progress_circle_reload=2131231284;
   public static final int coui_line_arrow=2131231285;
   public static final int coui_line_arrow_collapsed=2131231286;
   public static final int coui_line_arrow_collapsed_anim=2131231287;
   public static final int coui_line_arrow_expanded=2131231288;
   public static final int coui_line_arrow_expanded_anim=2131231289;
   public static final int coui_list_selector_background=2131231290;
   public static final int coui_list_selector_background_disabled=2131231291;
   public static final int coui_list_selector_background_transition=2131231292;
   public static final int coui_menu_background=2131231293;
   public static final int coui_menu_dropdown_panel=2131231294;
   public static final int coui_menu_ic_cancel=2131231295;
   public static final int coui_menu_ic_cancel_disable=2131231296;
   public static final int coui_menu_ic_cancel_normal=2131231297;
   public static final int coui_menu_ic_checkbox=2131231298;
   public static final int coui_menu_ic_checkbox_selected=2131231299;
   public static final int coui_menu_ic_save=2131231300;
   public static final int coui_menu_ic_save_disable=2131231301;
   public static final int coui_menu_ic_save_normal=2131231302;
   public static final int coui_number_text_cursor_default=2131231303;
   public static final int coui_number_text_select_middle_tint=2131231304;
   public static final int coui_plane_arrow=2131231305;
   public static final int coui_plane_arrow_collapsed=2131231306;
   public static final int coui_plane_arrow_collapsed_anim=2131231307;
   public static final int coui_plane_arrow_expanded=2131231308;
   public static final int coui_plane_arrow_expanded_anim=2131231309;
   public static final int coui_popup_list_selector=2131231310;
   /**
    * coui_popup_window_background (2131231311) and coui_popup_window_bg (2131231312) are separate
    * fields with different values despite their near-identical names. Using one in place of the
    * other still compiles but selects the other entry.
    */
   public static final int coui_popup_window_background=2131231311;
   public static final int coui_popup_window_bg=2131231312;
   public static final int coui_progress_indeterminate_horizontal=2131231313;
   public static final int coui_progressbar_indeterminate1=2131231314;
   public static final int coui_progressbar_indeterminate2=2131231315;
   public static final int coui_progressbar_indeterminate3=2131231316;
   public static final int coui_rate_star_big_half=2131231317;
   public static final int coui_rate_star_big_off=2131231318;
   public static final int coui_rate_star_big_on=2131231319;
   public static final int coui_rate_star_small_half=2131231320;
   public static final int coui_rate_star_small_off=2131231321;
   public static final int coui_rate_star_small_on=2131231322;
   public static final int coui_ratingbar_drawable_big=2131231323;
   public static final int coui_ratingbar_drawable_small=2131231324;
   public static final int coui_round_image_view_shadow=2131231325;
   public static final int coui_scrollbar_handle_vertical=2131231326;
   public static final int coui_scrollbar_handle_vertical_dark=2131231327;
   public static final int coui_scrollbar_thumb=2131231328;
   public static final int coui_search_clear_selector=2131231329;
   public static final int coui_search_view_close_button_selector=2131231330;
   public static final int coui_search_view_cursor=2131231331;
   public static final int coui_search_view_icon=2131231332;
   public static final int coui_search_view_voice_icon=2131231333;
   public static final int coui_searchview_cancel_button_bg=2131231334;
   public static final int coui_searchview_corner_rect_bg=2131231335;
   public static final int coui_searchview_edit_background=2131231336;
   public static final int coui_searchview_textfield_default=2131231337;
   public static final int coui_searchview_textfield_disable=2131231338;
   public static final int coui_searchview_voice=2131231339;
   public static final int coui_searchview_voice_normal=2131231340;
   public static final int coui_searchview_voice_pressed=2131231341;
   public static final int coui_shape_btn_check=2131231342;
   public static final int coui_shape_btn_check_off_disabled=2131231343;
   public static final int coui_shape_btn_check_off_normal=2131231344;
   public static final int coui_shape_btn_check_on_disabled=2131231345;
   public static final int coui_shape_btn_check_on_normal=2131231346;
   public static final int coui_shape_checkbox_part_to_unselected=2131231347;
   public static final int coui_shape_checkbox_selected_to_unselected=2131231348;
   public static final int coui_shape_checkbox_state=2131231349;
   public static final int coui_shape_checkbox_unselected_to_part=2131231350;
   public static final int coui_shape_checkbox_unselected_to_selected=2131231351;
   public static final int coui_spinner_dropdown_background=2131231352;
   public static final int coui_spinner_dropdown_background_down=2131231353;
   public static final int coui_spinner_dropdown_background_up=2131231354;
   public static final int coui_statusbar_bg=2131231355;
   public static final int coui_stepper_minus=2131231356;
   public static final int coui_stepper_plus=2131231357;
   public static final int coui_support_menu_item_cover=2131231358;
   public static final int coui_text_cursor_default=2131231359;
   public static final int coui_text_select_left_default=2131231360;
   public static final int coui_text_select_left_tint=2131231361;
   public static final int coui_text_select_middle_default=2131231362;
   public static final int coui_text_select_middle_tint=2131231363;
   public static final int coui_text_select_right_default=2131231364;
   public static final int coui_text_select_right_tint=2131231365;
   public static final int coui_toolbar_menu_bg=2131231366;
   public static final int coui_toolbar_menu_icon_more=2131231367;
   public static final int coui_toolbar_menu_icon_more_disable=2131231368;
   public static final int coui_toolbar_menu_icon_more_normal=2131231369;
   public static final int coui_toolbar_menu_icon_more_pressed=2131231370;
   public static final int coui_toolbar_text_menu_bg=2131231371;
   public static final int coui_window_background_selector=2131231372;
   public static final int coui_window_background_with_card_selector=2131231373;
   /**
    * This is the last field of the run that rises by one. No field of this class holds 2131231375
    * to 2131231380, so code that finds a neighbour by adding one to this value lands on a number
    * that none of these fields names.
    */
   public static final int coui_window_bg_with_card=2131231374;



   /**
    * From here the values come in short contiguous groups: 2131231381 to 2131231383 for the three
    * delete fields, then 2131231389 to 2131231390, 2131231396 to 2131231399, 2131231444 alone, and
    * 2131231445 to 2131231455. Declaration order still follows value order throughout the class.
    */
   public static final int ic_default_delete=2131231381;
   public static final int ic_edit_text_delete=2131231382;
   public static final int ic_edit_text_delete_search_view=2131231383;

   /**
    * ic_minus_sign and ic_minus_sign_disable are 2131231389 and 2131231390. The plus pair below
    * repeats the pattern at 2131231396 and 2131231397, so in both pairs the _disable value is the
    * plain value plus one. No code here relies on that offset.
    */
   public static final int ic_minus_sign=2131231389;
   public static final int ic_minus_sign_disable=2131231390;

   public static final int ic_plus_sign=2131231396;
   public static final int ic_plus_sign_disable=2131231397;
   public static final int ic_search_clear_normal=2131231398;
   public static final int ic_search_clear_pressed=2131231399;


   /**
    * red_dot_stroke_circle stands alone at 2131231444, which is 45 above ic_search_clear_pressed
    * at 2131231399. The search_ and switch_ fields then resume counting by one from 2131231445.
    */
   public static final int red_dot_stroke_circle=2131231444;

   public static final int search_linear_divider=2131231445;
   public static final int switch_custom_track_off=2131231446;
   public static final int switch_custom_track_off_disable=2131231447;
   public static final int switch_custom_track_on=2131231448;
   public static final int switch_custom_track_on_disable=2131231449;
   /**
    * switch_loading sits at 2131231450 among the switch_ fields, which run without a break from
    * 2131231446 to 2131231455. It is one below switch_themed_checked_drawable, but that adjacency
    * comes only from the numbering and carries no meaning in this class.
    */
   public static final int switch_loading=2131231450;
   public static final int switch_themed_checked_drawable=2131231451;
   public static final int switch_themed_loading_checked_background=2131231452;
   public static final int switch_themed_loading_unchecked_background=2131231453;
   public static final int switch_themed_unchecked_drawable=2131231454;
   public static final int switch_track_background=2131231455;
   /**
    * text_ripple_bg holds 2131231458, the highest value in the class and three above
    * switch_track_background at 2131231455. Counting from the lowest value, 2131231209, the span
    * covers 250 numbers, of which these 188 fields use only part.
    */
   public static final int text_ripple_bg=2131231458;
}
