package com.sylazo.android;

public final class R {

    public static final class array {
        public static final int jednostki_entries = 2131427328;
        public static final int jednostki_values = 2131427329;
        public static final int ord_entries = 2131427330;
        public static final int ord_values = 2131427331;
        public static final int sort_entries = 2131427332;
        public static final int sort_values = 2131427333;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int barColor = 2130771994;
        public static final int barWidth = 2130771995;
        public static final int bgColor = 2130771992;
        public static final int bgWidth = 2130771993;
        public static final int cameraBearing = 2130771972;
        public static final int cameraTargetLat = 2130771973;
        public static final int cameraTargetLng = 2130771974;
        public static final int cameraTilt = 2130771975;
        public static final int cameraZoom = 2130771976;
        public static final int font = 2130771996;
        public static final int highlightColor = 2130771991;
        public static final int mapType = 2130771971;
        public static final int maxValue = 2130771986;
        public static final int minValue = 2130771985;
        public static final int text = 2130771987;
        public static final int textColor = 2130771988;
        public static final int textUnit = 2130771989;
        public static final int textUnitColor = 2130771990;
        public static final int uiCompass = 2130771977;
        public static final int uiRotateGestures = 2130771978;
        public static final int uiScrollGestures = 2130771979;
        public static final int uiTiltGestures = 2130771980;
        public static final int uiZoomControls = 2130771981;
        public static final int uiZoomGestures = 2130771982;
        public static final int useViewLifecycle = 2130771983;
        public static final int zOrderOnTop = 2130771984;
    }

    public static final class color {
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
        public static final int common_signin_btn_text_dark = 2131099661;
        public static final int common_signin_btn_text_light = 2131099662;
        public static final int dark_gray_color = 2131099660;
        public static final int gray_color = 2131099659;
        public static final int list_item_colors = 2131099663;
        public static final int textview_selector = 2131099664;
        public static final int white_color = 2131099658;
    }

    public static final class dimen {
        public static final int mainButtonTextSize = 2131361792;
    }

    public static final class drawable {
        public static final int blank = 2130837504;
        public static final int blank_img = 2130837505;
        public static final int btn_check_holo_light = 2130837506;
        public static final int btn_check_off_disabled_focused_holo_light = 2130837507;
        public static final int btn_check_off_disabled_holo_light = 2130837508;
        public static final int btn_check_off_focused_holo_light = 2130837509;
        public static final int btn_check_off_holo_light = 2130837510;
        public static final int btn_check_off_pressed_holo_light = 2130837511;
        public static final int btn_check_on_disabled_focused_holo_light = 2130837512;
        public static final int btn_check_on_disabled_holo_light = 2130837513;
        public static final int btn_check_on_focused_holo_light = 2130837514;
        public static final int btn_check_on_holo_light = 2130837515;
        public static final int btn_check_on_pressed_holo_light = 2130837516;
        public static final int button_blue = 2130837517;
        public static final int button_green = 2130837518;
        public static final int button_main = 2130837519;
        public static final int button_main_gray = 2130837520;
        public static final int common_signin_btn_icon_dark = 2130837521;
        public static final int common_signin_btn_icon_disabled_dark = 2130837522;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837523;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837524;
        public static final int common_signin_btn_icon_disabled_light = 2130837525;
        public static final int common_signin_btn_icon_focus_dark = 2130837526;
        public static final int common_signin_btn_icon_focus_light = 2130837527;
        public static final int common_signin_btn_icon_light = 2130837528;
        public static final int common_signin_btn_icon_normal_dark = 2130837529;
        public static final int common_signin_btn_icon_normal_light = 2130837530;
        public static final int common_signin_btn_icon_pressed_dark = 2130837531;
        public static final int common_signin_btn_icon_pressed_light = 2130837532;
        public static final int common_signin_btn_text_dark = 2130837533;
        public static final int common_signin_btn_text_disabled_dark = 2130837534;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837535;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837536;
        public static final int common_signin_btn_text_disabled_light = 2130837537;
        public static final int common_signin_btn_text_focus_dark = 2130837538;
        public static final int common_signin_btn_text_focus_light = 2130837539;
        public static final int common_signin_btn_text_light = 2130837540;
        public static final int common_signin_btn_text_normal_dark = 2130837541;
        public static final int common_signin_btn_text_normal_light = 2130837542;
        public static final int common_signin_btn_text_pressed_dark = 2130837543;
        public static final int common_signin_btn_text_pressed_light = 2130837544;
        public static final int dialog_bg = 2130837545;
        public static final int download_kbps = 2130837546;
        public static final int download_mbps = 2130837547;
        public static final int facebook_btn = 2130837548;
        public static final int facebook_btn_act = 2130837549;
        public static final int ic_plusone_medium_off_client = 2130837550;
        public static final int ic_plusone_small_off_client = 2130837551;
        public static final int ic_plusone_standard_off_client = 2130837552;
        public static final int ic_plusone_tall_off_client = 2130837553;
        public static final int icon = 2130837554;
        public static final int ip = 2130837555;
        public static final int item_divider = 2130837556;
        public static final int list_item_checked = 2130837557;
        public static final int list_row = 2130837558;
        public static final int list_selector = 2130837559;
        public static final int logo_speed_analysis = 2130837560;
        public static final int main_bg = 2130837561;
        public static final int main_tab = 2130837562;
        public static final int mobile = 2130837563;
        public static final int mobile_fast = 2130837564;
        public static final int network_info_bg = 2130837565;
        public static final int podkowa_tlo = 2130837566;
        public static final int radio_checked = 2130837567;
        public static final int radio_selector = 2130837568;
        public static final int radio_unchecked = 2130837569;
        public static final int results_row = 2130837570;
        public static final int results_row_alternate = 2130837571;
        public static final int scroll_thumb = 2130837572;
        public static final int scroll_track = 2130837573;
        public static final int seekbar_progress = 2130837574;
        public static final int seekbar_progress_bg = 2130837575;
        public static final int seekbar_thumb = 2130837576;
        public static final int separator_line = 2130837577;
        public static final int settings_tab = 2130837578;
        public static final int stats_bg = 2130837579;
        public static final int summary_tab = 2130837580;
        public static final int upload_kbps = 2130837581;
        public static final int upload_mbps = 2130837582;
        public static final int wifi = 2130837583;
    }

