package com.dallarex.emotionsense;

public final class R
{
    public R() {}
    
    public static final class array
    {
        public static final int colours = 2131361792;
        public static final int contact_options = 2131361793;
        public static final int drawer_items = 2131361794;
    }
    
    public static final class attr
    {
        public static final int adSize = 2130771968;
        public static final int adUnitId = 2130771969;
        public static final int cameraBearing = 2130771971;
        public static final int cameraTargetLat = 2130771972;
        public static final int cameraTargetLng = 2130771973;
        public static final int cameraTilt = 2130771974;
        public static final int cameraZoom = 2130771975;
        public static final int mapType = 2130771970;
        public static final int uiCompass = 2130771976;
        public static final int uiRotateGestures = 2130771977;
        public static final int uiScrollGestures = 2130771978;
        public static final int uiTiltGestures = 2130771979;
        public static final int uiZoomControls = 2130771980;
        public static final int uiZoomGestures = 2130771981;
        public static final int useViewLifecycle = 2130771982;
        public static final int zOrderOnTop = 2130771983;
    }
    
    public static final class color
    {
        public static final int blue = 2131099661;
        public static final int brown = 2131099664;
        public static final int common_action_bar_splitter = 2131099657;
        public static final int common_signin_btn_dark_text_default = 2131099648;
        public static final int common_signin_btn_dark_text_disabled = 2131099650;
        public static final int common_signin_btn_dark_text_focused = 2131099651;
        public static final int common_signin_btn_dark_text_pressed = 2131099649;
        public static final int common_signin_btn_default_background = 2131099656;
        public static final int common_signin_btn_light_text_default = 2131099652;
        public static final int common_signin_btn_light_text_disabled = 2131099654;
        public static final int common_signin_btn_light_text_focused = 2131099655;
        public static final int common_signin_btn_light_text_pressed = 2131099653;
        public static final int common_signin_btn_text_dark = 2131099667;
        public static final int common_signin_btn_text_light = 2131099668;
        public static final int green = 2131099658;
        public static final int grey = 2131099662;
        public static final int magenta = 2131099663;
        public static final int pink = 2131099666;
        public static final int red = 2131099660;
        public static final int white = 2131099665;
        public static final int yellow = 2131099659;
    }
    
    public static final class drawable
    {
        public static final int button_round = 2130837504;
        public static final int common_signin_btn_icon_dark = 2130837505;
        public static final int common_signin_btn_icon_disabled_dark = 2130837506;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837507;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837508;
        public static final int common_signin_btn_icon_disabled_light = 2130837509;
        public static final int common_signin_btn_icon_focus_dark = 2130837510;
        public static final int common_signin_btn_icon_focus_light = 2130837511;
        public static final int common_signin_btn_icon_light = 2130837512;
        public static final int common_signin_btn_icon_normal_dark = 2130837513;
        public static final int common_signin_btn_icon_normal_light = 2130837514;
        public static final int common_signin_btn_icon_pressed_dark = 2130837515;
        public static final int common_signin_btn_icon_pressed_light = 2130837516;
        public static final int common_signin_btn_text_dark = 2130837517;
        public static final int common_signin_btn_text_disabled_dark = 2130837518;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837519;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837520;
        public static final int common_signin_btn_text_disabled_light = 2130837521;
        public static final int common_signin_btn_text_focus_dark = 2130837522;
        public static final int common_signin_btn_text_focus_light = 2130837523;
        public static final int common_signin_btn_text_light = 2130837524;
        public static final int common_signin_btn_text_normal_dark = 2130837525;
        public static final int common_signin_btn_text_normal_light = 2130837526;
        public static final int common_signin_btn_text_pressed_dark = 2130837527;
        public static final int common_signin_btn_text_pressed_light = 2130837528;
        public static final int emotionsensescreen = 2130837529;
        public static final int ic_launcher = 2130837530;
        public static final int ic_navigation_drawer = 2130837531;
        public static final int ic_plusone_medium_off_client = 2130837532;
        public static final int ic_plusone_small_off_client = 2130837533;
        public static final int ic_plusone_standard_off_client = 2130837534;
        public static final int ic_plusone_tall_off_client = 2130837535;
        public static final int ic_stat_e = 2130837536;
        public static final int list_selector = 2130837537;
        public static final int list_shape = 2130837538;
        public static final int sign_button_dark = 2130837539;
        public static final int sign_button_light = 2130837540;
        public static final int small_sign_button_light = 2130837541;
        public static final int web_hi_res_512 = 2130837542;
    }
    
