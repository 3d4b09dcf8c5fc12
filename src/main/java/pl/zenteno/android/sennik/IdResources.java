/*
 * Declares a flat table of named int values as public static final fields, for other code to
 * reference by name. Most are compile-time constants set in their declarations; ten are blank
 * finals that get their values in the static initializer instead. Taken in the sort order of the
 * field names, the values rise strictly, with gaps between some neighbours, and no two are equal.
 */
package pl.zenteno.android.sennik;

public final class IdResources {
    /**
     * Blank final: it has no initializer here, so the static block must assign it exactly once. It
     * is also not a constant expression, so other classes read it at run time after this class is
     * initialized, and it can't serve as a switch case label.
     */
    public static final int acceptButton;
    /**
     * A constant expression, so javac copies this value into every class that reads it; changing
     * it without recompiling those readers leaves them with the old number.
     */
    public static final int action_bar = 2131296303;
    public static final int action_bar_activity_content = 2131296304;
    public static final int action_bar_container = 2131296305;
    public static final int action_bar_root = 2131296306;
    public static final int action_bar_spinner = 2131296307;
    public static final int action_bar_subtitle = 2131296308;
    public static final int action_bar_title = 2131296309;
    public static final int action_container = 2131296310;
    public static final int action_context_bar = 2131296311;
    public static final int action_divider = 2131296312;
    public static final int action_image = 2131296313;
    public static final int action_menu_divider = 2131296314;
    public static final int action_menu_presenter = 2131296315;
    public static final int action_mode_bar = 2131296316;
    public static final int action_mode_bar_stub = 2131296317;
    public static final int action_mode_close_button = 2131296318;
    public static final int action_text = 2131296319;
    public static final int actions = 2131296320;
    public static final int activity_chooser_view_content = 2131296321;
    /**
     * The values skip numbers here and elsewhere (2131296321 above, 2131296325 here), so
     * neighbouring names don't imply adjacent values.
     */
    public static final int add = 2131296325;
    public static final int alertTitle = 2131296329;
    public static final int async = 2131296337;
    public static final int blocking = 2131296342;
    public static final int bottom = 2131296343;
    public static final int buttonPanel = 2131296357;
    public static final int checkbox = 2131296363;
    public static final int chronometer = 2131296367;
    public static final int contentPanel = 2131296387;
    /**
     * Another blank final assigned in the static block; its value falls between those of
     * contentPanel and custom, which keeps the rising order.
     */
    public static final int contentWebView;
    public static final int custom = 2131296391;
    public static final int customPanel = 2131296392;
    public static final int decor_content_parent = 2131296396;
    public static final int default_activity_button = 2131296397;
    public static final int edit_query = 2131296407;
    public static final int end = 2131296408;
    public static final int expand_activities_button = 2131296416;
    public static final int expanded_menu = 2131296417;
    public static final int forever = 2131296427;
    public static final int home = 2131296433;
    public static final int icon = 2131296436;
    public static final int icon_group = 2131296437;
    public static final int image = 2131296440;
    public static final int info = 2131296441;
    public static final int italic = 2131296443;
    public static final int left = 2131296454;
    public static final int line1 = 2131296457;
    public static final int line3 = 2131296458;
    public static final int listMode = 2131296459;
    public static final int list_item = 2131296460;
    public static final int message = 2131296468;
    public static final int multiply = 2131296498;
    public static final int none = 2131296503;
    public static final int normal = 2131296504;
    public static final int notification_background = 2131296505;
    public static final int notification_main_column = 2131296506;
    public static final int notification_main_column_container = 2131296507;
    public static final int parentPanel = 2131296515;
    /**
     * This run of eight blank finals gets consecutive values in the static block, placed between
     * parentPanel and progress_circular in the sequence.
     */
    public static final int pl_obsalix_rodosdk_buttonClearData;
    public static final int pl_obsalix_rodosdk_buttonRodoRegulations;
    public static final int pl_obsalix_rodosdk_buttonRodoSettings;
    public static final int pl_obsalix_rodosdk_clientSpinner;
    public static final int pl_obsalix_rodosdk_rodoContentView;
    public static final int pl_obsalix_rodosdk_state2;
    public static final int pl_obsalix_rodosdk_stateInfoTextView;
    public static final int pl_obsalix_rodosdk_state_1;
    public static final int progress_circular = 2131296531;
    public static final int progress_horizontal = 2131296532;
    public static final int radio = 2131296534;
    public static final int right = 2131296537;
    public static final int right_icon = 2131296538;
    public static final int right_side = 2131296539;
    public static final int screen = 2131296551;
    public static final int scrollIndicatorDown = 2131296553;
    public static final int scrollIndicatorUp = 2131296554;
    public static final int scrollView = 2131296555;
    public static final int search_badge = 2131296557;
    public static final int search_bar = 2131296558;
    public static final int search_button = 2131296559;
    public static final int search_close_btn = 2131296560;
    public static final int search_edit_frame = 2131296561;
    public static final int search_go_btn = 2131296562;
    public static final int search_mag_icon = 2131296563;
    public static final int search_plate = 2131296564;
    public static final int search_src_text = 2131296565;
    public static final int search_voice_btn = 2131296566;
    public static final int select_dialog_listview = 2131296567;
    public static final int shortcut = 2131296570;
    public static final int spacer = 2131296582;
    public static final int split_action_bar = 2131296583;
    public static final int src_atop = 2131296584;
    public static final int src_in = 2131296585;
    public static final int src_over = 2131296586;
    public static final int start = 2131296588;
    public static final int submenuarrow = 2131296591;
    public static final int submit_area = 2131296592;
    public static final int tabMode = 2131296594;
    public static final int tag_transition_group = 2131296600;
    public static final int text = 2131296606;
    public static final int text2 = 2131296607;
    public static final int textSpacerNoButtons = 2131296609;
    public static final int textSpacerNoTitle = 2131296610;
    public static final int time = 2131296617;
    public static final int title = 2131296618;
    public static final int titleDividerNoCustom = 2131296619;
    public static final int title_template = 2131296620;
    public static final int top = 2131296622;
    public static final int topPanel = 2131296623;
    public static final int uniform = 2131296642;
    public static final int up = 2131296645;
    /**
     * Every value in the table is below Integer.MAX_VALUE, so each fits an int without overflow;
     * this one, 2131296651, is the largest.
     */
    public static final int wrap_content = 2131296651;

    static {
        // Runs once when the class is initialized, before any field can be read. Each blank final
        // above gets its single assignment here, and leaving one out would be a compile error.
        acceptButton = 2131296268;
        contentWebView = 2131296388;
        pl_obsalix_rodosdk_buttonClearData = 2131296520;
        pl_obsalix_rodosdk_buttonRodoRegulations = 2131296521;
        pl_obsalix_rodosdk_buttonRodoSettings = 2131296522;
        pl_obsalix_rodosdk_clientSpinner = 2131296523;
        pl_obsalix_rodosdk_rodoContentView = 2131296524;
        pl_obsalix_rodosdk_state2 = 2131296525;
        pl_obsalix_rodosdk_stateInfoTextView = 2131296526;
        pl_obsalix_rodosdk_state_1 = 2131296527;
    }
}
