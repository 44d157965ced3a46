/*
 * Holds a table of named int constants and nothing else: every field is public, static, final and
 * set from a literal, so Java treats each as a constant variable and builds its number into any
 * class that reads it when that class is compiled. No method is declared and no state changes, so
 * callers need no setup and no call order. Names are ordered by character code and values climb
 * with them, one per field over long runs, with six larger jumps between runs. Fields that differ
 * only by a word such as dark or light are independent numbers, and nothing here picks between
 * them.
 */
package a4;

/**
 * Marked final so it cannot be subclassed, yet with no constructor declared Java supplies a public
 * no-argument one, so instances can be made; they carry nothing, since every member is static.
 * Because each field is a constant variable, it can serve as a switch case label or an annotation
 * value, and reading one does not cause this class to be initialized. A changed value reaches
 * other classes only when they are compiled again, since they hold the old number built in.
 */
public final class color {
    /**
     * First and smallest value in the class. From here to coui_upload_or_download_paintcolor each
     * declaration is exactly one above the one before it. That stretch holds 668 fields, so it
     * ends at 2131099722 plus 667, which is 2131100389. The couiBlue names take the first 31 of
     * those values, through 2131099752.
     */
    public static final int couiBlueDarkTintControlDisabled = 2131099722;
    public static final int couiBlueDarkTintLightNormal = 2131099723;
    public static final int couiBlueDarkTintLightPressed = 2131099724;
    /**
     * Inside a family the order follows spelling, not counting, so the ordinal words come out as
     * Fifth, First, Fourth, Second, Third. Thus couiBlueFifthNormal is 2131099727, while
     * couiBlueFirstNormal, a few lines on, is the larger 2131099733.
     */
    public static final int couiBlueFifthBarDisabledColor = 2131099725;
    public static final int couiBlueFifthLightNormal = 2131099726;
    public static final int couiBlueFifthNormal = 2131099727;
    /**
     * The Fifth group carries six names, adding OnPopupNormal and TextNormal to the four that
     * First through Fourth carry. That is why couiBlueFirstBarDisabledColor lands 9 above the
     * family's first value: three DarkTint names plus six Fifth names come before it, and
     * 2131099722 plus 9 gives 2131099731.
     */
    public static final int couiBlueFifthOnPopupNormal = 2131099728;
    public static final int couiBlueFifthTextHighLight = 2131099729;
    public static final int couiBlueFifthTextNormal = 2131099730;
    public static final int couiBlueFirstBarDisabledColor = 2131099731;
    public static final int couiBlueFirstLightNormal = 2131099732;
    public static final int couiBlueFirstNormal = 2131099733;
    public static final int couiBlueFirstTextHighLight = 2131099734;
    public static final int couiBlueFourthBarDisabledColor = 2131099735;
    public static final int couiBlueFourthLightNormal = 2131099736;
    public static final int couiBlueFourthNormal = 2131099737;
    public static final int couiBlueFourthTextHighLight = 2131099738;
    public static final int couiBlueSecondBarDisabledColor = 2131099739;
    public static final int couiBlueSecondLightNormal = 2131099740;
    public static final int couiBlueSecondNormal = 2131099741;
    public static final int couiBlueSecondTextHighLight = 2131099742;
    public static final int couiBlueThirdBarDisabledColor = 2131099743;
    public static final int couiBlueThirdLightNormal = 2131099744;
    public static final int couiBlueThirdNormal = 2131099745;
    public static final int couiBlueThirdTextHighLight = 2131099746;
    /**
     * Tint names close the family because T sorts after F and S, and Third precedes Tint since h
     * comes before i. The DarkTint names open it because D sorts before every ordinal word.
     */
    public static final int couiBlueTintControlDisabled = 2131099747;
    public static final int couiBlueTintControlNormal = 2131099748;
    /**
     * Blue, Green and Red each hold a TintControlNormalPreferenceBg here, Yellow holds
     * TintControlNormalFg in the same place, and Orange holds neither. This name sits 27 above
     * couiBlueDarkTintControlDisabled, since 2131099749 minus 2131099722 is 27.
     */
    public static final int couiBlueTintControlNormalPreferenceBg = 2131099749;
    /**
     * Offsets between matching names in two families agree only up to TintControlNormal.
     * couiBlueTintControlPressed is 28 above its family's first value (2131099750 minus
     * 2131099722). couiOrangeTintControlPressed is 27 above its own (2131099820 minus 2131099793),
     * because Orange has one name fewer before it.
     */
    public static final int couiBlueTintControlPressed = 2131099750;
    public static final int couiBlueTintLightNormal = 2131099751;
    public static final int couiBlueTintLightPressed = 2131099752;
    /**
     * Eight couiDefault names, 2131099753 through 2131099760, pair up by a trailing P or R. Each P
     * name is one below its R partner, as with 2131099755 and 2131099756 for the Primary pair.
     * They fall between Blue and Green only because D sorts between B and G.
     */
    public static final int couiDefaultBarDisabledColorP = 2131099753;
    public static final int couiDefaultBarDisabledColorR = 2131099754;
    public static final int couiDefaultPrimaryP = 2131099755;
    public static final int couiDefaultPrimaryR = 2131099756;
    public static final int couiDefaultSecondaryP = 2131099757;
    public static final int couiDefaultSecondaryR = 2131099758;
    public static final int couiDefaultTextHighLightP = 2131099759;
    public static final int couiDefaultTextHighLightR = 2131099760;
    /**
     * Green repeats Blue's 31-name layout over 2131099761 through 2131099791, so the same offsets
     * hold. couiGreenFirstNormal minus couiGreenDarkTintControlDisabled is 2131099772 minus
     * 2131099761, which is 11, just as for Blue.
     */
    public static final int couiGreenDarkTintControlDisabled = 2131099761;
    public static final int couiGreenDarkTintLightNormal = 2131099762;
    public static final int couiGreenDarkTintLightPressed = 2131099763;
    public static final int couiGreenFifthBarDisabledColor = 2131099764;
    public static final int couiGreenFifthLightNormal = 2131099765;
    public static final int couiGreenFifthNormal = 2131099766;
    public static final int couiGreenFifthOnPopupNormal = 2131099767;
    public static final int couiGreenFifthTextHighLight = 2131099768;
    public static final int couiGreenFifthTextNormal = 2131099769;
    public static final int couiGreenFirstBarDisabledColor = 2131099770;
    public static final int couiGreenFirstLightNormal = 2131099771;
    public static final int couiGreenFirstNormal = 2131099772;
    public static final int couiGreenFirstTextHighLight = 2131099773;
    public static final int couiGreenFourthBarDisabledColor = 2131099774;
    public static final int couiGreenFourthLightNormal = 2131099775;
    public static final int couiGreenFourthNormal = 2131099776;
    public static final int couiGreenFourthTextHighLight = 2131099777;
    public static final int couiGreenSecondBarDisabledColor = 2131099778;
    public static final int couiGreenSecondLightNormal = 2131099779;
    public static final int couiGreenSecondNormal = 2131099780;
    public static final int couiGreenSecondTextHighLight = 2131099781;
    public static final int couiGreenThirdBarDisabledColor = 2131099782;
    public static final int couiGreenThirdLightNormal = 2131099783;
    public static final int couiGreenThirdNormal = 2131099784;
    public static final int couiGreenThirdTextHighLight = 2131099785;
    public static final int couiGreenTintControlDisabled = 2131099786;
    public static final int couiGreenTintControlNormal = 2131099787;
    public static final int couiGreenTintControlNormalPreferenceBg = 2131099788;
    public static final int couiGreenTintControlPressed = 2131099789;
    public static final int couiGreenTintLightNormal = 2131099790;
    public static final int couiGreenTintLightPressed = 2131099791;
    /**
     * A single name set between Green and Orange, since L sorts between G and O. At 2131099792 it
     * is one above couiGreenTintLightPressed and one below the first Orange value.
     */
    public static final int couiLoadingViewMediumColor = 2131099792;
    /**
     * Orange spans 30 values, 2131099793 through 2131099822. That is one fewer than Blue, Green,
     * Red and Yellow, because no PreferenceBg or Fg name follows its TintControlNormal.
     */
    public static final int couiOrangeDarkTintControlDisabled = 2131099793;
    public static final int couiOrangeDarkTintLightNormal = 2131099794;
    public static final int couiOrangeDarkTintLightPressed = 2131099795;
    public static final int couiOrangeFifthBarDisabledColor = 2131099796;
    public static final int couiOrangeFifthLightNormal = 2131099797;
    public static final int couiOrangeFifthNormal = 2131099798;
    public static final int couiOrangeFifthOnPopupNormal = 2131099799;
    public static final int couiOrangeFifthTextHighLight = 2131099800;
    public static final int couiOrangeFifthTextNormal = 2131099801;
    public static final int couiOrangeFirstBarDisabledColor = 2131099802;
    public static final int couiOrangeFirstLightNormal = 2131099803;
    public static final int couiOrangeFirstNormal = 2131099804;
    public static final int couiOrangeFirstTextHighLight = 2131099805;
    public static final int couiOrangeFourthBarDisabledColor = 2131099806;
    public static final int couiOrangeFourthLightNormal = 2131099807;
    public static final int couiOrangeFourthNormal = 2131099808;
    public static final int couiOrangeFourthTextHighLight = 2131099809;
    public static final int couiOrangeSecondBarDisabledColor = 2131099810;
    public static final int couiOrangeSecondLightNormal = 2131099811;
    public static final int couiOrangeSecondNormal = 2131099812;
    public static final int couiOrangeSecondTextHighLight = 2131099813;
    public static final int couiOrangeThirdBarDisabledColor = 2131099814;
    public static final int couiOrangeThirdLightNormal = 2131099815;
    public static final int couiOrangeThirdNormal = 2131099816;
    public static final int couiOrangeThirdTextHighLight = 2131099817;
    public static final int couiOrangeTintControlDisabled = 2131099818;
    public static final int couiOrangeTintControlNormal = 2131099819;
    public static final int couiOrangeTintControlPressed = 2131099820;
    public static final int couiOrangeTintLightNormal = 2131099821;
    public static final int couiOrangeTintLightPressed = 2131099822;
    /**
     * Red returns to 31 names, 2131099823 through 2131099853. Its TintControlNormalPreferenceBg,
     * at 2131099850, sits 27 above the family's first value, just as Blue's does.
     */
    public static final int couiRedDarkTintControlDisabled = 2131099823;
    public static final int couiRedDarkTintLightNormal = 2131099824;
    public static final int couiRedDarkTintLightPressed = 2131099825;
    public static final int couiRedFifthBarDisabledColor = 2131099826;
    public static final int couiRedFifthLightNormal = 2131099827;
    public static final int couiRedFifthNormal = 2131099828;
    public static final int couiRedFifthOnPopupNormal = 2131099829;
    public static final int couiRedFifthTextHighLight = 2131099830;
    public static final int couiRedFifthTextNormal = 2131099831;
    public static final int couiRedFirstBarDisabledColor = 2131099832;
    public static final int couiRedFirstLightNormal = 2131099833;
    public static final int couiRedFirstNormal = 2131099834;
    public static final int couiRedFirstTextHighLight = 2131099835;
    public static final int couiRedFourthBarDisabledColor = 2131099836;
    public static final int couiRedFourthLightNormal = 2131099837;
    public static final int couiRedFourthNormal = 2131099838;
    public static final int couiRedFourthTextHighLight = 2131099839;
    public static final int couiRedSecondBarDisabledColor = 2131099840;
    public static final int couiRedSecondLightNormal = 2131099841;
    public static final int couiRedSecondNormal = 2131099842;
    public static final int couiRedSecondTextHighLight = 2131099843;
    public static final int couiRedThirdBarDisabledColor = 2131099844;
    public static final int couiRedThirdLightNormal = 2131099845;
    public static final int couiRedThirdNormal = 2131099846;
    public static final int couiRedThirdTextHighLight = 2131099847;
    public static final int couiRedTintControlDisabled = 2131099848;
    public static final int couiRedTintControlNormal = 2131099849;
    public static final int couiRedTintControlNormalPreferenceBg = 2131099850;
    public static final int couiRedTintControlPressed = 2131099851;
    public static final int couiRedTintLightNormal = 2131099852;
    public static final int couiRedTintLightPressed = 2131099853;
    /**
     * The couiSingle names form ten ordinal groups of four (BarDisabledColor, LightNormal, Normal
     * and TextHighLight), for 40 values from 2131099854 through 2131099893. They carry no
     * DarkTint, OnPopup, TextNormal or Tint names, so none of the colour-family offsets apply
     * here.
     */
    public static final int couiSingleEighthBarDisabledColor = 2131099854;
    public static final int couiSingleEighthLightNormal = 2131099855;
    public static final int couiSingleEighthNormal = 2131099856;
    public static final int couiSingleEighthTextHighLight = 2131099857;
    public static final int couiSingleFifthBarDisabledColor = 2131099858;
    public static final int couiSingleFifthLightNormal = 2131099859;
    public static final int couiSingleFifthNormal = 2131099860;
    public static final int couiSingleFifthTextHighLight = 2131099861;
    public static final int couiSingleFirstBarDisabledColor = 2131099862;
    public static final int couiSingleFirstLightNormal = 2131099863;
    /**
     * Ordinal groups sort by spelling: Eighth, Fifth, First, Fourth, Ninth, Second, Seventh,
     * Sixth, Tenth, Third. couiSingleFirstNormal is 2131099864, and counting four per ordinal from
     * it would put Third at 2131099872. In fact couiSingleThirdNormal is 2131099892, after Tenth
     * at 2131099888.
     */
    public static final int couiSingleFirstNormal = 2131099864;
    public static final int couiSingleFirstTextHighLight = 2131099865;
    public static final int couiSingleFourthBarDisabledColor = 2131099866;
    public static final int couiSingleFourthLightNormal = 2131099867;
    public static final int couiSingleFourthNormal = 2131099868;
    public static final int couiSingleFourthTextHighLight = 2131099869;
    public static final int couiSingleNinthBarDisabledColor = 2131099870;
    public static final int couiSingleNinthLightNormal = 2131099871;
    public static final int couiSingleNinthNormal = 2131099872;
    public static final int couiSingleNinthTextHighLight = 2131099873;
    public static final int couiSingleSecondBarDisabledColor = 2131099874;
    public static final int couiSingleSecondLightNormal = 2131099875;
    public static final int couiSingleSecondNormal = 2131099876;
    public static final int couiSingleSecondTextHighLight = 2131099877;
    public static final int couiSingleSeventhBarDisabledColor = 2131099878;
    public static final int couiSingleSeventhLightNormal = 2131099879;
    public static final int couiSingleSeventhNormal = 2131099880;
    public static final int couiSingleSeventhTextHighLight = 2131099881;
    public static final int couiSingleSixthBarDisabledColor = 2131099882;
    public static final int couiSingleSixthLightNormal = 2131099883;
    public static final int couiSingleSixthNormal = 2131099884;
    public static final int couiSingleSixthTextHighLight = 2131099885;
    public static final int couiSingleTenthBarDisabledColor = 2131099886;
    public static final int couiSingleTenthLightNormal = 2131099887;
    public static final int couiSingleTenthNormal = 2131099888;
    public static final int couiSingleTenthTextHighLight = 2131099889;
    /**
     * Third sorts last of the ten because Th follows Te, so these four names hold the top values
     * of the family, 2131099890 through 2131099893.
     */
    public static final int couiSingleThirdBarDisabledColor = 2131099890;
    public static final int couiSingleThirdLightNormal = 2131099891;
    public static final int couiSingleThirdNormal = 2131099892;
    public static final int couiSingleThirdTextHighLight = 2131099893;
    /**
     * Two spellings split this colour. Names with a capital B, couiSkyBlue, take 23 values from
     * 2131099894 through 2131099916; names with a lowercase b, couiSkyblue, take the next eight,
     * 2131099917 through 2131099924. Capital B is code 66 and lowercase b is 98, so every SkyBlue
     * name sorts first. Java identifiers are case sensitive, so the two spellings never name the
     * same field.
     */
    public static final int couiSkyBlueFifthBarDisabledColor = 2131099894;
    public static final int couiSkyBlueFifthLightNormal = 2131099895;
    public static final int couiSkyBlueFifthNormal = 2131099896;
    /**
     * As in the other colour families, the Fifth ordinal has six names here, OnPopupNormal and
     * TextNormal included, while First through Fourth have four each.
     */
    public static final int couiSkyBlueFifthOnPopupNormal = 2131099897;
    public static final int couiSkyBlueFifthTextHighLight = 2131099898;
    public static final int couiSkyBlueFifthTextNormal = 2131099899;
    public static final int couiSkyBlueFirstBarDisabledColor = 2131099900;
    public static final int couiSkyBlueFirstLightNormal = 2131099901;
    public static final int couiSkyBlueFirstNormal = 2131099902;
    public static final int couiSkyBlueFirstTextHighLight = 2131099903;
    public static final int couiSkyBlueFourthBarDisabledColor = 2131099904;
    public static final int couiSkyBlueFourthLightNormal = 2131099905;
    public static final int couiSkyBlueFourthNormal = 2131099906;
    public static final int couiSkyBlueFourthTextHighLight = 2131099907;
    public static final int couiSkyBlueSecondBarDisabledColor = 2131099908;
    public static final int couiSkyBlueSecondLightNormal = 2131099909;
    public static final int couiSkyBlueSecondNormal = 2131099910;
    public static final int couiSkyBlueSecondTextHighLight = 2131099911;
    public static final int couiSkyBlueThirdBarDisabledColor = 2131099912;
    public static final int couiSkyBlueThirdLightNormal = 2131099913;
    public static final int couiSkyBlueThirdNormal = 2131099914;
    public static final int couiSkyBlueThirdTextHighLight = 2131099915;
    /**
     * This PreferenceBg name uses the capital-B spelling, so it sits at the end of the SkyBlue run
     * at 2131099916 rather than among the Skyblue tint names that follow. The two runs together
     * hold 31 names, the same count as Blue.
     */
    public static final int couiSkyBlueTintControlNormalPreferenceBg = 2131099916;
    /**
     * The lowercase-b run holds only DarkTint and Tint names: three DarkTint, then five Tint,
     * ending at 2131099924.
     */
    public static final int couiSkyblueDarkTintControlDisabled = 2131099917;
    public static final int couiSkyblueDarkTintLightNormal = 2131099918;
    public static final int couiSkyblueDarkTintLightPressed = 2131099919;
    public static final int couiSkyblueTintControlDisabled = 2131099920;
    public static final int couiSkyblueTintControlNormal = 2131099921;
    public static final int couiSkyblueTintControlPressed = 2131099922;
    public static final int couiSkyblueTintLightNormal = 2131099923;
    public static final int couiSkyblueTintLightPressed = 2131099924;
    /**
     * Six names spelled Highlight with a lowercase l, 2131099925 through 2131099930, one per
     * colour in alphabetical order. The family names use HighLight with a capital L, and
     * identifiers differ by case, so couiTextBlueHighlight and couiBlueFirstTextHighLight are
     * unrelated fields. They sort after the Sky names because T follows S.
     */
    public static final int couiTextBlueHighlight = 2131099925;
    public static final int couiTextGreenHighlight = 2131099926;
    public static final int couiTextOrangeHighlight = 2131099927;
    public static final int couiTextRedHighlight = 2131099928;
    public static final int couiTextSkyblueHighlight = 2131099929;
    public static final int couiTextYellowHighlight = 2131099930;
    /**
     * Yellow is the last camel-case family, 31 names from 2131099931 through 2131099961. Its
     * TintControlNormalFg, at 2131099958, sits 27 above 2131099931, the same offset Blue's
     * PreferenceBg name has. So offsets after TintControlNormal match Blue, Green and Red again.
     */
    public static final int couiYellowDarkTintControlDisabled = 2131099931;
    public static final int couiYellowDarkTintLightNormal = 2131099932;
    public static final int couiYellowDarkTintLightPressed = 2131099933;
    public static final int couiYellowFifthBarDisabledColor = 2131099934;
    public static final int couiYellowFifthLightNormal = 2131099935;
    public static final int couiYellowFifthNormal = 2131099936;
    public static final int couiYellowFifthOnPopupNormal = 2131099937;
    public static final int couiYellowFifthTextHighLight = 2131099938;
    public static final int couiYellowFifthTextNormal = 2131099939;
    public static final int couiYellowFirstBarDisabledColor = 2131099940;
    public static final int couiYellowFirstLightNormal = 2131099941;
    public static final int couiYellowFirstNormal = 2131099942;
    public static final int couiYellowFirstTextHighLight = 2131099943;
    public static final int couiYellowFourthBarDisabledColor = 2131099944;
    public static final int couiYellowFourthLightNormal = 2131099945;
    public static final int couiYellowFourthNormal = 2131099946;
    public static final int couiYellowFourthTextHighLight = 2131099947;
    public static final int couiYellowSecondBarDisabledColor = 2131099948;
    public static final int couiYellowSecondLightNormal = 2131099949;
    public static final int couiYellowSecondNormal = 2131099950;
    public static final int couiYellowSecondTextHighLight = 2131099951;
    public static final int couiYellowThirdBarDisabledColor = 2131099952;
    public static final int couiYellowThirdLightNormal = 2131099953;
    public static final int couiYellowThirdNormal = 2131099954;
    public static final int couiYellowThirdTextHighLight = 2131099955;
    public static final int couiYellowTintControlDisabled = 2131099956;
    public static final int couiYellowTintControlNormal = 2131099957;
    public static final int couiYellowTintControlNormalFg = 2131099958;
    public static final int couiYellowTintControlPressed = 2131099959;
    public static final int couiYellowTintLightNormal = 2131099960;
    public static final int couiYellowTintLightPressed = 2131099961;
    /**
     * From here names are lowercase words joined by underscores. They all follow the camel-case
     * names because the underscore, code 95, sorts after every capital letter, and the numbering
     * simply goes on: 2131099962 is one above couiYellowTintLightPressed. This stretch has 428
     * names, ending at 2131100389.
     */
    public static final int coui_alert_dialog_background_tint = 2131099962;
    public static final int coui_alert_dialog_background_tint_dark = 2131099963;
    public static final int coui_alert_dialog_button_color_pressed = 2131099964;
    public static final int coui_alert_dialog_button_color_tiny = 2131099965;
    public static final int coui_alert_dialog_button_text_color_tiny = 2131099966;
    /**
     * A base name comes first, then _dark, then _light, because a shorter name sorts before its
     * extensions and d precedes l. That gives the values 2131099967, 2131099968 and 2131099969
     * here, and the same spacing recurs wherever a name has both suffixes and nothing else sorts
     * in between.
     */
    public static final int coui_alert_dialog_content_text_color = 2131099967;
    public static final int coui_alert_dialog_content_text_color_dark = 2131099968;
    public static final int coui_alert_dialog_content_text_color_light = 2131099969;
    public static final int coui_alert_dialog_title_text_color = 2131099970;
    public static final int coui_alert_dialog_title_text_color_dark = 2131099971;
    public static final int coui_alert_dialog_title_text_color_light = 2131099972;
    public static final int coui_autocomplete_text_color = 2131099973;
    public static final int coui_border = 2131099974;
    /**
     * The eight borderless-button names, 2131099975 through 2131099982, put dark in the middle, as
     * in solid_dark_color_disabled. So each dark name sorts after all the plain names sharing its
     * prefix, not right after its own plain form: solid_color_disabled is 2131099975 and
     * solid_dark_color_disabled is 2131099977.
     */
    public static final int coui_borderless_button_solid_color_disabled = 2131099975;
    public static final int coui_borderless_button_solid_color_normal = 2131099976;
    public static final int coui_borderless_button_solid_dark_color_disabled = 2131099977;
    public static final int coui_borderless_button_solid_dark_color_normal = 2131099978;
    public static final int coui_borderless_button_text_color = 2131099979;
    public static final int coui_borderless_button_text_color_disabled = 2131099980;
    public static final int coui_borderless_button_text_dark_color = 2131099981;
    public static final int coui_borderless_button_text_dark_color_disabled = 2131099982;
    /**
     * Seven bottom alert dialog names, 2131099983 through 2131099989. Names ending in _selector
     * are separate numbers from the plain names they sort after; the button text selector, for
     * example, is 2131099985, next to the _dark form at 2131099984.
     */
    public static final int coui_bottom_alert_dialog_button_text_color = 2131099983;
    public static final int coui_bottom_alert_dialog_button_text_color_dark = 2131099984;
    public static final int coui_bottom_alert_dialog_button_text_color_selector = 2131099985;
    public static final int coui_bottom_alert_dialog_button_warning_color = 2131099986;
    public static final int coui_bottom_alert_dialog_message_text_color_dark = 2131099987;
    public static final int coui_bottom_alert_dialog_summary_text_color = 2131099988;
    public static final int coui_bottom_alert_dialog_summary_text_color_selector = 2131099989;
    public static final int coui_bottom_assignment_alert_dialog_button_text_color = 2131099990;
    public static final int coui_bottom_assignment_alert_dialog_button_text_color_dark = 2131099991;
    public static final int coui_bottom_assignment_alert_dialog_button_text_color_light = 2131099992;
    public static final int coui_bottom_sheet_bottom_btn_text_color = 2131099993;
    public static final int coui_btn_borderless_color = 2131099994;
    public static final int coui_btn_borderless_text_color = 2131099995;
    /**
     * In the check-button names dark is an infix too. coui_btn_check_color_off_disabled is
     * 2131099996 and coui_btn_check_dark_color_off_disabled is 2131099999, three apart, because
     * the whole color_ group sorts ahead of every dark_color name.
     */
    public static final int coui_btn_check_color_off_disabled = 2131099996;
    public static final int coui_btn_check_color_off_normal = 2131099997;
    public static final int coui_btn_check_color_on_disabled = 2131099998;
    public static final int coui_btn_check_dark_color_off_disabled = 2131099999;
    public static final int coui_btn_check_dark_color_off_normal = 2131100000;
    public static final int coui_btn_check_dark_color_on_disabled = 2131100001;
    public static final int coui_btn_check_inner_color_on_disabled = 2131100002;
    public static final int coui_btn_check_inner_color_on_normal = 2131100003;
    public static final int coui_btn_check_inner_dark_color_on_disabled = 2131100004;
    public static final int coui_btn_default_text_color = 2131100005;
    public static final int coui_btn_default_text_disabled_color = 2131100006;
    public static final int coui_btn_default_text_normal_color = 2131100007;
    public static final int coui_btn_default_text_pressed_color = 2131100008;
    public static final int coui_btn_drawable_color_disabled = 2131100009;
    public static final int coui_btn_eye_color_disabled = 2131100010;
    /**
     * Variants of one base need not be adjacent. coui_btn_eye_color_normal is 2131100011 and
     * coui_btn_eye_color_pressed is 2131100012. The dark and light forms, which put their word
     * before color, come after them at 2131100013 and 2131100014.
     */
    public static final int coui_btn_eye_color_normal = 2131100011;
    public static final int coui_btn_eye_color_pressed = 2131100012;
    public static final int coui_btn_eye_dark_color_normal = 2131100013;
    public static final int coui_btn_eye_light_color_normal = 2131100014;
    public static final int coui_btn_eye_slash_color_left_top = 2131100015;
    public static final int coui_btn_eye_slash_dark_color_left_top = 2131100016;
    public static final int coui_btn_eye_slash_light_color_left_top = 2131100017;
    public static final int coui_btn_large_text_color = 2131100018;
    public static final int coui_btn_large_text_color_light = 2131100019;
    public static final int coui_btn_part_check_inner_color_on_disabled = 2131100020;
    public static final int coui_btn_part_check_inner_color_on_normal = 2131100021;
    public static final int coui_btn_part_check_inner_dark_color_on_disabled = 2131100022;
    public static final int coui_btn_part_check_inner_light_color_on_disabled = 2131100023;
    /**
     * Radio colours mix both styles. coui_btn_radio_background_color and
     * coui_btn_radio_background_dark_color are 2131100024 and 2131100025, and the on, off and
     * disabled states then spread across the color_ and dark_color_ names up to 2131100033.
     */
    public static final int coui_btn_radio_background_color = 2131100024;
    public static final int coui_btn_radio_background_dark_color = 2131100025;
    public static final int coui_btn_radio_color_on = 2131100026;
    public static final int coui_btn_radio_color_on_disabled = 2131100027;
    public static final int coui_btn_radio_dark_color_disabled = 2131100028;
    public static final int coui_btn_radio_dark_color_off = 2131100029;
    public static final int coui_btn_radio_dark_color_on = 2131100030;
    public static final int coui_btn_radio_dark_color_on_disabled = 2131100031;
    public static final int coui_btn_radio_light_color_on_disabled = 2131100032;
    public static final int coui_btn_radio_on_disabled_bg = 2131100033;
    /**
     * The bare stress text name comes first of four, at 2131100034, followed by the disabled,
     * normal and pressed forms, since a name sorts before any longer name that starts with it.
     */
    public static final int coui_btn_stress_text_color = 2131100034;
    public static final int coui_btn_stress_text_disabled_color = 2131100035;
    public static final int coui_btn_stress_text_normal_color = 2131100036;
    public static final int coui_btn_stress_text_pressed_color = 2131100037;
    public static final int coui_btn_tiny_default_text_color = 2131100038;
    public static final int coui_btn_tiny_halfcolor_text_color = 2131100039;
    public static final int coui_btn_tiny_translate_text_color = 2131100040;
    /**
     * The coui_button_ names follow the coui_btn_ ones because, after coui_b, the letter t sorts
     * before u. They run from 2131100041 through 2131100058.
     */
    public static final int coui_button_neutral_color = 2131100041;
    public static final int coui_button_neutral_color_disable = 2131100042;
    public static final int coui_button_neutral_color_light = 2131100043;
    public static final int coui_button_sub = 2131100044;
    public static final int coui_button_sub_disable = 2131100045;
    public static final int coui_button_sub_disable_light = 2131100046;
    public static final int coui_button_sub_press = 2131100047;
    public static final int coui_button_sub_text = 2131100048;
    public static final int coui_button_sub_text_disable = 2131100049;
    public static final int coui_button_sub_text_disable_light = 2131100050;
    public static final int coui_button_sub_text_light = 2131100051;
    public static final int coui_button_sub_text_press = 2131100052;
    public static final int coui_button_text_color_disabled = 2131100053;
    public static final int coui_button_tiny_halfcolor = 2131100054;
    public static final int coui_button_tiny_halfcolor_disable = 2131100055;
    public static final int coui_button_tiny_halfcolor_text = 2131100056;
    public static final int coui_button_tiny_halfcolor_text_disable = 2131100057;
    public static final int coui_button_translate_color = 2131100058;
    public static final int coui_center_alert_dialog_button_text_color = 2131100059;
    public static final int coui_center_alert_dialog_button_text_color_dark = 2131100060;
    public static final int coui_center_alert_dialog_button_text_color_light = 2131100061;
    public static final int coui_circular_progress_shadow_color = 2131100062;
    public static final int coui_circular_progressbar_default_track_primary_tint = 2131100063;
    public static final int coui_circular_progressbar_default_track_secondary_tint = 2131100064;
    public static final int coui_clickable_text_color = 2131100065;
    public static final int coui_clickable_text_color_disabled = 2131100066;
    public static final int coui_clickable_text_color_pressed = 2131100067;
    public static final int coui_clickable_text_color_selected = 2131100068;
    public static final int coui_code_input_security_circle_color = 2131100069;
    /**
     * The coui_color_ block covers 161 names, 2131100070 through 2131100230. All but
     * coui_color_bottom_bar and coui_color_control_highlight come in triples of base, _dark and
     * _light, so inside a triple the values step by one: coui_color_additional_azure and its _dark
     * and _light forms are 2131100070, 2131100071 and 2131100072. The eight additional_ colours
     * fill the first 24 values.
     */
    public static final int coui_color_additional_azure = 2131100070;
    public static final int coui_color_additional_azure_dark = 2131100071;
    public static final int coui_color_additional_azure_light = 2131100072;
    public static final int coui_color_additional_blue = 2131100073;
    public static final int coui_color_additional_blue_dark = 2131100074;
    public static final int coui_color_additional_blue_light = 2131100075;
    public static final int coui_color_additional_green = 2131100076;
    public static final int coui_color_additional_green_dark = 2131100077;
    public static final int coui_color_additional_green_light = 2131100078;
    public static final int coui_color_additional_orange = 2131100079;
    public static final int coui_color_additional_orange_dark = 2131100080;
    public static final int coui_color_additional_orange_light = 2131100081;
    public static final int coui_color_additional_purple = 2131100082;
    public static final int coui_color_additional_purple_dark = 2131100083;
    public static final int coui_color_additional_purple_light = 2131100084;
    public static final int coui_color_additional_red = 2131100085;
    public static final int coui_color_additional_red_dark = 2131100086;
    public static final int coui_color_additional_red_light = 2131100087;
    public static final int coui_color_additional_violet = 2131100088;
    public static final int coui_color_additional_violet_dark = 2131100089;
    public static final int coui_color_additional_violet_light = 2131100090;
    public static final int coui_color_additional_yellow = 2131100091;
    public static final int coui_color_additional_yellow_dark = 2131100092;
    public static final int coui_color_additional_yellow_light = 2131100093;
    /**
     * The plain background triple, at 2131100094 through 2131100096, precedes the with_card
     * triple, since _dark and _light both sort before _with.
     */
    public static final int coui_color_background = 2131100094;
    public static final int coui_color_background_dark = 2131100095;
    public static final int coui_color_background_light = 2131100096;
    public static final int coui_color_background_with_card = 2131100097;
    public static final int coui_color_background_with_card_dark = 2131100098;
    public static final int coui_color_background_with_card_light = 2131100099;
    /**
     * One of the two coui_color_ names without _dark or _light partners, and it breaks the step of
     * three from the block start. coui_color_card_background, right after it, is 2131100101, which
     * is 31 above 2131100070.
     */
    public static final int coui_color_bottom_bar = 2131100100;
    public static final int coui_color_card_background = 2131100101;
    public static final int coui_color_card_background_dark = 2131100102;
    public static final int coui_color_card_background_light = 2131100103;
    public static final int coui_color_card_pressed = 2131100104;
    public static final int coui_color_card_pressed_dark = 2131100105;
    public static final int coui_color_card_pressed_light = 2131100106;
    /**
     * The second unpaired coui_color_ name, at 2131100107. Triples resume with coui_color_controls
     * at 2131100108.
     */
    public static final int coui_color_control_highlight = 2131100107;
    public static final int coui_color_controls = 2131100108;
    public static final int coui_color_controls_dark = 2131100109;
    public static final int coui_color_controls_light = 2131100110;
    public static final int coui_color_disabled_neutral = 2131100111;
    public static final int coui_color_disabled_neutral_dark = 2131100112;
    public static final int coui_color_disabled_neutral_light = 2131100113;
    public static final int coui_color_divider = 2131100114;
    public static final int coui_color_divider_dark = 2131100115;
    public static final int coui_color_divider_light = 2131100116;
    public static final int coui_color_error = 2131100117;
    public static final int coui_color_error_dark = 2131100118;
    public static final int coui_color_error_light = 2131100119;
    public static final int coui_color_error_text_bg = 2131100120;
    public static final int coui_color_error_text_bg_dark = 2131100121;
    public static final int coui_color_error_text_bg_light = 2131100122;
    public static final int coui_color_hint_neutral = 2131100123;
    public static final int coui_color_hint_neutral_dark = 2131100124;
    public static final int coui_color_hint_neutral_light = 2131100125;
    public static final int coui_color_link = 2131100126;
    public static final int coui_color_link_dark = 2131100127;
    public static final int coui_color_link_light = 2131100128;
    public static final int coui_color_mask = 2131100129;
    public static final int coui_color_mask_dark = 2131100130;
    public static final int coui_color_mask_light = 2131100131;
    public static final int coui_color_on_primary = 2131100132;
    public static final int coui_color_on_primary_dark = 2131100133;
    public static final int coui_color_on_primary_light = 2131100134;
    public static final int coui_color_press_background = 2131100135;
    public static final int coui_color_press_background_dark = 2131100136;
    public static final int coui_color_press_background_light = 2131100137;
    public static final int coui_color_primary_blue = 2131100138;
    public static final int coui_color_primary_blue_dark = 2131100139;
    public static final int coui_color_primary_blue_light = 2131100140;
    public static final int coui_color_primary_green = 2131100141;
    public static final int coui_color_primary_green_dark = 2131100142;
    public static final int coui_color_primary_green_light = 2131100143;
    public static final int coui_color_primary_neutral = 2131100144;
    public static final int coui_color_primary_neutral_dark = 2131100145;
    public static final int coui_color_primary_neutral_light = 2131100146;
    /**
     * The on_popup triples sort between primary_neutral and primary_orange, since n precedes r
     * after primary_o. They run 2131100147 through 2131100161: five colours, with no neutral or
     * purple entry.
     */
    public static final int coui_color_primary_on_popup_blue = 2131100147;
    public static final int coui_color_primary_on_popup_blue_dark = 2131100148;
    public static final int coui_color_primary_on_popup_blue_light = 2131100149;
    public static final int coui_color_primary_on_popup_green = 2131100150;
    public static final int coui_color_primary_on_popup_green_dark = 2131100151;
    public static final int coui_color_primary_on_popup_green_light = 2131100152;
    public static final int coui_color_primary_on_popup_orange = 2131100153;
    public static final int coui_color_primary_on_popup_orange_dark = 2131100154;
    public static final int coui_color_primary_on_popup_orange_light = 2131100155;
    public static final int coui_color_primary_on_popup_red = 2131100156;
    public static final int coui_color_primary_on_popup_red_dark = 2131100157;
    public static final int coui_color_primary_on_popup_red_light = 2131100158;
    public static final int coui_color_primary_on_popup_yellow = 2131100159;
    public static final int coui_color_primary_on_popup_yellow_dark = 2131100160;
    public static final int coui_color_primary_on_popup_yellow_light = 2131100161;
    public static final int coui_color_primary_orange = 2131100162;
    public static final int coui_color_primary_orange_dark = 2131100163;
    public static final int coui_color_primary_orange_light = 2131100164;
    public static final int coui_color_primary_purple = 2131100165;
    public static final int coui_color_primary_purple_dark = 2131100166;
    public static final int coui_color_primary_purple_light = 2131100167;
    public static final int coui_color_primary_red = 2131100168;
    public static final int coui_color_primary_red_dark = 2131100169;
    public static final int coui_color_primary_red_light = 2131100170;
    /**
     * The primary_text triples sit between primary_red and primary_yellow because t falls between
     * r and y. They run 2131100171 through 2131100185.
     */
    public static final int coui_color_primary_text_blue = 2131100171;
    public static final int coui_color_primary_text_blue_dark = 2131100172;
    public static final int coui_color_primary_text_blue_light = 2131100173;
    public static final int coui_color_primary_text_green = 2131100174;
    public static final int coui_color_primary_text_green_dark = 2131100175;
    public static final int coui_color_primary_text_green_light = 2131100176;
    public static final int coui_color_primary_text_orange = 2131100177;
    public static final int coui_color_primary_text_orange_dark = 2131100178;
    public static final int coui_color_primary_text_orange_light = 2131100179;
    public static final int coui_color_primary_text_red = 2131100180;
    public static final int coui_color_primary_text_red_dark = 2131100181;
    public static final int coui_color_primary_text_red_light = 2131100182;
    public static final int coui_color_primary_text_yellow = 2131100183;
    public static final int coui_color_primary_text_yellow_dark = 2131100184;
    public static final int coui_color_primary_text_yellow_light = 2131100185;
    public static final int coui_color_primary_yellow = 2131100186;
    public static final int coui_color_primary_yellow_dark = 2131100187;
    public static final int coui_color_primary_yellow_light = 2131100188;
    public static final int coui_color_ripple_press_background = 2131100189;
    public static final int coui_color_ripple_press_background_dark = 2131100190;
    public static final int coui_color_ripple_press_background_light = 2131100191;
    /**
     * Seven secondary triples, blue through yellow in alphabetical order, fill 2131100192 through
     * 2131100212. Neutral and purple are included here, unlike in the on_popup and primary_text
     * sets.
     */
    public static final int coui_color_secondary_blue = 2131100192;
    public static final int coui_color_secondary_blue_dark = 2131100193;
    public static final int coui_color_secondary_blue_light = 2131100194;
    public static final int coui_color_secondary_green = 2131100195;
    public static final int coui_color_secondary_green_dark = 2131100196;
    public static final int coui_color_secondary_green_light = 2131100197;
    public static final int coui_color_secondary_neutral = 2131100198;
    public static final int coui_color_secondary_neutral_dark = 2131100199;
    public static final int coui_color_secondary_neutral_light = 2131100200;
    public static final int coui_color_secondary_orange = 2131100201;
    public static final int coui_color_secondary_orange_dark = 2131100202;
    public static final int coui_color_secondary_orange_light = 2131100203;
    public static final int coui_color_secondary_purple = 2131100204;
    public static final int coui_color_secondary_purple_dark = 2131100205;
    public static final int coui_color_secondary_purple_light = 2131100206;
    public static final int coui_color_secondary_red = 2131100207;
    public static final int coui_color_secondary_red_dark = 2131100208;
    public static final int coui_color_secondary_red_light = 2131100209;
    public static final int coui_color_secondary_yellow = 2131100210;
    public static final int coui_color_secondary_yellow_dark = 2131100211;
    public static final int coui_color_secondary_yellow_light = 2131100212;
    public static final int coui_color_success = 2131100213;
    public static final int coui_color_success_dark = 2131100214;
    public static final int coui_color_success_light = 2131100215;
    public static final int coui_color_surface = 2131100216;
    public static final int coui_color_surface_dark = 2131100217;
    public static final int coui_color_surface_light = 2131100218;
    public static final int coui_color_surface_top = 2131100219;
    public static final int coui_color_surface_top_dark = 2131100220;
    public static final int coui_color_surface_top_light = 2131100221;
    public static final int coui_color_surface_with_card = 2131100222;
    public static final int coui_color_surface_with_card_dark = 2131100223;
    public static final int coui_color_surface_with_card_light = 2131100224;
    public static final int coui_color_tips = 2131100225;
    public static final int coui_color_tips_dark = 2131100226;
    public static final int coui_color_tips_light = 2131100227;
    /**
     * Last triple of the coui_color_ block, ending at 2131100230.
     */
    public static final int coui_color_white = 2131100228;
    public static final int coui_color_white_dark = 2131100229;
    public static final int coui_color_white_light = 2131100230;
    /**
     * coui_dark_ sorts after coui_color_ because d follows c at that position. This name and
     * coui_light_btn_drawable_color_disabled, further down, are separate fields from
     * coui_btn_drawable_color_disabled at 2131100009; they move the dark or light word to the
     * front.
     */
    public static final int coui_dark_btn_drawable_color_disabled = 2131100231;
    public static final int coui_delete_alert_dialog_button_focused_color = 2131100232;
    public static final int coui_dialog_button_text_color_center = 2131100233;
    public static final int coui_dialog_content_text_color_large = 2131100234;
    public static final int coui_dialog_content_text_color_small = 2131100235;
    public static final int coui_dialog_follow_hand_spot_shadow_color = 2131100236;
    public static final int coui_dialog_title_text_color = 2131100237;
    /**
     * coui_edit_text_color at 2131100238 is followed by the names that add focused_black, hint,
     * hint_black and unfocused_black, through 2131100242, each sorting after the shorter name it
     * extends.
     */
    public static final int coui_edit_text_color = 2131100238;
    public static final int coui_edit_text_color_focused_black = 2131100239;
    public static final int coui_edit_text_color_hint = 2131100240;
    public static final int coui_edit_text_color_hint_black = 2131100241;
    public static final int coui_edit_text_color_unfocused_black = 2131100242;
    /**
     * The delete background normal name and its _dark and _light forms take 2131100243 through
     * 2131100245, and pressed_dark follows at 2131100246.
     */
    public static final int coui_edit_text_delete_bg_color_normal = 2131100243;
    public static final int coui_edit_text_delete_bg_color_normal_dark = 2131100244;
    public static final int coui_edit_text_delete_bg_color_normal_light = 2131100245;
    public static final int coui_edit_text_delete_bg_color_pressed_dark = 2131100246;
    public static final int coui_edit_text_delete_icon_color_normal = 2131100247;
    public static final int coui_edit_text_delete_icon_color_pressed = 2131100248;
    public static final int coui_focus_text_color = 2131100249;
    public static final int coui_full_page_statement_divider_line_color = 2131100250;
    public static final int coui_full_page_statement_divider_line_dark_color = 2131100251;
    public static final int coui_full_page_statement_privacy_icon_color = 2131100252;
    /**
     * The privacy icon names nest light and dark. The _icon_light_color and _icon_light_dark_color
     * names, at 2131100253 and 2131100254, are distinct fields, and both differ from the plain
     * icon colour at 2131100252.
     */
    public static final int coui_full_page_statement_privacy_icon_light_color = 2131100253;
    public static final int coui_full_page_statement_privacy_icon_light_dark_color = 2131100254;
    public static final int coui_hint_red_dot_text_color = 2131100255;
    public static final int coui_input_title_color = 2131100256;
    public static final int coui_install_load_progress_circle_color_pause = 2131100257;
    public static final int coui_install_load_progress_circle_color_reload = 2131100258;
    public static final int coui_install_load_progress_text_color_in_progress = 2131100259;
    public static final int coui_light_btn_drawable_color_disabled = 2131100260;
    public static final int coui_list_color_pressed = 2131100261;
    public static final int coui_list_overscroll_background_color = 2131100262;
    /**
     * coui_list_selector_color_pressed and its _dark form are 2131100264 and 2131100265.
     * coui_list_color_pressed, at 2131100261, is a different name without the word selector.
     */
    public static final int coui_list_selector_color_disabled = 2131100263;
    public static final int coui_list_selector_color_pressed = 2131100264;
    public static final int coui_list_selector_color_pressed_dark = 2131100265;
    public static final int coui_list_separator_text_color = 2131100266;
    /**
     * The large list text names hold the bare name, then the disabled, normal, pressed and
     * selected states, 2131100267 through 2131100271, because each state name extends the bare one
     * and sorts after it.
     */
    public static final int coui_list_text_color_large = 2131100267;
    public static final int coui_list_text_color_large_disabled = 2131100268;
    public static final int coui_list_text_color_large_normal = 2131100269;
    public static final int coui_list_text_color_large_pressed = 2131100270;
    public static final int coui_list_text_color_large_selected = 2131100271;
    public static final int coui_list_text_color_small = 2131100272;
    public static final int coui_list_text_color_small_disabled = 2131100273;
    public static final int coui_loading_view_backgroud_circle__default_color = 2131100274;
    public static final int coui_loading_view_default_color = 2131100275;
    public static final int coui_main_button_text_color_normal = 2131100276;
    public static final int coui_main_button_text_color_pressed = 2131100277;
    public static final int coui_menu_btn_text_color_selector = 2131100278;
    public static final int coui_menu_icon_color = 2131100279;
    public static final int coui_menu_text_color_selector = 2131100280;
    public static final int coui_popup_list_background_color = 2131100281;
    public static final int coui_popup_list_selected_text_color = 2131100282;
    public static final int coui_popup_list_selector_color_disable = 2131100283;
    public static final int coui_popup_list_selector_color_normal = 2131100284;
    /**
     * The pressed selector comes as a base, _dark and _light triple at 2131100285 through
     * 2131100287, after the disable and normal selectors at 2131100283 and 2131100284.
     */
    public static final int coui_popup_list_selector_color_pressed = 2131100285;
    public static final int coui_popup_list_selector_color_pressed_dark = 2131100286;
    public static final int coui_popup_list_selector_color_pressed_light = 2131100287;
    public static final int coui_popup_list_window_text_color_disabled = 2131100288;
    public static final int coui_popup_list_window_text_color_disabled_dark = 2131100289;
    public static final int coui_popup_list_window_text_color_disabled_light = 2131100290;
    /**
     * Two different light fields appear in this group. coui_popup_list_window_text_color_light, at
     * 2131100291, has no state word, while coui_popup_list_window_text_color_normal_light, at
     * 2131100294, does. The first sorts between the disabled and normal triples because disabled_
     * precedes light and light precedes normal.
     */
    public static final int coui_popup_list_window_text_color_light = 2131100291;
    public static final int coui_popup_list_window_text_color_normal = 2131100292;
    public static final int coui_popup_list_window_text_color_normal_dark = 2131100293;
    public static final int coui_popup_list_window_text_color_normal_light = 2131100294;
    public static final int coui_popup_list_window_text_color_selector = 2131100295;
    public static final int coui_popup_list_window_text_pressed_color = 2131100296;
    public static final int coui_popup_outline_spot_shadow_color = 2131100297;
    public static final int coui_popup_outline_spot_shadow_color_touch_search = 2131100298;
    public static final int coui_preference_secondary_text_color = 2131100299;
    public static final int coui_preference_title_color = 2131100300;
    /**
     * coui_primary_text_color and its _dark and _light forms take 2131100301 through 2131100303.
     * coui_primary_text_dark, at 2131100304, drops the word color and is a separate field from
     * coui_primary_text_color_dark.
     */
    public static final int coui_primary_text_color = 2131100301;
    public static final int coui_primary_text_color_dark = 2131100302;
    public static final int coui_primary_text_color_light = 2131100303;
    public static final int coui_primary_text_dark = 2131100304;
    public static final int coui_primary_text_disable_only = 2131100305;
    public static final int coui_progress_spinner_background_color = 2131100306;
    /**
     * Progress bar background names use the infix style. The plain disabled and normal pair, at
     * 2131100307 and 2131100308, is followed by the dark pair, then the light pair, then the
     * selector at 2131100313.
     */
    public static final int coui_progressbar_background_color_disabled = 2131100307;
    public static final int coui_progressbar_background_color_normal = 2131100308;
    public static final int coui_progressbar_background_dark_color_disabled = 2131100309;
    public static final int coui_progressbar_background_dark_color_normal = 2131100310;
    public static final int coui_progressbar_background_light_color_disabled = 2131100311;
    public static final int coui_progressbar_background_light_color_normal = 2131100312;
    public static final int coui_progressbar_background_selector = 2131100313;
    /**
     * The disabled colours come in two infix sets: progressbar_color_disabled with its dark and
     * light forms at 2131100314 through 2131100316, then the progress_ set at 2131100317 through
     * 2131100319. The progress selector follows at 2131100320.
     */
    public static final int coui_progressbar_color_disabled = 2131100314;
    public static final int coui_progressbar_dark_color_disabled = 2131100315;
    public static final int coui_progressbar_light_color_disabled = 2131100316;
    public static final int coui_progressbar_progress_color_disabled = 2131100317;
    public static final int coui_progressbar_progress_dark_color_disabled = 2131100318;
    public static final int coui_progressbar_progress_light_color_disabled = 2131100319;
    public static final int coui_progressbar_progress_selector = 2131100320;
    /**
     * coui_roundimageview_outcircle_color_dark (2131100322) and
     * coui_roundimageview_outcircle_dark_color (2131100323) differ only in word order. They are
     * two fields with adjacent values, so a reader of the table has to name the one it means.
     */
    public static final int coui_roundimageview_outcircle_color = 2131100321;
    public static final int coui_roundimageview_outcircle_color_dark = 2131100322;
    public static final int coui_roundimageview_outcircle_dark_color = 2131100323;
    public static final int coui_scrollbar_color = 2131100324;
    public static final int coui_search_icon_color = 2131100325;
    /**
     * Two spellings form separate groups. The coui_search_view_ names run 2131100326 through
     * 2131100347, and the coui_searchview_ names, with no underscore between the words, run
     * 2131100348 through 2131100358. The underscore, code 95, sorts before v, which puts every
     * search_view name first.
     */
    public static final int coui_search_view_bg_color = 2131100326;
    public static final int coui_search_view_cancel_button_color_disabled = 2131100327;
    public static final int coui_search_view_cancel_button_solid_color = 2131100328;
    public static final int coui_search_view_hint_color = 2131100329;
    public static final int coui_search_view_hint_color_dark = 2131100330;
    public static final int coui_search_view_hint_color_light = 2131100331;
    public static final int coui_search_view_hint_color_selector = 2131100332;
    public static final int coui_search_view_input_text_color = 2131100333;
    public static final int coui_search_view_input_text_color_dark = 2131100334;
    public static final int coui_search_view_input_text_color_light = 2131100335;
    public static final int coui_search_view_linear_divider_color = 2131100336;
    public static final int coui_search_view_linear_divider_color_dark = 2131100337;
    public static final int coui_search_view_linear_divider_color_light = 2131100338;
    public static final int coui_search_view_normal_hint_color_disable = 2131100339;
    public static final int coui_search_view_normal_hint_color_disable_dark = 2131100340;
    public static final int coui_search_view_normal_hint_color_disable_light = 2131100341;
    public static final int coui_search_view_search_background = 2131100342;
    public static final int coui_search_view_search_background_dark = 2131100343;
    public static final int coui_search_view_search_background_light = 2131100344;
    public static final int coui_search_view_selector_color_normal = 2131100345;
    public static final int coui_search_view_selector_color_pressed = 2131100346;
    public static final int coui_search_view_text_color = 2131100347;
    public static final int coui_searchview_cancel_button_color = 2131100348;
    public static final int coui_searchview_cancel_text_color = 2131100349;
    public static final int coui_searchview_cancel_text_color_dark = 2131100350;
    public static final int coui_searchview_cancel_text_color_light = 2131100351;
    public static final int coui_searchview_hint_background = 2131100352;
    public static final int coui_searchview_hint_bg_color_disabled = 2131100353;
    public static final int coui_searchview_hint_bg_color_disabled_dark = 2131100354;
    public static final int coui_searchview_hint_bg_color_disabled_light = 2131100355;
    public static final int coui_searchview_hint_bg_color_normal = 2131100356;
    public static final int coui_searchview_hint_bg_color_normal_dark = 2131100357;
    public static final int coui_searchview_hint_bg_color_normal_light = 2131100358;
    /**
     * A base, _dark and _light triple at 2131100359 through 2131100361.
     */
    public static final int coui_shadow_card_view_shadow_color = 2131100359;
    public static final int coui_shadow_card_view_shadow_color_dark = 2131100360;
    public static final int coui_shadow_card_view_shadow_color_light = 2131100361;
    /**
     * The fill and stroke names each have off_disabled and off_normal forms, 2131100362 through
     * 2131100365. They are separate from the coui_btn_check_ colours earlier in the file.
     */
    public static final int coui_shape_btn_check_fill_color_off_disabled = 2131100362;
    public static final int coui_shape_btn_check_fill_color_off_normal = 2131100363;
    public static final int coui_shape_btn_check_stroke_color_off_disabled = 2131100364;
    public static final int coui_shape_btn_check_stroke_color_off_normal = 2131100365;
    public static final int coui_status_bar_color = 2131100366;
    public static final int coui_stepper_text_color_select = 2131100367;
    public static final int coui_stroke_button_fill_color = 2131100368;
    public static final int coui_support_menu_textcolor_normal = 2131100369;
    public static final int coui_support_menu_textcolor_select = 2131100370;
    public static final int coui_text_button_color = 2131100371;
    public static final int coui_text_button_color_disable = 2131100372;
    public static final int coui_text_button_dark_color = 2131100373;
    /**
     * Text input stroke colours: default with its _dark form, then disabled with its _dark and
     * _light forms, 2131100374 through 2131100378.
     */
    public static final int coui_textinput_stroke_color_default = 2131100374;
    public static final int coui_textinput_stroke_color_default_dark = 2131100375;
    public static final int coui_textinput_stroke_color_disabled = 2131100376;
    public static final int coui_textinput_stroke_color_disabled_dark = 2131100377;
    public static final int coui_textinput_stroke_color_disabled_light = 2131100378;
    public static final int coui_textview_content_text_color = 2131100379;
    /**
     * The default textview states, disable, normal and selected, take 2131100380 through
     * 2131100382 in spelling order.
     */
    public static final int coui_textview_default_disable = 2131100380;
    public static final int coui_textview_default_normal = 2131100381;
    public static final int coui_textview_default_selected = 2131100382;
    public static final int coui_textview_title_text_color = 2131100383;
    public static final int coui_theme_primary_color = 2131100384;
    public static final int coui_tint_selector = 2131100385;
    public static final int coui_title_text_color_large = 2131100386;
    public static final int coui_toolbar_text_menu_bg_color = 2131100387;
    public static final int coui_transparence = 2131100388;
    /**
     * Last field of the one-step run that began with the first field, at 2131100389.
     */
    public static final int coui_upload_or_download_paintcolor = 2131100389;
    /**
     * The numbering jumps by 50 here, from 2131100389 to 2131100439, so no field of the class has
     * a value from 2131100390 through 2131100438. The icon_ names sort after every coui_ name
     * because i follows c.
     */
    public static final int icon_black = 2131100439;
    public static final int icon_tint = 2131100440;
    /**
     * The largest jump in the class: from 2131100440 to 2131100929, a step of 489. The three
     * responsive_ui_column names then run one apart up to 2131100931.
     */
    public static final int responsive_ui_column_container_color = 2131100929;
    public static final int responsive_ui_column_hint_column = 2131100930;
    public static final int responsive_ui_column_hint_margin = 2131100931;
    /**
     * A jump of five, from 2131100931 to 2131100936. Despite the similar words, this name sorts
     * far from the coui_search_view_ names because it starts with s rather than c.
     */
    public static final int search_view_window_mask = 2131100936;
    /**
     * Seven support_ names, 2131100943 through 2131100949, after a jump of seven. The
     * material_dark and material_light forms of each thumb state sit side by side, since d sorts
     * before l.
     */
    public static final int support_button_material_dark = 2131100943;
    public static final int support_switch_thumb_disabled_material_dark = 2131100944;
    public static final int support_switch_thumb_disabled_material_light = 2131100945;
    public static final int support_switch_thumb_material_dark = 2131100946;
    public static final int support_switch_thumb_material_light = 2131100947;
    public static final int support_switch_thumb_normal_material_dark = 2131100948;
    public static final int support_switch_thumb_normal_material_light = 2131100949;
    /**
     * Twelve switchChecked names, one BarDisabledColor and one InnerCircleDisabledColor for each
     * of six colours, take 2131100950 through 2131100961. They precede the switch_ names because
     * C, code 67, sorts before the underscore. Skyblue here uses the lowercase-b spelling.
     */
    public static final int switchCheckedBlueBarDisabledColor = 2131100950;
    public static final int switchCheckedBlueInnerCircleDisabledColor = 2131100951;
    public static final int switchCheckedGreenBarDisabledColor = 2131100952;
    public static final int switchCheckedGreenInnerCircleDisabledColor = 2131100953;
    public static final int switchCheckedOrangeBarDisabledColor = 2131100954;
    public static final int switchCheckedOrangeInnerCircleDisabledColor = 2131100955;
    public static final int switchCheckedRedBarDisabledColor = 2131100956;
    public static final int switchCheckedRedInnerCircleDisabledColor = 2131100957;
    public static final int switchCheckedSkyblueBarDisabledColor = 2131100958;
    public static final int switchCheckedSkyblueInnerCircleDisabledColor = 2131100959;
    public static final int switchCheckedYellowBarDisabledColor = 2131100960;
    public static final int switchCheckedYellowInnerCircleDisabledColor = 2131100961;
    /**
     * Five switch_outer_circle names, 2131100962 through 2131100966. check_disable sorts before
     * the bare color name, and disable with its dark and light forms follows.
     */
    public static final int switch_outer_circle_check_disable_color = 2131100962;
    public static final int switch_outer_circle_color = 2131100963;
    public static final int switch_outer_circle_disable_color = 2131100964;
    public static final int switch_outer_circle_disable_dark_color = 2131100965;
    public static final int switch_outer_circle_disable_light_color = 2131100966;
    /**
     * A jump of seven, from 2131100966 to 2131100973, starts seven switch_unchecked names running
     * through 2131100979. switch_outer sorts before switch_unchecked because o precedes u.
     */
    public static final int switch_unchecked_bar_color = 2131100973;
    public static final int switch_unchecked_bar_dark_color = 2131100974;
    public static final int switch_unchecked_bar_disabled_color = 2131100975;
    public static final int switch_unchecked_bar_disabled_dark_color = 2131100976;
    public static final int switch_unchecked_bar_disabled_light_color = 2131100977;
    public static final int switch_unchecked_bar_light_color = 2131100978;
    public static final int switch_unchecked_inner_circle_disabled_color = 2131100979;
    /**
     * A jump of five, from 2131100979 to 2131100984.
     */
    public static final int text_ripple_bg_solid_color = 2131100984;
    /**
     * A base, _dark and _light triple at 2131100985 through 2131100987.
     */
    public static final int toolbar_menu_icon_color = 2131100985;
    public static final int toolbar_menu_icon_color_dark = 2131100986;
    /**
     * Largest value in the class. From the smallest value, 2131099722, to this one, 2131100987,
     * there are 1266 integers, but only 709 fields are declared. The other 557 values all fall in
     * the six jumps: 49 plus 488 plus 4 plus 6 plus 6 plus 4.
     */
    public static final int toolbar_menu_icon_color_light = 2131100987;
}