    public static final class id
    {
        public static final int afterLabel = 2131165232;
        public static final int afterSeekBar = 2131165234;
        public static final int afterText = 2131165233;
        public static final int alertText = 2131165245;
        public static final int answerCheckbox = 2131165261;
        public static final int answerSeekBar = 2131165267;
        public static final int answerText = 2131165258;
        public static final int background = 2131165198;
        public static final int beforeLabel = 2131165229;
        public static final int beforeSeekBar = 2131165231;
        public static final int beforeText = 2131165230;
        public static final int bottomLabels = 2131165209;
        public static final int bottom_label = 2131165211;
        public static final int bottom_left_label = 2131165210;
        public static final int bottom_right_label = 2131165212;
        public static final int buttonLayout = 2131165238;
        public static final int buttonsLayout = 2131165220;
        public static final int capLabel = 2131165235;
        public static final int capSeekBar = 2131165237;
        public static final int capText = 2131165236;
        public static final int categoryTitle = 2131165225;
        public static final int colour = 2131165255;
        public static final int colour_button = 2131165253;
        public static final int description = 2131165226;
        public static final int descriptionText = 2131165242;
        public static final int detailText = 2131165260;
        public static final int drawer_layout = 2131165217;
        public static final int entryProgress = 2131165264;
        public static final int entryText = 2131165262;
        public static final int entry_details = 2131165256;
        public static final int entry_text = 2131165254;
        public static final int feedbackDescription = 2131165252;
        public static final int feedbackText = 2131165251;
        public static final int feedbackTitle = 2131165200;
        public static final int frame_container = 2131165218;
        public static final int help_button = 2131165192;
        public static final int hybrid = 2131165188;
        public static final int instruction = 2131165216;
        public static final int journeyButton = 2131165222;
        public static final int journeyProgressBar = 2131165193;
        public static final int labelText = 2131165265;
        public static final int left_drawer = 2131165224;
        public static final int left_label = 2131165207;
        public static final int legend_button = 2131165199;
        public static final int listView = 2131165195;
        public static final int loading_progress = 2131165194;
        public static final int none = 2131165184;
        public static final int normal = 2131165185;
        public static final int notificationsBox = 2131165227;
        public static final int nudgeLabel = 2131165223;
        public static final int numberPicker1 = 2131165243;
        public static final int percentageText = 2131165263;
        public static final int profileButton = 2131165221;
        public static final int progressBar = 2131165244;
        public static final int questionLayout = 2131165197;
        public static final int questionText = 2131165196;
        public static final int ratingQuestionLayout = 2131165247;
        public static final int readMoreButton = 2131165250;
        public static final int resetButton = 2131165240;
        public static final int reset_journey = 2131165268;
        public static final int right_label = 2131165208;
        public static final int satellite = 2131165186;
        public static final int screen_title = 2131165241;
        public static final int startSurveyButton = 2131165219;
        public static final int submitButton = 2131165239;
        public static final int submit_button = 2131165215;
        public static final int surfaceLayout = 2131165205;
        public static final int surfaceView = 2131165206;
        public static final int terrain = 2131165187;
        public static final int textLayout = 2131165259;
        public static final int timeChoiceLayout = 2131165228;
        public static final int timeInPastLabel = 2131165213;
        public static final int timePicker1 = 2131165246;
        public static final int timeSeekBar = 2131165214;
        public static final int title = 2131165191;
        public static final int titleLayout = 2131165190;
        public static final int topLabels = 2131165201;
        public static final int top_label = 2131165203;
        public static final int top_left_label = 2131165202;
        public static final int top_right_label = 2131165204;
        public static final int unlock_button = 2131165189;
        public static final int valueText = 2131165266;
        public static final int variableLayout = 2131165248;
        public static final int variableText = 2131165249;
        public static final int viewGridButton = 2131165257;
    }
    
