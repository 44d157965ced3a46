/*
 * Gives 174 named int constants under one class so that other code can refer to these entries by
 * name instead of by number. Every field is public static final with a literal value, so there is
 * no state to share and no call order to keep. All values fall between 2131296326 and 2131296833
 * and, checked one by one, are distinct. Gaps in the numbering are frequent, so neighbouring names
 * seldom mean neighbouring values.
 */
package a4;

/**
 * Only static constants are declared here, to be read as Id.title and the like. Each value is a
 * compile-time constant that javac inlines into every reading class, so those classes must be
 * recompiled whenever a number here changes.
 */
public final class Id {
   public static final int alertTitle=2131296326;
   public static final int alert_title_scroll_view=2131296327;
   public static final int allSelected=2131296330;
   public static final int alpha=2131296331;
   public static final int alphaAndScaleWithBlur=2131296332;
   /**
    * animate_off 2131296337 and animate_on 2131296338 differ by one, as do off and on (2131296626,
    * 2131296627) and radio_off and radio_on (2131296662, 2131296663). Nothing in the class links
    * the members of a pair, so any pairing exists only in the names.
    */
   public static final int animate_off=2131296337;
   public static final int animate_on=2131296338;
   public static final int animated_cancel_button=2131296339;
   public static final int animated_search_icon=2131296340;
   public static final int animated_search_view=2131296341;
   public static final int arrow=2131296343;
   public static final int bigRoundButton=2131296355;
   public static final int body=2131296357;
   public static final int bottom=2131296359;
   public static final int btn=2131296361;
   public static final int btn_confirm=2131296362;
   public static final int buttonPanel=2131296363;
   public static final int button_divider=2131296364;
   public static final int button_layout=2131296365;
   public static final int cardListType=2131296367;
   public static final int center_vertical=2131296372;
   public static final int checkbox=2131296375;
   public static final int checkbox_custom=2131296376;
   public static final int checkbox_password=2131296377;
   public static final int circle=2131296385;
   public static final int close=2131296391;
   public static final int code_container_edittext=2131296392;
   public static final int code_container_layout=2131296393;
   public static final int collapsable=2131296394;
   public static final int common=2131296396;
   public static final int content=2131296400;
   public static final int contentPanel=2131296401;
   public static final int couiRotateAloneX=2131296405;
   public static final int couiRotateAloneZ=2131296406;
   public static final int coui_appbar_subtitle_content=2131296407;
   /**
    * The two dialog button divider fields are consecutive, at 2131296408 and 2131296409, inside
    * the unbroken run from 2131296405 to 2131296416. Code that expects a third divider by adding
    * one would reach coui_global_theme.
    */
   public static final int coui_dialog_button_divider_1=2131296408;
   public static final int coui_dialog_button_divider_2=2131296409;
   public static final int coui_global_theme=2131296410;
   public static final int coui_popup_list_view=2131296411;
   public static final int coui_search_view_wrapper=2131296412;
   public static final int coui_security_alert_dialog_checkbox=2131296413;
   public static final int coui_security_alertdialog_statement=2131296414;
   public static final int coui_toolbar_back_view=2131296415;
   public static final int coui_toolbar_more_view=2131296416;
   public static final int custom=2131296418;
   public static final int customPanel=2131296419;
   public static final int custom_functional_area=2131296420;
   public static final int custom_functional_area_wrapper=2131296421;
   public static final int defaultSmallRoundButton=2131296427;
   public static final int defaultType=2131296428;
   /**
    * defaultType (2131296428) and default_type (2131296430) are two fields with different numbers.
    * Their names differ only in case and an underscore, so the wrong spelling still compiles and
    * quietly yields the other value. unSelected and unselected further down, at 2131296817 and
    * 2131296821, are the same kind of pair.
    */
   public static final int default_type=2131296430;
   public static final int defaults_off=2131296431;
   public static final int defualtUpOrDown=2131296432;
   public static final int design_bottom_sheet=2131296434;
   public static final int divider_line=2131296446;
   public static final int down=2131296447;
   public static final int edittext_container=2131296461;
   public static final int end=2131296465;
   public static final int failUpOrDown=2131296473;
   public static final int fixedCollapsed=2131296484;
   public static final int fixedExpanded=2131296485;
   public static final int follow_theme=2131296488;
   public static final int grid=2131296498;
   public static final int guideline=2131296501;
   public static final int head=2131296503;
   public static final int header_container=2131296504;
   public static final int image=2131296515;
   public static final int indicator=2131296516;
   public static final int input_count=2131296518;
   public static final int input_layout=2131296519;
   public static final int installGift=2131296520;
   public static final int item_divider=2131296524;
   public static final int large=2131296529;
   public static final int largeCircle=2131296530;
   public static final int largeOval=2131296531;
   public static final int large_size=2131296532;
   public static final int largerCircle=2131296533;
   public static final int left=2131296535;
   public static final int line=2131296537;
   public static final int listPanel=2131296542;
   public static final int listType=2131296543;
   public static final int main_layout=2131296547;
   public static final int marquee=2131296548;
   public static final int medium=2131296570;
   public static final int medium_size=2131296571;
   public static final int message=2131296572;
   public static final int middle=2131296573;
   public static final int middleCircle=2131296574;
   public static final int minus=2131296576;
   public static final int noLine=2131296616;
   public static final int noPoint=2131296617;
   public static final int none=2131296619;
   public static final int number=2131296624;
   public static final int numberPassword=2131296625;
   public static final int off=2131296626;
   public static final int on=2131296627;
   public static final int on_image=2131296628;
   public static final int open=2131296629;
   public static final int paddingMode=2131296633;
   public static final int parentPanel=2131296636;
   public static final int partSelected=2131296639;
   public static final int part_normal=2131296640;
   public static final int plus=2131296648;
   /**
    * Declaration order and value order part here. The two popup_list_window_item fields
    * (2131296652, 2131296653) come before pointOnlyStroke, pointWithNum and ponitOnly (2131296649
    * to 2131296651). Field order has no effect in Java, so a sorted lookup built from these values
    * must sort them itself rather than assume the source order.
    */
   public static final int popup_list_window_item_icon=2131296652;
   public static final int popup_list_window_item_title=2131296653;
   public static final int pointOnlyStroke=2131296649;
   public static final int pointWithNum=2131296650;
   /**
    * This field must be written ponitOnly exactly as declared. pointOnlyStroke and pointWithNum
    * above it begin with point, so a search by that prefix will not find this one.
    */
   public static final int ponitOnly=2131296651;
   public static final int progress=2131296656;
   public static final int radio_button=2131296660;
   public static final int radio_layout=2131296661;
   public static final int radio_off=2131296662;
   public static final int radio_on=2131296663;
   public static final int reMeasureMode=2131296665;
   public static final int rectangle=2131296666;
   public static final int red_dot=2131296668;
   public static final int right=2131296672;
   public static final int rootView=2131296676;
   public static final int round=2131296677;
   public static final int roundRect=2131296678;
   public static final int scrollView=2131296690;
   public static final int scroll_button=2131296691;
   public static final int scroll_text=2131296692;
   public static final int search_badge=2131296694;
   public static final int search_button=2131296696;
   public static final int search_close_btn=2131296697;
   public static final int search_edit_frame=2131296698;
   public static final int search_go_btn=2131296699;
   public static final int search_mag_icon=2131296700;
   public static final int search_main_icon_btn=2131296701;
   public static final int search_plate=2131296702;
   public static final int search_src_text=2131296703;
   public static final int search_sub_icon_btn=2131296704;
   public static final int search_voice_btn=2131296705;
   public static final int second_message=2131296706;
   public static final int secondary=2131296707;
   public static final int select_dialog_listview=2131296708;
   public static final int selected=2131296709;
   public static final int selected_normal=2131296710;
   public static final int shadow=2131296712;
   public static final int single_card=2131296718;
   public static final int small=2131296721;
   public static final int smallCircle=2131296722;
   public static final int smallCircleButton=2131296723;
   public static final int smallOval=2131296724;
   public static final int smooth=2131296725;
   public static final int specificGapMode=2131296733;
   public static final int specificSizeMode=2131296734;
   public static final int start=2131296744;
   public static final int statement_content_wrapper=2131296748;
   public static final int submit_area=2131296754;
   public static final int summary_text2=2131296755;
   public static final int text=2131296774;
   public static final int text_input_error=2131296782;
   public static final int text_layout=2131296785;
   public static final int title=2131296793;
   public static final int title_scroll_view=2131296795;
   public static final int title_template=2131296796;
   public static final int toolbar=2131296798;
   public static final int top=2131296799;
   public static final int topPanel=2131296800;
   public static final int translation=2131296809;
   public static final int translationAndAlpha=2131296810;
   public static final int txt_exit=2131296812;
   public static final int txt_statement=2131296813;
   public static final int txt_title=2131296814;
   public static final int typeInstantSearch=2131296815;
   public static final int typeNonInstantSearch=2131296816;
   public static final int unSelected=2131296817;
   public static final int unselected=2131296821;
   public static final int unselected_normal=2131296822;
   public static final int up=2131296823;
   public static final int upingOrDowning=2131296824;
   /**
    * waitUpOrDown holds the largest value, 2131296833. With 2131296326 as the smallest, the span
    * covers 508 numbers, and only these 174 are used by fields.
    */
   public static final int waitUpOrDown=2131296833;
}
