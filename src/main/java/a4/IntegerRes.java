/*
 * Names 22 int constants, each public static final and set from a literal, for other code to refer
 * to by name. There are no methods and no mutable state. The values are distinct and lie between
 * 2131361798 and 2131361878.
 */
package a4;

public final class IntegerRes {
   /**
    * The six Identifier fields take 2131361798 to 2131361803, and the run continues by one through
    * coui_backgroundDimAmount at 2131361812.
    */
   public static final int couiBlueIdentifier=2131361798;
   public static final int couiGreenIdentifier=2131361799;
   public static final int couiOrangeIdentifier=2131361800;
   public static final int couiRedIdentifier=2131361801;
   public static final int couiSkyBlueIdentifier=2131361802;
   public static final int couiYellowIdentifier=2131361803;
   public static final int coui_animation_time_flashing=2131361804;
   public static final int coui_animation_time_loop=2131361805;
   public static final int coui_animation_time_moment=2131361806;
   public static final int coui_animation_time_move=2131361807;
   public static final int coui_animation_time_move_fast=2131361808;
   public static final int coui_animation_time_move_slow=2131361809;
   public static final int coui_animation_time_move_veryfast=2131361810;
   public static final int coui_animation_time_move_veryslow=2131361811;
   public static final int coui_backgroundDimAmount=2131361812;
   public static final int grid_guide_column_bottom_sheet_dialog=2131361815;
   public static final int grid_guide_column_preference=2131361816;
   public static final int grid_percent_card_list_flag=2131361817;
   public static final int grid_percent_list_flag=2131361818;
   /**
    * The support_ fields resume at 2131361876, which is 58 above grid_percent_list_flag at
    * 2131361818.
    */
   public static final int support_abc_config_activityDefaultDur=2131361876;
   public static final int support_abc_config_activityShortDur=2131361877;
   public static final int support_menu_click_select_time=2131361878;
}