    public static final class integer
    {
        public static final int google_play_services_version = 2131296256;
    }
    
    public static final class layout
    {
        public static final int activity_dynamic_list = 2130903040;
        public static final int activity_feedback_survey_score = 2130903041;
        public static final int activity_grid_feedback = 2130903042;
        public static final int activity_grid_tutorial_screen = 2130903043;
        public static final int activity_home = 2130903044;
        public static final int activity_information = 2130903045;
        public static final int activity_list_screen = 2130903046;
        public static final int activity_login = 2130903047;
        public static final int activity_preferences = 2130903048;
        public static final int activity_profile = 2130903049;
        public static final int activity_question_affect_grid = 2130903050;
        public static final int activity_question_likert_list = 2130903051;
        public static final int activity_question_text = 2130903052;
        public static final int activity_question_tutorial = 2130903053;
        public static final int dialog_count = 2130903054;
        public static final int dialog_progress = 2130903055;
        public static final int dialog_time = 2130903056;
        public static final int feedback_item = 2130903057;
        public static final int feedback_legend_list_item = 2130903058;
        public static final int feedback_list_item = 2130903059;
        public static final int list_item = 2130903060;
        public static final int list_item_checked = 2130903061;
        public static final int list_item_distribution = 2130903062;
        public static final int list_item_drawer = 2130903063;
        public static final int list_item_text = 2130903064;
        public static final int list_profile_header = 2130903065;
        public static final int progress_button = 2130903066;
        public static final int slidebar_question = 2130903067;
        public static final int slidebar_question_no_title = 2130903068;
        public static final int slidebar_question_stacked = 2130903069;
    }
    
    public static final class menu
    {
        public static final int journey_menu = 2131427328;
    }
    