    public static final class id {
        public static final int additionalContent = 2131165232;
        public static final int akceptujeButton = 2131165215;
        public static final int backDialogTitleTxt = 2131165189;
        public static final int backDialogTxt = 2131165190;
        public static final int background = 2131165213;
        public static final int bottomtext = 2131165210;
        public static final int buttonsLayout = 2131165225;
        public static final int cancelDialogSliderBtn = 2131165203;
        public static final int closeResultsDialogBtn = 2131165239;
        public static final int copyIpMenuBtn = 2131165246;
        public static final int copyScoresMenuBtn = 2131165245;
        public static final int current_value = 2131165199;
        public static final int deleteMenuBtn = 2131165247;
        public static final int downloadContent = 2131165219;
        public static final int downloadImg = 2131165220;
        public static final int downloadTxt = 2131165221;
        public static final int hybrid = 2131165188;
        public static final int icon = 2131165208;
        public static final int ipContent = 2131165233;
        public static final int ipTxt = 2131165234;
        public static final int linearlayout = 2131165207;
        public static final int linearlayoutRoot = 2131165205;
        public static final int listLogoImg = 2131165211;
        public static final int main_ad = 2131165214;
        public static final int max_value = 2131165201;
        public static final int min_value = 2131165200;
        public static final int moreMenuBtn = 2131165244;
        public static final int noBackDialogBtn = 2131165192;
        public static final int none = 2131165184;
        public static final int normal = 2131165185;
        public static final int okTransferDialogBtn = 2131165243;
        public static final int progressContent = 2131165228;
        public static final int progressDialogProgress = 2131165216;
        public static final int progressDialogTxt = 2131165217;
        public static final int progressLayout = 2131165229;
        public static final int progressSpacingView = 2131165230;
        public static final int progress_bar = 2131165231;
        public static final int removeAdsButton = 2131165227;
        public static final int satellite = 2131165186;
        public static final int saveDialogSliderBtn = 2131165202;
        public static final int scoresList = 2131165212;
        public static final int scrollViewRoot = 2131165206;
        public static final int seek_bar = 2131165198;
        public static final int seek_layout = 2131165197;
        public static final int shareMenuBtn = 2131165248;
        public static final int sliderDialogRoot = 2131165195;
        public static final int sliderTitleTxt = 2131165196;
        public static final int speedInfo = 2131165218;
        public static final int speedLogo = 2131165235;
        public static final int startButton = 2131165226;
        public static final int startMainMenuBtn = 2131165249;
        public static final int terrain = 2131165187;
        public static final int testResultsIcon = 2131165236;
        public static final int testResultsTitleTxt = 2131165237;
        public static final int testResultsTxt = 2131165238;
        public static final int toastText = 2131165194;
        public static final int toast_layout_root = 2131165193;
        public static final int toptext = 2131165209;
        public static final int transferDialogCheckBox = 2131165242;
        public static final int transferDialogTitleTxt = 2131165240;
        public static final int transferDialogTxt = 2131165241;
        public static final int uploadContent = 2131165222;
        public static final int uploadImg = 2131165223;
        public static final int uploadTxt = 2131165224;
        public static final int ustawieniaMainMenuBtn = 2131165251;
        public static final int webview = 2131165204;
        public static final int wynikiMainMenuBtn = 2131165250;
        public static final int yesBackDialogBtn = 2131165191;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class layout {
        public static final int back_dialog = 2130903040;
        public static final int custom_toast_layout = 2130903041;
        public static final int dialog_slider = 2130903042;
        public static final int hint_layout = 2130903043;
        public static final int linearlayout = 2130903044;
        public static final int list_item = 2130903045;
        public static final int listlayout = 2130903046;
        public static final int main = 2130903047;
        public static final int preference_category = 2130903048;
        public static final int preferences_item = 2130903049;
        public static final int preferences_layout = 2130903050;
        public static final int progress_dialog = 2130903051;
        public static final int start_layout = 2130903052;
        public static final int test_results_dialog = 2130903053;
        public static final int transfer_dialog = 2130903054;
    }