    public static final class string
    {
        public static final int after = 2131230777;
        public static final int after_limit = 2131230807;
        public static final int app_name = 2131230746;
        public static final int applicationId = 2131230747;
        public static final int auth_client_needs_enabling_title = 2131230741;
        public static final int auth_client_needs_installation_title = 2131230742;
        public static final int auth_client_needs_update_title = 2131230743;
        public static final int auth_client_play_services_err_notification_msg = 2131230744;
        public static final int auth_client_requested_by_msg = 2131230745;
        public static final int auth_client_using_bad_version_title = 2131230740;
        public static final int before = 2131230776;
        public static final int before_limit = 2131230806;
        public static final int cap = 2131230778;
        public static final int choices = 2131230780;
        public static final int common_google_play_services_enable_button = 2131230726;
        public static final int common_google_play_services_enable_text = 2131230725;
        public static final int common_google_play_services_enable_title = 2131230724;
        public static final int common_google_play_services_install_button = 2131230723;
        public static final int common_google_play_services_install_text_phone = 2131230721;
        public static final int common_google_play_services_install_text_tablet = 2131230722;
        public static final int common_google_play_services_install_title = 2131230720;
        public static final int common_google_play_services_invalid_account_text = 2131230732;
        public static final int common_google_play_services_invalid_account_title = 2131230731;
        public static final int common_google_play_services_network_error_text = 2131230730;
        public static final int common_google_play_services_network_error_title = 2131230729;
        public static final int common_google_play_services_unknown_issue = 2131230733;
        public static final int common_google_play_services_unsupported_date_text = 2131230736;
        public static final int common_google_play_services_unsupported_text = 2131230735;
        public static final int common_google_play_services_unsupported_title = 2131230734;
        public static final int common_google_play_services_update_button = 2131230737;
        public static final int common_google_play_services_update_text = 2131230728;
        public static final int common_google_play_services_update_title = 2131230727;
        public static final int common_signin_button_text = 2131230738;
        public static final int common_signin_button_text_long = 2131230739;
        public static final int contact = 2131230796;
        public static final int days_in_past = 2131230790;
        public static final int email = 2131230748;
        public static final int facebook = 2131230750;
        public static final int facebook_link = 2131230751;
        public static final int faqs = 2131230795;
        public static final int feedback = 2131230759;
        public static final int grid_bottom = 2131230788;
        public static final int grid_bottom_left = 2131230787;
        public static final int grid_bottom_right = 2131230789;
        public static final int grid_left = 2131230782;
        public static final int grid_right = 2131230783;
        public static final int grid_top = 2131230785;
        public static final int grid_top_left = 2131230784;
        public static final int grid_top_right = 2131230786;
        public static final int key_after = 2131230801;
        public static final int key_allowed = 2131230799;
        public static final int key_before = 2131230800;
        public static final int key_num_notifications = 2131230803;
        public static final int key_vibrate = 2131230802;
        public static final int legend_button_text = 2131230791;
        public static final int loading = 2131230756;
        public static final int logout = 2131230797;
        public static final int notifications = 2131230798;
        public static final int notifications_allowed = 2131230774;
        public static final int notifications_count = 2131230805;
        public static final int notifications_vibrate = 2131230804;
        public static final int options = 2131230794;
        public static final int processing_result = 2131230761;
        public static final int profile = 2131230760;
        public static final int progress_feedback = 2131230762;
        public static final int progress_profile = 2131230763;
        public static final int read_more = 2131230779;
        public static final int refresh = 2131230770;
        public static final int reset = 2131230773;
        public static final int reset_journey = 2131230775;
        public static final int rewardSubmitButton = 2131230772;
        public static final int sensorRewardTitle = 2131230771;
        public static final int startSurvey = 2131230758;
        public static final int submit = 2131230764;
        public static final int time_init_label = 2131230793;
        public static final int tutorial = 2131230765;
        public static final int tutorialAlertMessage = 2131230767;
        public static final int tutorialDialogMessage = 2131230755;
        public static final int tutorialDialogTitle = 2131230754;
        public static final int tutorialRatingTitle = 2131230766;
        public static final int twitter = 2131230749;
        public static final int twitter_link = 2131230752;
        public static final int unlockMessage = 2131230769;
        public static final int unlockSensor = 2131230768;
        public static final int updating = 2131230757;
        public static final int view = 2131230781;
        public static final int welcome = 2131230753;
        public static final int words_button_text = 2131230792;
    }
    
    public static final class style
    {
        public static final int AppBaseTheme = 2131034112;
        public static final int AppTheme = 2131034113;
        public static final int activity_title_text = 2131034123;
        public static final int black_text = 2131034126;
        public static final int blue_text = 2131034119;
        public static final int button_help = 2131034117;
        public static final int button_read_more = 2131034118;
        public static final int button_submit = 2131034116;
        public static final int button_text = 2131034115;
        public static final int dialog_style = 2131034131;
        public static final int feedback_legend_button_style = 2131034114;
        public static final int grey_text = 2131034127;
        public static final int grid_label_text = 2131034121;
        public static final int home_component_text = 2131034120;
        public static final int listitem_title = 2131034128;
        public static final int preferences_text = 2131034122;
        public static final int profile_list_item = 2131034124;
        public static final int progress_style = 2131034130;
        public static final int seekbar_style = 2131034129;
        public static final int small_grid_label_text = 2131034125;
    }
    
    public static final class styleable
    {
        public static final int[] AdsAttrs = new int[]{2130771968, 2130771969};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 1;
        public static final int[] MapAttrs = new int[]{2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        
        public styleable() {}
    }
    
    public static final class xml
    {
        public static final int preferences = 2130968576;
    }
}