    public static final class menu {
        public static final int list_item_menu = 2131558400;
        public static final int main_menu = 2131558401;
    }

    public static final class raw {
        public static final int content = 2131034112;
    }

    public static final class string {
        public static final int act_value = 2131230781;
        public static final int act_value_time = 2131230782;
        public static final int animacjeTxt = 2131230811;
        public static final int app_name = 2131230747;
        public static final int auth_client_needs_enabling_title = 2131230741;
        public static final int auth_client_needs_installation_title = 2131230742;
        public static final int auth_client_needs_update_title = 2131230743;
        public static final int auth_client_play_services_err_notification_msg = 2131230744;
        public static final int auth_client_requested_by_msg = 2131230745;
        public static final int auth_client_using_bad_version_title = 2131230740;
        public static final int authorAboutTxt = 2131230752;
        public static final int brakDanychTxt = 2131230780;
        public static final int brakDanychTxt2 = 2131230810;
        public static final int brakPolaczeniaSerwerTxt = 2131230760;
        public static final int brakPolaczeniaTxt = 2131230759;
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
        public static final int czyNaPewnoWyjscTxt = 2131230813;
        public static final int dataTxt = 2131230772;
        public static final int dialogText = 2131230750;
        public static final int dialogTitle = 2131230748;
        public static final int domyslnaJednostkaMoreTxt = 2131230795;
        public static final int domyslnaJednostkaTxt = 2131230796;
        public static final int domyslnaMetodaMoreTxt = 2131230801;
        public static final int domyslnaMetodaTxt = 2131230802;
        public static final int domyslneKryteriumMoreTxt = 2131230798;
        public static final int domyslneKryteriumTxt = 2131230799;
        public static final int downloadConnectionsInfoTxt = 2131230777;
        public static final int downloadDescription = 2131230841;
        public static final int downloadTestTxt = 2131230762;
        public static final int downloadTimeInfoTxt = 2131230776;
        public static final int downloadTxt = 2131230774;
        public static final int download_connections_title = 2131230784;
        public static final int download_time_title = 2131230783;
        public static final int facebookBtnDescription = 2131230837;
        public static final int feedbackTitleTxt = 2131230833;
        public static final int feedbackTxt = 2131230834;
        public static final int glowneTxt = 2131230790;
        public static final int iloscWpisowTxt = 2131230804;
        public static final int informacjeTxt = 2131230755;
        public static final int ipDescription = 2131230840;
        public static final int ipSkopiowanyTxt = 2131230769;
        public static final int ipTxt = 2131230775;
        public static final int kbpsTxt = 2131230831;
        public static final int kopiujIpTxt = 2131230788;
        public static final int kopiujWynikiTxt = 2131230787;
        public static final int laczenieSerwerTxt = 2131230823;
        public static final int ladowanieTxt = 2131230771;
        public static final int language = 2131230749;
        public static final int location_client_powered_by_google = 2131230746;
        public static final int logoDescription = 2131230838;
        public static final int mbpsTxt = 2131230832;
        public static final int mojeWynikiTxt = 2131230770;
        public static final int mojeWynikiTxt2 = 2131230792;
        public static final int niePokazujWiecejTxt = 2131230818;
        public static final int nieTxt = 2131230815;
        public static final int nigdyTxt = 2131230836;
        public static final int oczekiwanieTxt = 2131230761;
        public static final int okDialogBtn = 2131230751;
        public static final int ostrzezenieMobilneTitleTxt = 2131230819;
        public static final int ostrzezenieMobilneTxt = 2131230820;
        public static final int pokazujOstrzezenieMobilneTxt = 2131230822;
        public static final int pokazujOstrzezenieTxt = 2131230821;
        public static final int pokazujWskazowkiStartTxt = 2131230826;
        public static final int pokazujWskazowkiTxt = 2131230825;
        public static final int potwierdzenieTxt = 2131230827;
        public static final int pozniejTxt = 2131230835;
        public static final int publikujWynikiTxt = 2131230789;
        public static final int raportSkopiowanyTxt = 2131230768;
        public static final int removeAdsTxt = 2131230830;
        public static final int restartTxt = 2131230754;
        public static final int sendingDataTxt = 2131230764;
        public static final int siecTxt = 2131230816;
        public static final int siecUpperCaseTxt = 2131230817;
        public static final int startTabTxt = 2131230756;
        public static final int startTxt = 2131230753;
        public static final int szczegoloweInformacjeTxt = 2131230767;
        public static final int takTxt = 2131230814;
        public static final int testResultsIconImgDescription = 2131230839;
        public static final int uploadConnectionsInfoTxt = 2131230779;
        public static final int uploadDescription = 2131230842;
        public static final int uploadTestTxt = 2131230763;
        public static final int uploadTimeInfoTxt = 2131230778;
        public static final int uploadTxt = 2131230773;
        public static final int upload_connections_title = 2131230786;
        public static final int upload_time_title = 2131230785;
        public static final int ustawieniaSzybkieTxt = 2131230806;
        public static final int ustawieniaTabTxt = 2131230758;
        public static final int ustawieniaWifiTxt = 2131230805;
        public static final int ustawieniaWolneTxt = 2131230807;
        public static final int usunWpisTxt = 2131230824;
        public static final int wybierzAkcjePublikacjiTxt = 2131230766;
        public static final int wybierzAkcjeTxt = 2131230765;
        public static final int wybierzJednostkeTxt = 2131230794;
        public static final int wybierzKryteriumTxt = 2131230797;
        public static final int wybierzMaksymalnaIloscTxt = 2131230803;
        public static final int wybierzMetodeTxt = 2131230800;
        public static final int wynikiTabTxt = 2131230757;
        public static final int wyswietlajPlynneAnimacjeTxt = 2131230812;
        public static final int wyswietlanieTxt = 2131230793;
        public static final int wysylajWynikiTxt = 2131230791;
        public static final int zamknijOknoTxt = 2131230829;
        public static final int zapiszTxt = 2131230828;
        public static final int zmierzParametryTxt = 2131230808;
        public static final int zmierzParametryTxt2 = 2131230809;
    }

    public static final class style {
        public static final int ButtonText = 2131492875;
        public static final int DialogSummaryText = 2131492872;
        public static final int DialogTitleText = 2131492871;
        public static final int GlobalButton = 2131492867;
        public static final int InformationSecondText = 2131492877;
        public static final int InformationText = 2131492876;
        public static final int PreferencesSummaryText = 2131492869;
        public static final int PreferencesTitleText = 2131492868;
        public static final int ResultsSummaryText = 2131492874;
        public static final int ResultsTitleText = 2131492873;
        public static final int SliderTitleText = 2131492870;
        public static final int SpeedTestTheme = 2131492864;
        public static final int Theme_Dialog_Translucent = 2131492865;
        public static final int TransferCheckbox = 2131492866;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int Fonts_android_textStyle = 0;
        public static final int Fonts_font = 1;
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
        public static final int com_sylazo_android_ProgressWheel_barColor = 7;
        public static final int com_sylazo_android_ProgressWheel_barWidth = 8;
        public static final int com_sylazo_android_ProgressWheel_bgColor = 5;
        public static final int com_sylazo_android_ProgressWheel_bgWidth = 6;
        public static final int com_sylazo_android_ProgressWheel_highlightColor = 4;
        public static final int com_sylazo_android_ProgressWheel_text = 0;
        public static final int com_sylazo_android_ProgressWheel_textColor = 1;
        public static final int com_sylazo_android_ProgressWheel_textUnit = 2;
        public static final int com_sylazo_android_ProgressWheel_textUnitColor = 3;
        public static final int com_sylazo_android_SeekBarPreference_maxValue = 1;
        public static final int com_sylazo_android_SeekBarPreference_minValue = 0;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] Fonts = {16842903, R.attr.font};
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};
        public static final int[] com_sylazo_android_ProgressWheel = {R.attr.text, R.attr.textColor, R.attr.textUnit, R.attr.textUnitColor, R.attr.highlightColor, R.attr.bgColor, R.attr.bgWidth, R.attr.barColor, R.attr.barWidth};
        public static final int[] com_sylazo_android_SeekBarPreference = {R.attr.minValue, R.attr.maxValue};
    }

    public static final class xml {
        public static final int fonts = 2130968576;
        public static final int global_tracker = 2130968577;
        public static final int preferences = 2130968578;
    }
}
