package com.weldanor.simplescan;

public final class R {
	public static final class raw {
		public static int beep = 2130968576;
	}

	public static final class string {
		public static int abs__action_bar_home_description = 2131099674;
		public static int abs__action_bar_up_description = 2131099675;
		public static int abs__action_menu_overflow_description = 2131099676;
		public static int abs__action_mode_done = 2131099677;
		public static int abs__activity_chooser_view_see_all = 2131099678;
		public static int abs__activitychooserview_choose_application = 2131099679;
		public static int abs__searchview_description_clear = 2131099684;
		public static int abs__searchview_description_query = 2131099683;
		public static int abs__searchview_description_search = 2131099682;
		public static int abs__searchview_description_submit = 2131099685;
		public static int abs__searchview_description_voice = 2131099686;
		public static int abs__shareactionprovider_share_with = 2131099680;
		public static int abs__shareactionprovider_share_with_application = 2131099681;
		public static int add_from_scan_added_text = 2131099716;
		public static int add_from_scan_working_text = 2131099715;
		public static int add_price_title = 2131099837;
		public static int add_products_data_loss = 2131099830;
		public static int add_products_tab = 2131099705;
		public static int add_to_list = 2131099804;
		public static int add_to_list_title = 2131099711;
		public static int add_user_from_contact = 2131099857;
		public static int add_user_price = 2131099836;
		public static int adding_from_scan_added_text = 2131099717;
		public static int admob_id = 2131099691;
		public static int adtriple_page_id_deals = 2131099693;
		public static int adtriple_page_id_lists = 2131099695;
		public static int adtriple_page_id_search = 2131099694;
		public static int adtriple_page_id_truper = 2131099696;
		public static int alert_title = 2131099832;
		public static int alternative_products = 2131099803;
		public static int app_id = 2131099756;
		public static int app_name = 2131099648;
		public static int app_name_st = 2131099697;
		public static int average_price_label = 2131099719;
		public static int barcode = 2131099780;
		public static int change_list_name = 2131099850;
		public static int choose_country_title = 2131099854;
		public static int choose_crop_app = 2131099778;
		public static int choose_image_source = 2131099774;
		public static int choose_list = 2131099714;
		public static int close = 2131099731;
		public static int com_facebook_choose_friends = 2131099664;
		public static int com_facebook_dialogloginactivity_ok_button = 2131099649;
		public static int com_facebook_internet_permission_error_message = 2131099668;
		public static int com_facebook_internet_permission_error_title = 2131099667;
		public static int com_facebook_loading = 2131099666;
		public static int com_facebook_loginview_cancel_action = 2131099655;
		public static int com_facebook_loginview_log_in_button = 2131099651;
		public static int com_facebook_loginview_log_out_action = 2131099654;
		public static int com_facebook_loginview_log_out_button = 2131099650;
		public static int com_facebook_loginview_logged_in_as = 2131099652;
		public static int com_facebook_loginview_logged_in_using_facebook = 2131099653;
		public static int com_facebook_logo_content_description = 2131099656;
		public static int com_facebook_nearby = 2131099665;
		public static int com_facebook_picker_done_button_text = 2131099663;
		public static int com_facebook_placepicker_subtitle_catetory_only_format = 2131099661;
		public static int com_facebook_placepicker_subtitle_format = 2131099660;
		public static int com_facebook_placepicker_subtitle_were_here_only_format = 2131099662;
		public static int com_facebook_requesterror_password_changed = 2131099671;
		public static int com_facebook_requesterror_permissions = 2131099673;
		public static int com_facebook_requesterror_reconnect = 2131099672;
		public static int com_facebook_requesterror_relogin = 2131099670;
		public static int com_facebook_requesterror_web_login = 2131099669;
		public static int com_facebook_usersettingsfragment_log_in_button = 2131099657;
		public static int com_facebook_usersettingsfragment_logged_in = 2131099658;
		public static int com_facebook_usersettingsfragment_not_logged_in = 2131099659;
		public static int compare_prices_title = 2131099728;
		public static int conditions = 2131099863;
		public static int confirm_password = 2131099762;
		public static int confirm_password_validation_fail = 2131099769;
		public static int connect_facebook = 2131099751;
		public static int copy_from_list_tab = 2131099710;
		public static int country_selector_1 = 2131099855;
		public static int create_new_list = 2131099852;
		public static int deal_more_deals = 2131099791;
		public static int deals = 2131099758;
		public static int deals_suffix = 2131099790;
		public static int delete_list = 2131099703;
		public static int delete_price = 2131099845;
		public static int delete_product = 2131099707;
		public static int description = 2131099794;
		public static int dialog_adding_products_message_1 = 2131099733;
		public static int dialog_adding_products_message_2 = 2131099734;
		public static int dialog_adding_products_message_3 = 2131099735;
		public static int dialog_adding_products_message_4 = 2131099736;
		public static int dialog_adding_products_title = 2131099732;
		public static int dialog_error = 2131099754;
		public static int dialog_error_title = 2131099820;
		public static int disable_product = 2131099811;
		public static int drawer_close = 2131099760;
		public static int drawer_open = 2131099761;
		public static int ean_regex = 2131099784;
		public static int edit_user_title = 2131099779;
		public static int email = 2131099748;
		public static int email_validation_fail = 2131099771;
		public static int empty_list_add_products = 2131099828;
		public static int empty_list_add_products_types = 2131099829;
		public static int empty_lists_new_one = 2131099826;
		public static int enable_product = 2131099812;
		public static int enter = 2131099750;
		public static int error_adding_product_to_list = 2131099810;
		public static int error_sharing_list = 2131099819;
		public static int facebook_login_error = 2131099821;
		public static int fill_with_products = 2131099827;
		public static int flurry_project_id = 2131099690;
		public static int forgot_password = 2131099752;
		public static int from = 2131099722;
		public static int help = 2131099757;
		public static int i_want_to_register = 2131099814;
		public static int intolerances = 2131099869;
		public static int intolerances_disclaimer = 2131099876;
		public static int intolerances_register_body = 2131099877;
		public static int invalid_ean = 2131099785;
		public static int legal_terms_not_checked = 2131099881;
		public static int list_date_format = 2131099687;
		public static int load_lists = 2131099700;
		public static int load_shared_list = 2131099822;
		public static int loading = 2131099792;
		public static int loading_camera = 2131099846;
		public static int login_validation_error = 2131099755;
		public static int loss_data = 2131099831;
		public static int mandatory_field_validation_fail = 2131099770;
		public static int my_lists = 2131099698;
		public static int new_account = 2131099749;
		public static int new_list = 2131099699;
		public static int new_list_caption = 2131099702;
		public static int new_list_title = 2131099701;
		public static int new_name = 2131099851;
		public static int new_user_title = 2131099765;
		public static int nickname = 2131099764;
		public static int no_authenticate_dialog = 2131099813;
		public static int no_average_price = 2131099853;
		public static int no_cancel_button = 2131099849;
		public static int no_connection = 2131099776;
		public static int no_connection_large = 2131099862;
		public static int no_crop_app = 2131099777;
		public static int no_intolerances_available = 2131099878;
		public static int no_price = 2131099848;
		public static int no_results = 2131099861;
		public static int no_shared_lists = 2131099858;
		public static int no_show_again = 2131099816;
		public static int no_speech_application = 2131099864;
		public static int no_thanks_button = 2131099802;
		public static int not_shared_list_yet = 2131099835;
		public static int number_of_elements = 2131099795;
		public static int number_of_products = 2131099727;
		public static int password = 2131099747;
		public static int password_length_validation_fail = 2131099773;
		public static int password_recovery_caption = 2131099825;
		public static int password_recovery_title = 2131099824;
		public static int password_validation_fail = 2131099772;
		public static int phone = 2131099763;
		public static int picture_mandatory = 2131099787;
		public static int price = 2131099838;
		public static int price_mandatory = 2131099842;
		public static int prices = 2131099847;
		public static int product_added_to_list = 2131099808;
		public static int product_brand = 2131099782;
		public static int product_description = 2131099783;
		public static int product_existing_in_list = 2131099809;
		public static int product_name = 2131099781;
		public static int product_quantity_label = 2131099720;
		public static int products = 2131099723;
		public static int products_details_title = 2131099805;
		public static int products_menu_label = 2131099724;
		public static int promotion_pager_add_keyword = 2131099689;
		public static int promotion_pager_search_keyword = 2131099688;
		public static int rate_app = 2131099865;
		public static int rate_app_title = 2131099866;
		public static int rate_later = 2131099868;
		public static int rate_now = 2131099867;
		public static int refresh = 2131099823;
		public static int register = 2131099753;
		public static int register_to_share_dialog_title = 2131099815;
		public static int scan_tab = 2131099708;
		public static int search_hint = 2131099721;
		public static int search_of_products = 2131099859;
		public static int search_results = 2131099860;
		public static int search_tab = 2131099709;
		public static int select_country = 2131099856;
		public static int server_error = 2131099775;
		public static int share_deal = 2131099796;
		public static int share_list_caption = 2131099729;
		public static int share_list_tab = 2131099704;
		public static int share_list_title = 2131099730;
		public static int share_list_users_label = 2131099834;
		public static int share_product_button = 2131099801;
		public static int share_product_price = 2131099840;
		public static int share_product_successfully = 2131099788;
		public static int share_product_title = 2131099786;
		public static int share_to = 2131099797;
		public static int shop_tab = 2131099706;
		public static int similar_brand_products = 2131099807;
		public static int similar_products = 2131099806;
		public static int speech_search_prompt_message = 2131099712;
		public static int store = 2131099839;
		public static int store_name_mandatory = 2131099841;
		public static int suggested_words_header = 2131099798;
		public static int terms_and_conditions_link = 2131099880;
		public static int terms_and_conditions_no_link = 2131099879;
		public static int thank_you_title = 2131099789;
		public static int trupe_colaboration_text = 2131099740;
		public static int trupe_edit_user_info = 2131099745;
		public static int trupe_logout = 2131099746;
		public static int trupe_membership_text = 2131099741;
		public static int trupe_my_account = 2131099744;
		public static int trupe_name = 2131099739;
		public static int trupe_register_product = 2131099743;
		public static int trupe_share_product = 2131099742;
		public static int trupe_title = 2131099737;
		public static int trupe_welcome = 2131099738;
		public static int unavailable = 2131099759;
		public static int unknow_code = 2131099818;
		public static int unknown_ean_message = 2131099800;
		public static int unknown_ean_title = 2131099799;
		public static int unknown_product = 2131099718;
		public static int unshare_list = 2131099833;
		public static int user_price_added = 2131099843;
		public static int user_price_sign = 2131099844;
		public static int username_length_validation_fail = 2131099768;
		public static int username_regex = 2131099766;
		public static int username_regex_validation_fail = 2131099767;
		public static int wait_message = 2131099713;
		public static int want_to_share_product = 2131099817;
		public static int warply_id = 2131099692;
		public static int web = 2131099793;
		public static int with_egg = 2131099872;
		public static int with_gluten = 2131099871;
		public static int with_lactose = 2131099870;
		public static int without_egg = 2131099875;
		public static int without_gluten = 2131099874;
		public static int without_lactose = 2131099873;
		public static int you_lose = 2131099726;
		public static int you_save = 2131099725;
	}

	public static final class styleable {
		public static final int[] PromotionsViewPager = {
			2130772127
		};
		public static int PromotionsViewPager_slidetime = 0;
		public static final int[] com_facebook_friend_picker_fragment = {
			2130771975
		};
		public static int com_facebook_friend_picker_fragment_multi_select = 0;
		public static final int[] com_facebook_login_view = {
			2130771980,
			2130771981,
			2130771982,
			2130771983
		};
		public static int com_facebook_login_view_confirm_logout = 0;
		public static int com_facebook_login_view_fetch_user_info = 1;
		public static int com_facebook_login_view_login_text = 2;
		public static int com_facebook_login_view_logout_text = 3;
		public static final int[] com_facebook_picker_fragment = {
			2130771968,
			2130771969,
			2130771970,
			2130771971,
			2130771972,
			2130771973,
			2130771974
		};
		public static int com_facebook_picker_fragment_done_button_background = 6;
		public static int com_facebook_picker_fragment_done_button_text = 4;
		public static int com_facebook_picker_fragment_extra_fields = 1;
		public static int com_facebook_picker_fragment_show_pictures = 0;
		public static int com_facebook_picker_fragment_show_title_bar = 2;
		public static int com_facebook_picker_fragment_title_bar_background = 5;
		public static int com_facebook_picker_fragment_title_text = 3;
		public static final int[] com_facebook_place_picker_fragment = {
			2130771976,
			2130771977,
			2130771978,
			2130771979
		};
		public static int com_facebook_place_picker_fragment_radius_in_meters = 0;
		public static int com_facebook_place_picker_fragment_results_limit = 1;
		public static int com_facebook_place_picker_fragment_search_text = 2;
		public static int com_facebook_place_picker_fragment_show_search_box = 3;
		public static final int[] com_facebook_profile_picture_view = {
			2130771984,
			2130771985
		};
		public static int com_facebook_profile_picture_view_is_cropped = 1;
		public static int com_facebook_profile_picture_view_preset_size = 0;
		public static final int[] CirclePageIndicator = {
			16842948,
			16842964,
			2130771992,
			2130771994,
			2130771996,
			2130771997,
			2130771998,
			2130771999,
			2130772000
		};
		public static int CirclePageIndicator_android_background = 1;
		public static int CirclePageIndicator_android_orientation = 0;
		public static int CirclePageIndicator_centered = 2;
		public static int CirclePageIndicator_fillColor = 4;
		public static int CirclePageIndicator_pageColor = 5;
		public static int CirclePageIndicator_radius = 6;
		public static int CirclePageIndicator_snap = 7;
		public static int CirclePageIndicator_strokeColor = 8;
		public static int CirclePageIndicator_strokeWidth = 3;
		public static final int[] CustomFontTextView = {
			2130772128
		};
		public static int CustomFontTextView_fontname = 0;
		public static final int[] LinePageIndicator = {
			16842964,
			2130771992,
			2130771993,
			2130771994,
			2130771995,
			2130772001,
			2130772002
		};
		public static int LinePageIndicator_android_background = 0;
		public static int LinePageIndicator_centered = 1;
		public static int LinePageIndicator_gapWidth = 6;
		public static int LinePageIndicator_lineWidth = 5;
		public static int LinePageIndicator_selectedColor = 2;
		public static int LinePageIndicator_strokeWidth = 3;
		public static int LinePageIndicator_unselectedColor = 4;
		public static final int[] ScanLayout = {
			2130772115,
			2130772116,
			2130772117,
			2130772118,
			2130772119,
			2130772120,
			2130772121,
			2130772122,
			2130772123,
			2130772124,
			2130772125,
			2130772126
		};
		public static int ScanLayout_autoflash = 3;
		public static int ScanLayout_autofocus = 0;
		public static int ScanLayout_continuous = 2;
		public static int ScanLayout_invertScan = 1;
		public static int ScanLayout_multiScanMode = 11;
		public static int ScanLayout_playBeep = 4;
		public static int ScanLayout_vibrateOnSilence = 5;
		public static int ScanLayout_viewFinderHeight = 6;
		public static int ScanLayout_viewFinderMarginLeft = 9;
		public static int ScanLayout_viewFinderMarginTop = 8;
		public static int ScanLayout_viewFinderShowCapture = 10;
		public static int ScanLayout_viewFinderWidth = 7;
		public static final int[] ScanView = {
			2130772115,
			2130772116,
			2130772117,
			2130772118,
			2130772119,
			2130772120
		};
		public static int ScanView_autoflash = 3;
		public static int ScanView_autofocus = 0;
		public static int ScanView_continuous = 2;
		public static int ScanView_invertScan = 1;
		public static int ScanView_playBeep = 4;
		public static int ScanView_vibrateOnSilence = 5;
		public static final int[] SherlockActionBar = {
			2130772017,
			2130772018,
			2130772019,
			2130772020,
			2130772021,
			2130772022,
			2130772090,
			2130772091,
			2130772092,
			2130772093,
			2130772094,
			2130772095,
			2130772096,
			2130772097,
			2130772098,
			2130772099,
			2130772100,
			2130772101,
			2130772102
		};
		public static int SherlockActionBar_background = 2;
		public static int SherlockActionBar_backgroundSplit = 3;
		public static int SherlockActionBar_backgroundStacked = 12;
		public static int SherlockActionBar_customNavigationLayout = 13;
		public static int SherlockActionBar_displayOptions = 7;
		public static int SherlockActionBar_divider = 5;
		public static int SherlockActionBar_height = 4;
		public static int SherlockActionBar_homeLayout = 14;
		public static int SherlockActionBar_icon = 10;
		public static int SherlockActionBar_indeterminateProgressStyle = 16;
		public static int SherlockActionBar_itemPadding = 18;
		public static int SherlockActionBar_logo = 11;
		public static int SherlockActionBar_navigationMode = 6;
		public static int SherlockActionBar_progressBarPadding = 17;
		public static int SherlockActionBar_progressBarStyle = 15;
		public static int SherlockActionBar_subtitle = 9;
		public static int SherlockActionBar_subtitleTextStyle = 1;
		public static int SherlockActionBar_title = 8;
		public static int SherlockActionBar_titleTextStyle = 0;
		public static final int[] SherlockActionMenuItemView = {
			16843071
		};
		public static int SherlockActionMenuItemView_android_minWidth = 0;
		public static final int[] SherlockActionMode = {
			2130772017,
			2130772018,
			2130772019,
			2130772020,
			2130772021
		};
		public static int SherlockActionMode_background = 2;
		public static int SherlockActionMode_backgroundSplit = 3;
		public static int SherlockActionMode_height = 4;
		public static int SherlockActionMode_subtitleTextStyle = 1;
		public static int SherlockActionMode_titleTextStyle = 0;
		public static final int[] SherlockActivityChooserView = {
			16842964,
			2130772111,
			2130772112
		};
		public static int SherlockActivityChooserView_android_background = 0;
		public static int SherlockActivityChooserView_expandActivityOverflowButtonDrawable = 2;
		public static int SherlockActivityChooserView_initialActivityCount = 1;
		public static final int[] SherlockMenuGroup = {
			16842766,
			16842960,
			16843156,
			16843230,
			16843231,
			16843232
		};
		public static int SherlockMenuGroup_android_checkableBehavior = 5;
		public static int SherlockMenuGroup_android_enabled = 0;
		public static int SherlockMenuGroup_android_id = 1;
		public static int SherlockMenuGroup_android_menuCategory = 3;
		public static int SherlockMenuGroup_android_orderInCategory = 4;
		public static int SherlockMenuGroup_android_visible = 2;
		public static final int[] SherlockMenuItem = {
			16842754,
			16842766,
			16842960,
			16843014,
			16843156,
			16843230,
			16843231,
			16843233,
			16843234,
			16843235,
			16843236,
			16843237,
			16843375,
			16843481,
			16843515,
			16843516,
			16843657
		};
		public static int SherlockMenuItem_android_actionLayout = 14;
		public static int SherlockMenuItem_android_actionProviderClass = 16;
		public static int SherlockMenuItem_android_actionViewClass = 15;
		public static int SherlockMenuItem_android_alphabeticShortcut = 9;
		public static int SherlockMenuItem_android_checkable = 11;
		public static int SherlockMenuItem_android_checked = 3;
		public static int SherlockMenuItem_android_enabled = 1;
		public static int SherlockMenuItem_android_icon = 0;
		public static int SherlockMenuItem_android_id = 2;
		public static int SherlockMenuItem_android_menuCategory = 5;
		public static int SherlockMenuItem_android_numericShortcut = 10;
		public static int SherlockMenuItem_android_onClick = 12;
		public static int SherlockMenuItem_android_orderInCategory = 6;
		public static int SherlockMenuItem_android_showAsAction = 13;
		public static int SherlockMenuItem_android_title = 7;
		public static int SherlockMenuItem_android_titleCondensed = 8;
		public static int SherlockMenuItem_android_visible = 4;
		public static final int[] SherlockMenuView = {
			2130772103,
			2130772104,
			2130772105,
			2130772106,
			2130772107,
			2130772108,
			2130772109,
			2130772110
		};
		public static int SherlockMenuView_headerBackground = 3;
		public static int SherlockMenuView_horizontalDivider = 1;
		public static int SherlockMenuView_itemBackground = 4;
		public static int SherlockMenuView_itemIconDisabledAlpha = 6;
		public static int SherlockMenuView_itemTextAppearance = 0;
		public static int SherlockMenuView_preserveIconSpacing = 7;
		public static int SherlockMenuView_verticalDivider = 2;
		public static int SherlockMenuView_windowAnimationStyle = 5;
		public static final int[] SherlockSearchView = {
			16843039,
			16843296,
			16843364,
			2130772113,
			2130772114
		};
		public static int SherlockSearchView_android_imeOptions = 2;
		public static int SherlockSearchView_android_inputType = 1;
		public static int SherlockSearchView_android_maxWidth = 0;
		public static int SherlockSearchView_iconifiedByDefault = 3;
		public static int SherlockSearchView_queryHint = 4;
		public static final int[] SherlockSpinner = {
			16842927,
			16843125,
			16843126,
			16843131,
			16843362,
			16843436,
			16843437,
			16843793
		};
		public static int SherlockSpinner_android_dropDownHorizontalOffset = 5;
		public static int SherlockSpinner_android_dropDownSelector = 1;
		public static int SherlockSpinner_android_dropDownVerticalOffset = 6;
		public static int SherlockSpinner_android_dropDownWidth = 4;
		public static int SherlockSpinner_android_gravity = 0;
		public static int SherlockSpinner_android_popupBackground = 2;
		public static int SherlockSpinner_android_popupPromptView = 7;
		public static int SherlockSpinner_android_prompt = 3;
		public static final int[] SherlockTheme = {
			2130772023, 2130772024, 2130772025, 2130772026, 2130772027,
			2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035,
			2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043,
			2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051,
			2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059,
			2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067,
			2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075,
			2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083,
			2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089
		};
		public static int SherlockTheme_actionBarDivider = 8;
		public static int SherlockTheme_actionBarItemBackground = 9;
		public static int SherlockTheme_actionBarSize = 7;
		public static int SherlockTheme_actionBarSplitStyle = 5;
		public static int SherlockTheme_actionBarStyle = 4;
		public static int SherlockTheme_actionBarTabBarStyle = 1;
		public static int SherlockTheme_actionBarTabStyle = 0;
		public static int SherlockTheme_actionBarTabTextStyle = 2;
		public static int SherlockTheme_actionBarWidgetTheme = 6;
		public static int SherlockTheme_actionButtonStyle = 52;
		public static int SherlockTheme_actionDropDownStyle = 51;
		public static int SherlockTheme_actionMenuTextAppearance = 10;
		public static int SherlockTheme_actionMenuTextColor = 11;
		public static int SherlockTheme_actionModeBackground = 14;
		public static int SherlockTheme_actionModeCloseButtonStyle = 13;
		public static int SherlockTheme_actionModeCloseDrawable = 16;
		public static int SherlockTheme_actionModePopupWindowStyle = 18;
		public static int SherlockTheme_actionModeShareDrawable = 17;
		public static int SherlockTheme_actionModeSplitBackground = 15;
		public static int SherlockTheme_actionModeStyle = 12;
		public static int SherlockTheme_actionOverflowButtonStyle = 3;
		public static int SherlockTheme_actionSpinnerItemStyle = 57;
		public static int SherlockTheme_activatedBackgroundIndicator = 65;
		public static int SherlockTheme_activityChooserViewStyle = 64;
		public static int SherlockTheme_buttonStyleSmall = 19;
		public static int SherlockTheme_dividerVertical = 50;
		public static int SherlockTheme_dropDownHintAppearance = 66;
		public static int SherlockTheme_dropDownListViewStyle = 54;
		public static int SherlockTheme_dropdownListPreferredItemHeight = 56;
		public static int SherlockTheme_homeAsUpIndicator = 53;
		public static int SherlockTheme_listPopupWindowStyle = 63;
		public static int SherlockTheme_listPreferredItemHeightSmall = 44;
		public static int SherlockTheme_listPreferredItemPaddingLeft = 45;
		public static int SherlockTheme_listPreferredItemPaddingRight = 46;
		public static int SherlockTheme_popupMenuStyle = 55;
		public static int SherlockTheme_searchAutoCompleteTextView = 30;
		public static int SherlockTheme_searchDropdownBackground = 31;
		public static int SherlockTheme_searchResultListItemHeight = 41;
		public static int SherlockTheme_searchViewCloseIcon = 32;
		public static int SherlockTheme_searchViewEditQuery = 36;
		public static int SherlockTheme_searchViewEditQueryBackground = 37;
		public static int SherlockTheme_searchViewGoIcon = 33;
		public static int SherlockTheme_searchViewSearchIcon = 34;
		public static int SherlockTheme_searchViewTextField = 38;
		public static int SherlockTheme_searchViewTextFieldRight = 39;
		public static int SherlockTheme_searchViewVoiceIcon = 35;
		public static int SherlockTheme_selectableItemBackground = 20;
		public static int SherlockTheme_spinnerDropDownItemStyle = 29;
		public static int SherlockTheme_spinnerItemStyle = 28;
		public static int SherlockTheme_textAppearanceLargePopupMenu = 22;
		public static int SherlockTheme_textAppearanceListItemSmall = 47;
		public static int SherlockTheme_textAppearanceSearchResultSubtitle = 43;
		public static int SherlockTheme_textAppearanceSearchResultTitle = 42;
		public static int SherlockTheme_textAppearanceSmall = 24;
		public static int SherlockTheme_textAppearanceSmallPopupMenu = 23;
		public static int SherlockTheme_textColorPrimary = 25;
		public static int SherlockTheme_textColorPrimaryDisableOnly = 26;
		public static int SherlockTheme_textColorPrimaryInverse = 27;
		public static int SherlockTheme_textColorSearchUrl = 40;
		public static int SherlockTheme_windowActionBar = 59;
		public static int SherlockTheme_windowActionBarOverlay = 60;
		public static int SherlockTheme_windowActionModeOverlay = 61;
		public static int SherlockTheme_windowContentOverlay = 21;
		public static int SherlockTheme_windowMinWidthMajor = 48;
		public static int SherlockTheme_windowMinWidthMinor = 49;
		public static int SherlockTheme_windowNoTitle = 58;
		public static int SherlockTheme_windowSplitActionBar = 62;
		public static final int[] SherlockView = {
			16842970
		};
		public static int SherlockView_android_focusable = 0;
		public static final int[] TitlePageIndicator = {
			16842901,
			16842904,
			16842964,
			2130771993,
			2130772003,
			2130772004,
			2130772005,
			2130772006,
			2130772007,
			2130772008,
			2130772009,
			2130772010,
			2130772011,
			2130772012,
			2130772013
		};
		public static int TitlePageIndicator_android_background = 2;
		public static int TitlePageIndicator_android_textColor = 1;
		public static int TitlePageIndicator_android_textSize = 0;
		public static int TitlePageIndicator_clipPadding = 4;
		public static int TitlePageIndicator_footerColor = 5;
		public static int TitlePageIndicator_footerIndicatorHeight = 8;
		public static int TitlePageIndicator_footerIndicatorStyle = 7;
		public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
		public static int TitlePageIndicator_footerLineHeight = 6;
		public static int TitlePageIndicator_footerPadding = 10;
		public static int TitlePageIndicator_linePosition = 11;
		public static int TitlePageIndicator_selectedBold = 12;
		public static int TitlePageIndicator_selectedColor = 3;
		public static int TitlePageIndicator_titlePadding = 13;
		public static int TitlePageIndicator_topPadding = 14;
		public static final int[] UnderlinePageIndicator = {
			16842964,
			2130771993,
			2130772014,
			2130772015,
			2130772016
		};
		public static int UnderlinePageIndicator_android_background = 0;
		public static int UnderlinePageIndicator_fadeDelay = 3;
		public static int UnderlinePageIndicator_fadeLength = 4;
		public static int UnderlinePageIndicator_fades = 2;
		public static int UnderlinePageIndicator_selectedColor = 1;
		public static final int[] ViewPagerIndicator = {
			2130771986,
			2130771987,
			2130771988,
			2130771989,
			2130771990,
			2130771991
		};
		public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	}

	public static final class style {
		public static int ActionBar_Solid_Weldanor = 2131165284;
		public static int ActionBar_Solid_Weldanor_DoneMode = 2131165285;
		public static int ActionBar_Transparent_Weldanor = 2131165286;
		public static int ActionBarTabStyle_Weldanor = 2131165289;
		public static int ActionButton_CloseMode_Weldanor = 2131165293;
		public static int AppBaseTheme = 2131165184;
		public static int AppTheme = 2131165185;
		public static int DropDownListView_Weldanor = 2131165288;
		public static int DropDownNav_Weldanor = 2131165290;
		public static int Intolerances_Label_Weldanor = 2131165303;
		public static int MenuText_Weldanor = 2131165297;
		public static int PopupMenu_Weldanor = 2131165287;
		public static int ProgressBar_Weldanor = 2131165291;
		public static int Sherlock___TextAppearance_Small = 2131165262;
		public static int Sherlock___Theme = 2131165273;
		public static int Sherlock___Theme_DarkActionBar = 2131165275;
		public static int Sherlock___Theme_Light = 2131165274;
		public static int Sherlock___Widget_ActionBar = 2131165193;
		public static int Sherlock___Widget_ActionMode = 2131165214;
		public static int Sherlock___Widget_ActivityChooserView = 2131165222;
		public static int Sherlock___Widget_Holo_DropDownItem = 2131165233;
		public static int Sherlock___Widget_Holo_ListView = 2131165230;
		public static int Sherlock___Widget_Holo_Spinner = 2131165227;
		public static int Sherlock___Widget_SearchAutoCompleteTextView = 2131165243;
		public static int Text_Weldanor_ProductGrid = 2131165299;
		public static int TextAppearance_Sherlock = 2131165266;
		public static int TextAppearance_Sherlock_Light_SearchResult = 2131165270;
		public static int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 2131165272;
		public static int TextAppearance_Sherlock_Light_SearchResult_Title = 2131165271;
		public static int TextAppearance_Sherlock_Light_Small = 2131165264;
		public static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131165257;
		public static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131165259;
		public static int TextAppearance_Sherlock_SearchResult = 2131165267;
		public static int TextAppearance_Sherlock_SearchResult_Subtitle = 2131165269;
		public static int TextAppearance_Sherlock_SearchResult_Title = 2131165268;
		public static int TextAppearance_Sherlock_Small = 2131165263;
		public static int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131165246;
		public static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131165249;
		public static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131165250;
		public static int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131165247;
		public static int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131165248;
		public static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131165253;
		public static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131165254;
		public static int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131165251;
		public static int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131165252;
		public static int TextAppearance_Sherlock_Widget_DropDownHint = 2131165265;
		public static int TextAppearance_Sherlock_Widget_DropDownItem = 2131165261;
		public static int TextAppearance_Sherlock_Widget_PopupMenu = 2131165255;
		public static int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131165256;
		public static int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131165258;
		public static int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131165260;
		public static int TextAppearance_TabPageIndicator = 2131165191;
		public static int TextAppearance_Widget_Weldanor_ActionMode_Subtitle = 2131165301;
		public static int TextAppearance_Widget_Weldanor_ActionMode_Title = 2131165300;
		public static int TextLightBackground = 2131165298;
		public static int Theme_PageIndicatorDefaults = 2131165188;
		public static int Theme_Sherlock = 2131165276;
		public static int Theme_Sherlock_Light = 2131165277;
		public static int Theme_Sherlock_Light_DarkActionBar = 2131165278;
		public static int Theme_Sherlock_Light_NoActionBar = 2131165280;
		public static int Theme_Sherlock_NoActionBar = 2131165279;
		public static int Theme_Weldanor = 2131165281;
		public static int Theme_Weldanor_DoneMode = 2131165283;
		public static int Theme_Weldanor_Root = 2131165282;
		public static int Theme_Weldanor_Widget = 2131165295;
		public static int Widget = 2131165189;
		public static int Widget_IconPageIndicator = 2131165192;
		public static int Widget_Sherlock_ActionBar = 2131165194;
		public static int Widget_Sherlock_ActionBar_Solid = 2131165195;
		public static int Widget_Sherlock_ActionBar_TabBar = 2131165202;
		public static int Widget_Sherlock_ActionBar_TabText = 2131165205;
		public static int Widget_Sherlock_ActionBar_TabView = 2131165199;
		public static int Widget_Sherlock_ActionButton = 2131165208;
		public static int Widget_Sherlock_ActionButton_CloseMode = 2131165210;
		public static int Widget_Sherlock_ActionButton_Overflow = 2131165212;
		public static int Widget_Sherlock_ActionMode = 2131165215;
		public static int Widget_Sherlock_ActivityChooserView = 2131165223;
		public static int Widget_Sherlock_Button_Small = 2131165225;
		public static int Widget_Sherlock_DropDownItem_Spinner = 2131165234;
		public static int Widget_Sherlock_Light_ActionBar = 2131165196;
		public static int Widget_Sherlock_Light_ActionBar_Solid = 2131165197;
		public static int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131165198;
		public static int Widget_Sherlock_Light_ActionBar_TabBar = 2131165203;
		public static int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131165204;
		public static int Widget_Sherlock_Light_ActionBar_TabText = 2131165206;
		public static int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131165207;
		public static int Widget_Sherlock_Light_ActionBar_TabView = 2131165200;
		public static int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131165201;
		public static int Widget_Sherlock_Light_ActionButton = 2131165209;
		public static int Widget_Sherlock_Light_ActionButton_CloseMode = 2131165211;
		public static int Widget_Sherlock_Light_ActionButton_Overflow = 2131165213;
		public static int Widget_Sherlock_Light_ActionMode = 2131165216;
		public static int Widget_Sherlock_Light_ActionMode_Inverse = 2131165217;
		public static int Widget_Sherlock_Light_ActivityChooserView = 2131165224;
		public static int Widget_Sherlock_Light_Button_Small = 2131165226;
		public static int Widget_Sherlock_Light_DropDownItem_Spinner = 2131165235;
		public static int Widget_Sherlock_Light_ListPopupWindow = 2131165219;
		public static int Widget_Sherlock_Light_ListView_DropDown = 2131165232;
		public static int Widget_Sherlock_Light_PopupMenu = 2131165221;
		public static int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131165237;
		public static int Widget_Sherlock_Light_ProgressBar = 2131165239;
		public static int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131165241;
		public static int Widget_Sherlock_Light_SearchAutoCompleteTextView = 2131165245;
		public static int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131165229;
		public static int Widget_Sherlock_ListPopupWindow = 2131165218;
		public static int Widget_Sherlock_ListView_DropDown = 2131165231;
		public static int Widget_Sherlock_PopupMenu = 2131165220;
		public static int Widget_Sherlock_PopupWindow_ActionMode = 2131165236;
		public static int Widget_Sherlock_ProgressBar = 2131165238;
		public static int Widget_Sherlock_ProgressBar_Horizontal = 2131165240;
		public static int Widget_Sherlock_SearchAutoCompleteTextView = 2131165244;
		public static int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131165228;
		public static int Widget_Sherlock_TextView_SpinnerItem = 2131165242;
		public static int Widget_Weldanor_ActionButton = 2131165294;
		public static int Widget_Weldanor_ActionMode = 2131165292;
		public static int Widget_Weldanor_EditText_Form_Field = 2131165302;
		public static int Widget_Weldanor_SubTitleTextStyle = 2131165304;
		public static int Widget_Weldanor_TitleTextStyle = 2131165296;
		public static int Widget_TabPageIndicator = 2131165190;
		public static int com_facebook_loginview_default_style = 2131165186;
		public static int com_facebook_loginview_silver_style = 2131165187;
	}

	public static final class bool {
		public static int abs__action_bar_embed_tabs = 2131296261;
		public static int abs__action_bar_expanded_action_views_exclusive = 2131296263;
		public static int abs__config_actionMenuItemAllCaps = 2131296265;
		public static int abs__config_allowActionMenuItemTextWithIcon = 2131296266;
		public static int abs__config_showMenuShortcutsWhenKeyboardPresent = 2131296264;
		public static int abs__split_action_bar_is_narrow = 2131296262;
		public static int default_circle_indicator_centered = 2131296256;
		public static int default_circle_indicator_snap = 2131296257;
		public static int default_line_indicator_centered = 2131296258;
		public static int default_title_indicator_selected_bold = 2131296259;
		public static int default_underline_indicator_fades = 2131296260;
	}

	public static final class color {
		public static int ab_bottom_line_color = 2131034157;
		public static int abs__background_holo_dark = 2131034137;
		public static int abs__background_holo_light = 2131034138;
		public static int abs__bright_foreground_disabled_holo_dark = 2131034141;
		public static int abs__bright_foreground_disabled_holo_light = 2131034142;
		public static int abs__bright_foreground_holo_dark = 2131034139;
		public static int abs__bright_foreground_holo_light = 2131034140;
		public static int abs__primary_text_disable_only_holo_dark = 2131034189;
		public static int abs__primary_text_disable_only_holo_light = 2131034190;
		public static int abs__primary_text_holo_dark = 2131034191;
		public static int abs__primary_text_holo_light = 2131034192;
		public static int avg_price_color = 2131034169;
		public static int background_blue_color = 2131034154;
		public static int background_blue_dark_color = 2131034155;
		public static int button_bar_color = 2131034156;
		public static int com_facebook_blue = 2131034115;
		public static int com_facebook_loginview_text_color = 2131034119;
		public static int com_facebook_picker_search_bar_background = 2131034113;
		public static int com_facebook_picker_search_bar_text = 2131034114;
		public static int com_facebook_usersettingsfragment_connected_shadow_color = 2131034117;
		public static int com_facebook_usersettingsfragment_connected_text_color = 2131034116;
		public static int com_facebook_usersettingsfragment_not_connected_text_color = 2131034118;
		public static int contents_text = 2131034143;
		public static int default_circle_indicator_fill_color = 2131034128;
		public static int default_circle_indicator_page_color = 2131034129;
		public static int default_circle_indicator_stroke_color = 2131034130;
		public static int default_line_indicator_selected_color = 2131034131;
		public static int default_line_indicator_unselected_color = 2131034132;
		public static int default_title_indicator_footer_color = 2131034133;
		public static int default_title_indicator_selected_color = 2131034134;
		public static int default_title_indicator_text_color = 2131034135;
		public static int default_underline_indicator_selected_color = 2131034136;
		public static int disable_layer = 2131034177;
		public static int encode_view = 2131034144;
		public static int error_color = 2131034181;
		public static int facebook_color = 2131034174;
		public static int form_hint_color = 2131034180;
		public static int form_stroke = 2131034179;
		public static int green01 = 2131034188;
		public static int grey_blur = 2131034186;
		public static int grey_light = 2131034187;
		public static int horizontal_separator = 2131034164;
		public static int light_background = 2131034162;
		public static int light_blue_color = 2131034160;
		public static int light_blue_transparent = 2131034161;
		public static int list_divider = 2131034166;
		public static int list_header_text_color = 2131034184;
		public static int login_fields_background = 2131034175;
		public static int menu_text = 2131034168;
		public static int possible_result_points = 2131034145;
		public static int price_cheaper_avg_color = 2131034170;
		public static int price_expensive_avg_color = 2131034171;
		public static int product_element_layer = 2131034165;
		public static int result_minor_text = 2131034146;
		public static int result_points = 2131034147;
		public static int result_text = 2131034148;
		public static int result_view = 2131034149;
		public static int search_bar_stroke = 2131034185;
		public static int selected_color = 2131034158;
		public static int selected_color_transparent = 2131034159;
		public static int settings_menu_background_color = 2131034178;
		public static int show_button_color_end = 2131034183;
		public static int show_button_color_start = 2131034182;
		public static int status_text = 2131034150;
		public static int subtitle_blue_color = 2131034167;
		public static int subtitle_color = 2131034176;
		public static int text_color_light_background = 2131034163;
		public static int transparent = 2131034151;
		public static int trupo_buttons_background_active = 2131034172;
		public static int trupo_buttons_background_inactive = 2131034173;
		public static int verde = 2131034112;
		public static int viewfinder_laser = 2131034152;
		public static int viewfinder_mask = 2131034153;
		public static int vpi__background_holo_dark = 2131034120;
		public static int vpi__background_holo_light = 2131034121;
		public static int vpi__bright_foreground_disabled_holo_dark = 2131034124;
		public static int vpi__bright_foreground_disabled_holo_light = 2131034125;
		public static int vpi__bright_foreground_holo_dark = 2131034122;
		public static int vpi__bright_foreground_holo_light = 2131034123;
		public static int vpi__bright_foreground_inverse_holo_dark = 2131034126;
		public static int vpi__bright_foreground_inverse_holo_light = 2131034127;
		public static int vpi__dark_theme = 2131034193;
		public static int vpi__light_theme = 2131034194;
	}

	public static final class array {
		public static int countries_iso = 2131492875;
		public static int countries_names = 2131492874;
		public static int countries_statics_urls = 2131492877;
		public static int countries_urls = 2131492876;
		public static int default_suggested_words = 2131492864;
		public static int quantity_units = 2131492865;
		public static int roboguice_modules = 2131492878;
		public static int store_keys_cl = 2131492870;
		public static int store_keys_co = 2131492872;
		public static int store_keys_es = 2131492866;
		public static int store_keys_mx = 2131492868;
		public static int store_names_cl = 2131492871;
		public static int store_names_co = 2131492873;
		public static int store_names_es = 2131492867;
		public static int store_names_mx = 2131492869;
	}

	public static final class menu {
		public static int add_mode_menu = 2131558400;
		public static int copy_from_list_menu = 2131558401;
		public static int deals_menu = 2131558402;
		public static int grid_lists_item_context_menu = 2131558403;
		public static int grid_products_item_context_menu = 2131558404;
		public static int settings_menu = 2131558405;
	}

	public static final class drawable {
		public static int ab_background = 2130837504;
		public static int ab_bottom_solid_weldanor = 2130837505;
		public static int ab_solid_weldanor = 2130837506;
		public static int ab_stacked_solid_weldanor = 2130837507;
		public static int ab_transparent_weldanor = 2130837508;
		public static int abs__ab_bottom_solid_dark_holo = 2130837509;
		public static int abs__ab_bottom_solid_inverse_holo = 2130837510;
		public static int abs__ab_bottom_solid_light_holo = 2130837511;
		public static int abs__ab_bottom_transparent_dark_holo = 2130837512;
		public static int abs__ab_bottom_transparent_light_holo = 2130837513;
		public static int abs__ab_share_pack_holo_dark = 2130837514;
		public static int abs__ab_share_pack_holo_light = 2130837515;
		public static int abs__ab_solid_dark_holo = 2130837516;
		public static int abs__ab_solid_light_holo = 2130837517;
		public static int abs__ab_solid_shadow_holo = 2130837518;
		public static int abs__ab_stacked_solid_dark_holo = 2130837519;
		public static int abs__ab_stacked_solid_light_holo = 2130837520;
		public static int abs__ab_stacked_transparent_dark_holo = 2130837521;
		public static int abs__ab_stacked_transparent_light_holo = 2130837522;
		public static int abs__ab_transparent_dark_holo = 2130837523;
		public static int abs__ab_transparent_light_holo = 2130837524;
		public static int abs__activated_background_holo_dark = 2130837525;
		public static int abs__activated_background_holo_light = 2130837526;
		public static int abs__btn_cab_done_default_holo_dark = 2130837527;
		public static int abs__btn_cab_done_default_holo_light = 2130837528;
		public static int abs__btn_cab_done_focused_holo_dark = 2130837529;
		public static int abs__btn_cab_done_focused_holo_light = 2130837530;
		public static int abs__btn_cab_done_holo_dark = 2130837531;
		public static int abs__btn_cab_done_holo_light = 2130837532;
		public static int abs__btn_cab_done_pressed_holo_dark = 2130837533;
		public static int abs__btn_cab_done_pressed_holo_light = 2130837534;
		public static int abs__cab_background_bottom_holo_dark = 2130837535;
		public static int abs__cab_background_bottom_holo_light = 2130837536;
		public static int abs__cab_background_top_holo_dark = 2130837537;
		public static int abs__cab_background_top_holo_light = 2130837538;
		public static int abs__ic_ab_back_holo_dark = 2130837539;
		public static int abs__ic_ab_back_holo_light = 2130837540;
		public static int abs__ic_cab_done_holo_dark = 2130837541;
		public static int abs__ic_cab_done_holo_light = 2130837542;
		public static int abs__ic_clear = 2130837543;
		public static int abs__ic_clear_disabled = 2130837544;
		public static int abs__ic_clear_holo_light = 2130837545;
		public static int abs__ic_clear_normal = 2130837546;
		public static int abs__ic_clear_search_api_disabled_holo_light = 2130837547;
		public static int abs__ic_clear_search_api_holo_light = 2130837548;
		public static int abs__ic_commit_search_api_holo_dark = 2130837549;
		public static int abs__ic_commit_search_api_holo_light = 2130837550;
		public static int abs__ic_go = 2130837551;
		public static int abs__ic_go_search_api_holo_light = 2130837552;
		public static int abs__ic_menu_moreoverflow_holo_dark = 2130837553;
		public static int abs__ic_menu_moreoverflow_holo_light = 2130837554;
		public static int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837555;
		public static int abs__ic_menu_moreoverflow_normal_holo_light = 2130837556;
		public static int abs__ic_menu_share_holo_dark = 2130837557;
		public static int abs__ic_menu_share_holo_light = 2130837558;
		public static int abs__ic_search = 2130837559;
		public static int abs__ic_search_api_holo_light = 2130837560;
		public static int abs__ic_voice_search = 2130837561;
		public static int abs__ic_voice_search_api_holo_light = 2130837562;
		public static int abs__item_background_holo_dark = 2130837563;
		public static int abs__item_background_holo_light = 2130837564;
		public static int abs__list_activated_holo = 2130837565;
		public static int abs__list_divider_holo_dark = 2130837566;
		public static int abs__list_divider_holo_light = 2130837567;
		public static int abs__list_focused_holo = 2130837568;
		public static int abs__list_longpressed_holo = 2130837569;
		public static int abs__list_pressed_holo_dark = 2130837570;
		public static int abs__list_pressed_holo_light = 2130837571;
		public static int abs__list_selector_background_transition_holo_dark = 2130837572;
		public static int abs__list_selector_background_transition_holo_light = 2130837573;
		public static int abs__list_selector_disabled_holo_dark = 2130837574;
		public static int abs__list_selector_disabled_holo_light = 2130837575;
		public static int abs__list_selector_holo_dark = 2130837576;
		public static int abs__list_selector_holo_light = 2130837577;
		public static int abs__menu_dropdown_panel_holo_dark = 2130837578;
		public static int abs__menu_dropdown_panel_holo_light = 2130837579;
		public static int abs__progress_bg_holo_dark = 2130837580;
		public static int abs__progress_bg_holo_light = 2130837581;
		public static int abs__progress_horizontal_holo_dark = 2130837582;
		public static int abs__progress_horizontal_holo_light = 2130837583;
		public static int abs__progress_medium_holo = 2130837584;
		public static int abs__progress_primary_holo_dark = 2130837585;
		public static int abs__progress_primary_holo_light = 2130837586;
		public static int abs__progress_secondary_holo_dark = 2130837587;
		public static int abs__progress_secondary_holo_light = 2130837588;
		public static int abs__search_dropdown_dark = 2130837589;
		public static int abs__search_dropdown_light = 2130837590;
		public static int abs__spinner_48_inner_holo = 2130837591;
		public static int abs__spinner_48_outer_holo = 2130837592;
		public static int abs__spinner_ab_default_holo_dark = 2130837593;
		public static int abs__spinner_ab_default_holo_light = 2130837594;
		public static int abs__spinner_ab_disabled_holo_dark = 2130837595;
		public static int abs__spinner_ab_disabled_holo_light = 2130837596;
		public static int abs__spinner_ab_focused_holo_dark = 2130837597;
		public static int abs__spinner_ab_focused_holo_light = 2130837598;
		public static int abs__spinner_ab_holo_dark = 2130837599;
		public static int abs__spinner_ab_holo_light = 2130837600;
		public static int abs__spinner_ab_pressed_holo_dark = 2130837601;
		public static int abs__spinner_ab_pressed_holo_light = 2130837602;
		public static int abs__tab_indicator_ab_holo = 2130837603;
		public static int abs__tab_selected_focused_holo = 2130837604;
		public static int abs__tab_selected_holo = 2130837605;
		public static int abs__tab_selected_pressed_holo = 2130837606;
		public static int abs__tab_unselected_pressed_holo = 2130837607;
		public static int abs__textfield_search_default_holo_dark = 2130837608;
		public static int abs__textfield_search_default_holo_light = 2130837609;
		public static int abs__textfield_search_right_default_holo_dark = 2130837610;
		public static int abs__textfield_search_right_default_holo_light = 2130837611;
		public static int abs__textfield_search_right_selected_holo_dark = 2130837612;
		public static int abs__textfield_search_right_selected_holo_light = 2130837613;
		public static int abs__textfield_search_selected_holo_dark = 2130837614;
		public static int abs__textfield_search_selected_holo_light = 2130837615;
		public static int abs__textfield_searchview_holo_dark = 2130837616;
		public static int abs__textfield_searchview_holo_light = 2130837617;
		public static int abs__textfield_searchview_right_holo_dark = 2130837618;
		public static int abs__textfield_searchview_right_holo_light = 2130837619;
		public static int abs__toast_frame = 2130837620;
		public static int add_products_background = 2130837621;
		public static int add_products_background_selected = 2130837622;
		public static int background_list_offers_product = 2130837623;
		public static int background_list_offers_product_more = 2130837624;
		public static int background_list_offers_product_price = 2130837625;
		public static int btn_cab_done_default_weldanor = 2130837626;
		public static int btn_cab_done_focused_weldanor = 2130837627;
		public static int btn_cab_done_pressed_weldanor = 2130837628;
		public static int btn_cab_done_weldanor = 2130837629;
		public static int btn_close = 2130837630;
		public static int btn_facebook_connect = 2130837631;
		public static int btn_login = 2130837632;
		public static int btn_login_normal = 2130837633;
		public static int btn_login_pressed = 2130837634;
		public static int btn_square_blue = 2130837635;
		public static int btn_square_dark_gray = 2130837636;
		public static int button_bar_default_background = 2130837637;
		public static int button_bar_selected = 2130837638;
		public static int button_bar_selector = 2130837639;
		public static int cab_background_bottom_weldanor = 2130837640;
		public static int cab_background_top_weldanor = 2130837641;
		public static int com_facebook_button_blue = 2130837642;
		public static int com_facebook_button_blue_focused = 2130837643;
		public static int com_facebook_button_blue_normal = 2130837644;
		public static int com_facebook_button_blue_pressed = 2130837645;
		public static int com_facebook_button_check = 2130837646;
		public static int com_facebook_button_check_off = 2130837647;
		public static int com_facebook_button_check_on = 2130837648;
		public static int com_facebook_button_grey_focused = 2130837649;
		public static int com_facebook_button_grey_normal = 2130837650;
		public static int com_facebook_button_grey_pressed = 2130837651;
		public static int com_facebook_close = 2130837652;
		public static int com_facebook_inverse_icon = 2130837653;
		public static int com_facebook_list_divider = 2130837654;
		public static int com_facebook_list_section_header_background = 2130837655;
		public static int com_facebook_loginbutton_silver = 2130837656;
		public static int com_facebook_logo = 2130837657;
		public static int com_facebook_picker_default_separator_color = 2130837812;
		public static int com_facebook_picker_item_background = 2130837658;
		public static int com_facebook_picker_list_focused = 2130837659;
		public static int com_facebook_picker_list_longpressed = 2130837660;
		public static int com_facebook_picker_list_pressed = 2130837661;
		public static int com_facebook_picker_list_selector = 2130837662;
		public static int com_facebook_picker_list_selector_background_transition = 2130837663;
		public static int com_facebook_picker_list_selector_disabled = 2130837664;
		public static int com_facebook_picker_magnifier = 2130837665;
		public static int com_facebook_picker_top_button = 2130837666;
		public static int com_facebook_place_default_icon = 2130837667;
		public static int com_facebook_profile_default_icon = 2130837668;
		public static int com_facebook_profile_picture_blank_portrait = 2130837669;
		public static int com_facebook_profile_picture_blank_square = 2130837670;
		public static int com_facebook_top_background = 2130837671;
		public static int com_facebook_top_button = 2130837672;
		public static int com_facebook_usersettingsfragment_background_gradient = 2130837673;
		public static int connect_facebook_background = 2130837674;
		public static int connect_facebook_background_default = 2130837675;
		public static int connect_facebook_background_pressed = 2130837676;
		public static int deal_deatail_separator_background = 2130837677;
		public static int deal_detail_button_info_selector = 2130837678;
		public static int deal_detail_show_button = 2130837679;
		public static int deal_detail_show_button_default = 2130837680;
		public static int deal_detail_show_button_pressed = 2130837681;
		public static int deal_provider_element_background = 2130837682;
		public static int deals_by_provider_element_background = 2130837683;
		public static int deals_market_bck = 2130837684;
		public static int drawer_shadow = 2130837685;
		public static int eroski = 2130837686;
		public static int flash = 2130837687;
		public static int fnac = 2130837688;
		public static int form_field_background = 2130837689;
		public static int generic_product = 2130837690;
		public static int help_screen_home = 2130837691;
		public static int horizontal_divider = 2130837692;
		public static int ic_add = 2130837693;
		public static int ic_add_price = 2130837694;
		public static int ic_added = 2130837695;
		public static int ic_btn_micro = 2130837696;
		public static int ic_btn_search = 2130837697;
		public static int ic_cancel = 2130837698;
		public static int ic_drawer = 2130837699;
		public static int ic_intolerances_egg_free = 2130837700;
		public static int ic_intolerances_egg_warning = 2130837701;
		public static int ic_intolerances_gluten_free = 2130837702;
		public static int ic_intolerances_gluten_warning = 2130837703;
		public static int ic_intolerances_lactose_free = 2130837704;
		public static int ic_intolerances_lactose_warning = 2130837705;
		public static int ic_launcher = 2130837706;
		public static int ic_launcher_weldanor = 2130837707;
		public static int ic_lists_add_contact = 2130837708;
		public static int ic_menu_about = 2130837709;
		public static int ic_menu_add_from_list = 2130837710;
		public static int ic_menu_add_from_list_disabled = 2130837711;
		public static int ic_menu_add_from_scan = 2130837712;
		public static int ic_menu_add_from_search = 2130837713;
		public static int ic_menu_add_product = 2130837714;
		public static int ic_menu_add_to_list = 2130837715;
		public static int ic_menu_alternative_products = 2130837716;
		public static int ic_menu_compare_prices = 2130837717;
		public static int ic_menu_deals = 2130837718;
		public static int ic_menu_food_intolerances = 2130837719;
		public static int ic_menu_help = 2130837720;
		public static int ic_menu_lists = 2130837721;
		public static int ic_menu_more = 2130837722;
		public static int ic_menu_new_list = 2130837723;
		public static int ic_menu_new_list_pressed = 2130837724;
		public static int ic_menu_products = 2130837725;
		public static int ic_menu_refresh = 2130837726;
		public static int ic_menu_settings = 2130837727;
		public static int ic_menu_share_list = 2130837728;
		public static int ic_menu_shared_lists = 2130837729;
		public static int ic_menu_trupe = 2130837730;
		public static int ic_notify = 2130837731;
		public static int ic_slide_menu = 2130837732;
		public static int icon_detail_info = 2130837733;
		public static int icon_legal_conditions = 2130837734;
		public static int indicator_input_error = 2130837735;
		public static int list_focused_weldanor = 2130837736;
		public static int lists_shared_corner = 2130837737;
		public static int lists_sticker_normal = 2130837738;
		public static int login_edit_text_background = 2130837739;
		public static int mark_disabled = 2130837740;
		public static int menu_dropdown_panel_weldanor = 2130837741;
		public static int my_lists_empty_bkg = 2130837742;
		public static int mylist_container_background = 2130837743;
		public static int mylist_date_background = 2130837744;
		public static int mylist_product_background = 2130837745;
		public static int mylist_product_element_background = 2130837746;
		public static int mylist_product_name_background = 2130837747;
		public static int mylist_product_price_background = 2130837748;
		public static int mylist_product_price_cheaper_background = 2130837749;
		public static int mylist_product_price_expensive_background = 2130837750;
		public static int mylist_product_quantity_background = 2130837751;
		public static int mylist_title_background = 2130837752;
		public static int navigation_next_item = 2130837753;
		public static int new_list_button = 2130837754;
		public static int new_list_edit_background = 2130837755;
		public static int popup_inline_error = 2130837756;
		public static int popup_inline_error_above = 2130837757;
		public static int popup_inline_error_above_holo_dark = 2130837758;
		public static int popup_inline_error_above_holo_light = 2130837759;
		public static int popup_inline_error_holo_dark = 2130837760;
		public static int popup_inline_error_holo_light = 2130837761;
		public static int pressed_background_weldanor = 2130837762;
		public static int product_element_layer = 2130837763;
		public static int product_image_loading = 2130837764;
		public static int product_no_photo_add = 2130837765;
		public static int product_square_nophoto = 2130837766;
		public static int progress_bg_weldanor = 2130837767;
		public static int progress_horizontal_weldanor = 2130837768;
		public static int progress_primary_weldanor = 2130837769;
		public static int progress_secondary_weldanor = 2130837770;
		public static int promo_tag = 2130837771;
		public static int red_arrow = 2130837772;
		public static int redirect_arrow_bkg = 2130837773;
		public static int search_product_button_background = 2130837774;
		public static int search_product_text_background = 2130837775;
		public static int selectable_background_weldanor = 2130837776;
		public static int shared_list_load_button_default = 2130837777;
		public static int shared_list_load_button_pressed = 2130837778;
		public static int shared_list_load_selector = 2130837779;
		public static int single_list_empty_bkg = 2130837780;
		public static int spinner_ab_default_weldanor = 2130837781;
		public static int spinner_ab_disabled_weldanor = 2130837782;
		public static int spinner_ab_focused_weldanor = 2130837783;
		public static int spinner_ab_pressed_weldanor = 2130837784;
		public static int spinner_background_ab_weldanor = 2130837785;
		public static int splash_weldanor = 2130837786;
		public static int tab_indicator_ab_weldanor = 2130837787;
		public static int tab_selected_focused_weldanor = 2130837788;
		public static int tab_selected_pressed_weldanor = 2130837789;
		public static int tab_selected_weldanor = 2130837790;
		public static int tab_unselected_focused_weldanor = 2130837791;
		public static int tab_unselected_pressed_weldanor = 2130837792;
		public static int transparent = 2130837793;
		public static int transparent_home_indicator = 2130837794;
		public static int trupe_background = 2130837795;
		public static int trupe_button_selector = 2130837796;
		public static int truper_button_active = 2130837797;
		public static int truper_button_inactive = 2130837798;
		public static int trupo_flying = 2130837799;
		public static int trupo_wave = 2130837800;
		public static int user_no_photo = 2130837801;
		public static int user_no_photo_add = 2130837802;
		public static int vertical_tab_divider = 2130837803;
		public static int voice_search_button_background = 2130837804;
		public static int vpi__tab_indicator = 2130837805;
		public static int vpi__tab_selected_focused_holo = 2130837806;
		public static int vpi__tab_selected_holo = 2130837807;
		public static int vpi__tab_selected_pressed_holo = 2130837808;
		public static int vpi__tab_unselected_focused_holo = 2130837809;
		public static int vpi__tab_unselected_holo = 2130837810;
		public static int vpi__tab_unselected_pressed_holo = 2130837811;
	}

	public static final class layout {
		public static int abs__action_bar_home = 2130903040;
		public static int abs__action_bar_tab = 2130903041;
		public static int abs__action_bar_tab_bar_view = 2130903042;
		public static int abs__action_bar_title_item = 2130903043;
		public static int abs__action_menu_item_layout = 2130903044;
		public static int abs__action_menu_layout = 2130903045;
		public static int abs__action_mode_bar = 2130903046;
		public static int abs__action_mode_close_item = 2130903047;
		public static int abs__activity_chooser_view = 2130903048;
		public static int abs__activity_chooser_view_list_item = 2130903049;
		public static int abs__list_menu_item_checkbox = 2130903050;
		public static int abs__list_menu_item_icon = 2130903051;
		public static int abs__list_menu_item_radio = 2130903052;
		public static int abs__popup_menu_item_layout = 2130903053;
		public static int abs__screen_action_bar = 2130903054;
		public static int abs__screen_action_bar_overlay = 2130903055;
		public static int abs__screen_simple = 2130903056;
		public static int abs__screen_simple_overlay_action_mode = 2130903057;
		public static int abs__search_dropdown_item_icons_2line = 2130903058;
		public static int abs__search_view = 2130903059;
		public static int abs__simple_dropdown_hint = 2130903060;
		public static int add_price_layout = 2130903061;
		public static int add_product_price = 2130903062;
		public static int add_to_list_buttons_bar = 2130903063;
		public static int add_to_list_layout = 2130903064;
		public static int add_to_list_tab_buttons = 2130903065;
		public static int change_list_name_dialog = 2130903066;
		public static int choose_country_layout = 2130903067;
		public static int com_facebook_friendpickerfragment = 2130903068;
		public static int com_facebook_login_activity_layout = 2130903069;
		public static int com_facebook_picker_activity_circle_row = 2130903070;
		public static int com_facebook_picker_checkbox = 2130903071;
		public static int com_facebook_picker_image = 2130903072;
		public static int com_facebook_picker_list_row = 2130903073;
		public static int com_facebook_picker_list_section_header = 2130903074;
		public static int com_facebook_picker_search_box = 2130903075;
		public static int com_facebook_picker_title_bar = 2130903076;
		public static int com_facebook_picker_title_bar_stub = 2130903077;
		public static int com_facebook_placepickerfragment = 2130903078;
		public static int com_facebook_placepickerfragment_list_row = 2130903079;
		public static int com_facebook_search_bar_layout = 2130903080;
		public static int com_facebook_usersettingsfragment = 2130903081;
		public static int compare_prices_detail_layout = 2130903082;
		public static int compare_prices_element_layout = 2130903083;
		public static int country_element_layout = 2130903084;
		public static int crop_chooser = 2130903085;
		public static int deal_detail_layout = 2130903086;
		public static int deal_provider_info_include = 2130903087;
		public static int deal_provider_list = 2130903088;
		public static int deal_provider_list_element = 2130903089;
		public static int deal_provider_list_elements = 2130903090;
		public static int deal_provider_list_show_more = 2130903091;
		public static int deals_activity_layout = 2130903092;
		public static int deals_by_provider_element_layout = 2130903093;
		public static int deals_by_provider_fragment_layout = 2130903094;
		public static int deals_by_provider_layout = 2130903095;
		public static int deals_by_provider_pager_fragment_layout = 2130903096;
		public static int deals_detail_by_provider_layout = 2130903097;
		public static int deals_warply_campaing = 2130903098;
		public static int initial_activity_layout = 2130903099;
		public static int intolerances_fragment_layout = 2130903100;
		public static int list_of_shared_lists = 2130903101;
		public static int lists_action_view = 2130903102;
		public static int lists_popup_element_layout = 2130903103;
		public static int lists_popup_menu = 2130903104;
		public static int load_shared_lists_layout = 2130903105;
		public static int loading_layout = 2130903106;
		public static int main = 2130903107;
		public static int mylist_buttons_bar = 2130903108;
		public static int mylist_compare_prices_layout = 2130903109;
		public static int mylist_element = 2130903110;
		public static int mylist_grid_layout = 2130903111;
		public static int mylist_new_layout = 2130903112;
		public static int mylist_product_element = 2130903113;
		public static int mylist_products_buttons_bar = 2130903114;
		public static int mylist_products_grid_layout = 2130903115;
		public static int mylist_products_layout = 2130903116;
		public static int mylist_share_layout = 2130903117;
		public static int mylists_home_layout = 2130903118;
		public static int password_recovery_layout = 2130903119;
		public static int product_alternatives_layout = 2130903120;
		public static int product_info_activity_buttons_bar = 2130903121;
		public static int product_info_activity_layout = 2130903122;
		public static int product_info_include_layout = 2130903123;
		public static int product_info_include_layout_activity = 2130903124;
		public static int product_info_layout = 2130903125;
		public static int product_intolerances_layout = 2130903126;
		public static int product_similar_header = 2130903127;
		public static int product_store_price_layout_element = 2130903128;
		public static int rate_app_dialog_layout = 2130903129;
		public static int register_to_share_layout = 2130903130;
		public static int scan_layout = 2130903131;
		public static int scan_search_layout = 2130903132;
		public static int search_bar_layout = 2130903133;
		public static int search_products_fragment_layout = 2130903134;
		public static int search_products_layout = 2130903135;
		public static int search_result_element_layout = 2130903136;
		public static int search_results_activity_layout = 2130903137;
		public static int settings_menu_element_layout = 2130903138;
		public static int settings_menu_include = 2130903139;
		public static int settings_popup_element_layout = 2130903140;
		public static int settings_popup_menu = 2130903141;
		public static int share_product_layout = 2130903142;
		public static int shared_list_element = 2130903143;
		public static int sherlock_spinner_dropdown_item = 2130903144;
		public static int sherlock_spinner_item = 2130903145;
		public static int splash_layout = 2130903146;
		public static int store_suggestion_layout = 2130903147;
		public static int suggested_words_layout = 2130903148;
		public static int suggested_words_layout_fragment = 2130903149;
		public static int suggested_words_list_layout = 2130903150;
		public static int trupe_layout = 2130903151;
		public static int trupe_logged_layout = 2130903152;
		public static int trupe_not_logged_layout = 2130903153;
		public static int truper_login_layout = 2130903154;
		public static int units_spinner_item = 2130903155;
		public static int user_info_layout = 2130903156;
		public static int want_to_share_product = 2130903157;
		public static int webview_layout = 2130903158;
	}

	public static final class id {
		public static int ImageView01 = 2131427448;
		public static int abs__action_bar = 2131427367;
		public static int abs__action_bar_container = 2131427366;
		public static int abs__action_bar_subtitle = 2131427352;
		public static int abs__action_bar_title = 2131427351;
		public static int abs__action_context_bar = 2131427368;
		public static int abs__action_menu_divider = 2131427330;
		public static int abs__action_menu_presenter = 2131427331;
		public static int abs__action_mode_bar = 2131427372;
		public static int abs__action_mode_bar_stub = 2131427371;
		public static int abs__action_mode_close_button = 2131427355;
		public static int abs__activity_chooser_view_content = 2131427356;
		public static int abs__checkbox = 2131427363;
		public static int abs__content = 2131427369;
		public static int abs__default_activity_button = 2131427359;
		public static int abs__expand_activities_button = 2131427357;
		public static int abs__home = 2131427328;
		public static int abs__icon = 2131427361;
		public static int abs__image = 2131427358;
		public static int abs__imageButton = 2131427353;
		public static int abs__list_item = 2131427360;
		public static int abs__progress_circular = 2131427332;
		public static int abs__progress_horizontal = 2131427333;
		public static int abs__radio = 2131427364;
		public static int abs__search_badge = 2131427375;
		public static int abs__search_bar = 2131427374;
		public static int abs__search_button = 2131427376;
		public static int abs__search_close_btn = 2131427381;
		public static int abs__search_edit_frame = 2131427377;
		public static int abs__search_go_btn = 2131427383;
		public static int abs__search_mag_icon = 2131427378;
		public static int abs__search_plate = 2131427379;
		public static int abs__search_src_text = 2131427380;
		public static int abs__search_voice_btn = 2131427384;
		public static int abs__shortcut = 2131427365;
		public static int abs__split_action_bar = 2131427370;
		public static int abs__submit_area = 2131427382;
		public static int abs__textButton = 2131427354;
		public static int abs__title = 2131427362;
		public static int abs__up = 2131427329;
		public static int add_from_copy_tab_button = 2131427393;
		public static int add_from_scan_added_text = 2131427544;
		public static int add_from_scan_tab_button = 2131427391;
		public static int add_from_search_tab_button = 2131427392;
		public static int add_price_button = 2131427389;
		public static int add_price_price_field = 2131427388;
		public static int add_price_price_label = 2131427387;
		public static int add_price_store_name_field = 2131427386;
		public static int add_price_store_name_label = 2131427385;
		public static int add_products_tab_button = 2131427503;
		public static int add_to_list_button = 2131427519;
		public static int add_to_list_buttons_bar = 2131427390;
		public static int add_to_list_fragment = 2131427394;
		public static int alternative_products_button = 2131427517;
		public static int bottom = 2131427340;
		public static int chooser_option_image = 2131427428;
		public static int chooser_option_label = 2131427429;
		public static int com_facebook_login_activity_progress_bar = 2131427401;
		public static int com_facebook_picker_activity_circle = 2131427400;
		public static int com_facebook_picker_checkbox = 2131427403;
		public static int com_facebook_picker_checkbox_stub = 2131427407;
		public static int com_facebook_picker_divider = 2131427411;
		public static int com_facebook_picker_done_button = 2131427410;
		public static int com_facebook_picker_image = 2131427404;
		public static int com_facebook_picker_list_section_header = 2131427408;
		public static int com_facebook_picker_list_view = 2131427399;
		public static int com_facebook_picker_profile_pic_stub = 2131427405;
		public static int com_facebook_picker_row_activity_circle = 2131427402;
		public static int com_facebook_picker_search_text = 2131427416;
		public static int com_facebook_picker_title = 2131427406;
		public static int com_facebook_picker_title_bar = 2131427413;
		public static int com_facebook_picker_title_bar_stub = 2131427412;
		public static int com_facebook_picker_top_bar = 2131427409;
		public static int com_facebook_search_bar_view = 2131427415;
		public static int com_facebook_usersettingsfragment_login_button = 2131427419;
		public static int com_facebook_usersettingsfragment_logo_image = 2131427417;
		public static int com_facebook_usersettingsfragment_profile_name = 2131427418;
		public static int compare_prices_arrow = 2131427422;
		public static int compare_prices_avg_price = 2131427425;
		public static int compare_prices_detail_header = 2131427420;
		public static int compare_prices_layout = 2131427482;
		public static int compare_prices_number_of_products = 2131427424;
		public static int compare_prices_products_pager = 2131427421;
		public static int compare_prices_saving = 2131427426;
		public static int compare_prices_settings_menu = 2131427483;
		public static int compare_prices_store_name = 2131427423;
		public static int compare_prices_tab_button = 2131427504;
		public static int content_frame = 2131427510;
		public static int copy_from_list_menu = 2131427614;
		public static int country_name = 2131427427;
		public static int country_selector = 2131427398;
		public static int deal_by_provider_deal_image = 2131427455;
		public static int deal_detail_description_view = 2131427439;
		public static int deal_detail_image = 2131427430;
		public static int deal_detail_info_button = 2131427437;
		public static int deal_detail_legal_button = 2131427438;
		public static int deal_detail_number_of_deals = 2131427433;
		public static int deal_detail_price = 2131427431;
		public static int deal_detail_provider_image = 2131427434;
		public static int deal_detail_separator = 2131427436;
		public static int deal_detail_show_button = 2131427432;
		public static int deal_detail_title = 2131427435;
		public static int deal_provider_deals_list = 2131427449;
		public static int deal_provider_element_description = 2131427447;
		public static int deal_provider_element_image = 2131427444;
		public static int deal_provider_element_price_image = 2131427445;
		public static int deal_provider_element_price_text = 2131427446;
		public static int deal_provider_image = 2131427441;
		public static int deal_provider_info_layout = 2131427440;
		public static int deal_provider_list_element = 2131427443;
		public static int deal_provider_num_of_deals = 2131427442;
		public static int deals_by_provider_description = 2131427457;
		public static int deals_by_provider_grid_fragment = 2131427462;
		public static int deals_by_provider_grid_view = 2131427461;
		public static int deals_by_provider_image = 2131427459;
		public static int deals_by_provider_number_of_deals = 2131427460;
		public static int deals_by_provider_pager_fragment = 2131427464;
		public static int deals_by_provider_pager_view = 2131427463;
		public static int deals_by_provider_price = 2131427456;
		public static int deals_settings_menu = 2131427454;
		public static int deals_warplay_campaings = 2131427453;
		public static int delete_price = 2131427620;
		public static int disableHome = 2131427345;
		public static int drawer_layout = 2131427452;
		public static int edit_query = 2131427373;
		public static int egg_intolerance_image = 2131427469;
		public static int egg_intolerance_label = 2131427470;
		public static int gluten_intolerance_image = 2131427473;
		public static int gluten_intolerance_label = 2131427474;
		public static int grid_menu_change_list_name = 2131427617;
		public static int grid_menu_delete_list = 2131427616;
		public static int grid_menu_delete_product = 2131427618;
		public static int grid_menu_disable_product = 2131427619;
		public static int help_screen_home = 2131427547;
		public static int homeAsUp = 2131427346;
		public static int imageView3 = 2131427450;
		public static int image_banner_id = 2131427548;
		public static int intolerances_button = 2131427518;
		public static int intolerances_text = 2131427532;
		public static int lactose_intolerance_image = 2131427471;
		public static int lactose_intolerance_label = 2131427472;
		public static int large = 2131427334;
		public static int listMode = 2131427343;
		public static int list_name_field = 2131427397;
		public static int list_name_label = 2131427396;
		public static int lists_buttons_bar = 2131427395;
		public static int mail_list_input = 2131427508;
		public static int mylist_avg_price = 2131427492;
		public static int mylist_name = 2131427491;
		public static int mylist_product_1 = 2131427484;
		public static int mylist_product_2 = 2131427485;
		public static int mylist_product_3 = 2131427486;
		public static int mylist_product_4 = 2131427487;
		public static int mylist_product_5 = 2131427488;
		public static int mylist_product_6 = 2131427489;
		public static int mylist_product_add = 2131427497;
		public static int mylist_product_disable_layer = 2131427500;
		public static int mylist_product_image = 2131427495;
		public static int mylist_product_name = 2131427499;
		public static int mylist_product_price = 2131427498;
		public static int mylist_product_quantity = 2131427496;
		public static int mylist_products_buttons_bar = 2131427501;
		public static int mylist_products_fragment = 2131427506;
		public static int mylist_products_grid = 2131427505;
		public static int mylist_products_settings_menu = 2131427507;
		public static int mylists_buttons_divider = 2131427480;
		public static int mylists_fragment = 2131427511;
		public static int mylists_grid = 2131427493;
		public static int mylists_load_button = 2131427479;
		public static int mylists_menu_action = 2131427622;
		public static int mylists_new_button = 2131427481;
		public static int mylists_settings_menu = 2131427512;
		public static int new_list_input = 2131427494;
		public static int new_user_alias = 2131427610;
		public static int new_user_confirm_password = 2131427608;
		public static int new_user_email = 2131427606;
		public static int new_user_image = 2131427605;
		public static int new_user_password = 2131427607;
		public static int new_user_phone = 2131427609;
		public static int none = 2131427337;
		public static int normal = 2131427335;
		public static int password_recovery_username_input = 2131427513;
		public static int picker_subtitle = 2131427414;
		public static int popup_element_list_date = 2131427476;
		public static int popup_element_list_name = 2131427475;
		public static int popup_element_setting_icon = 2131427564;
		public static int popup_element_setting_name = 2131427565;
		public static int popup_lists = 2131427477;
		public static int popup_settings_list = 2131427566;
		public static int product_info_add_price_image = 2131427535;
		public static int product_info_avg_price_field = 2131427528;
		public static int product_info_buttons_bar = 2131427515;
		public static int product_info_close_button = 2131427531;
		public static int product_info_edit_title = 2131427523;
		public static int product_info_image_view = 2131427521;
		public static int product_info_include = 2131427530;
		public static int product_info_layout = 2131427529;
		public static int product_info_price_label = 2131427527;
		public static int product_info_quantity_field = 2131427525;
		public static int product_info_quantity_label = 2131427524;
		public static int product_info_quantity_units = 2131427526;
		public static int product_info_title = 2131427522;
		public static int product_prices_list_fragment = 2131427520;
		public static int product_similar_list_group = 2131427533;
		public static int product_store_add_price_label = 2131427538;
		public static int product_store_avg_price = 2131427539;
		public static int product_store_empty_slot = 2131427537;
		public static int product_store_price_evolution_graph = 2131427536;
		public static int product_store_price_store_image = 2131427534;
		public static int product_store_your_price_layer = 2131427540;
		public static int product_store_your_price_sign = 2131427541;
		public static int promotions_pager = 2131427545;
		public static int register_dialog_body = 2131427542;
		public static int relativeLayout1 = 2131427458;
		public static int results_wait_message = 2131427478;
		public static int scan_layout = 2131427543;
		public static int scan_search_layout = 2131427546;
		public static int search_bar_layout = 2131427549;
		public static int search_product_button = 2131427552;
		public static int search_product_edit_text = 2131427551;
		public static int search_product_fragment_bar = 2131427553;
		public static int search_products_settings_menu = 2131427555;
		public static int search_result_added_image = 2131427558;
		public static int search_result_price = 2131427559;
		public static int search_result_product_image = 2131427556;
		public static int search_result_product_name = 2131427557;
		public static int search_result_promo_image = 2131427560;
		public static int search_results_ad_container = 2131427554;
		public static int search_results_fragment = 2131427561;
		public static int setting_refresh = 2131427621;
		public static int settings_help = 2131427623;
		public static int settings_menu_icon = 2131427562;
		public static int settings_menu_label = 2131427563;
		public static int share_deal = 2131427615;
		public static int share_list_add_user = 2131427613;
		public static int share_list_tab_button = 2131427502;
		public static int share_list_users = 2131427509;
		public static int share_product_brand = 2131427570;
		public static int share_product_description = 2131427572;
		public static int share_product_ean = 2131427569;
		public static int share_product_image = 2131427568;
		public static int share_product_info_window = 2131427567;
		public static int share_product_name = 2131427571;
		public static int shared_corner_image = 2131427490;
		public static int shared_list_author = 2131427574;
		public static int shared_list_load_button = 2131427575;
		public static int shared_list_name = 2131427573;
		public static int showCustom = 2131427347;
		public static int showHome = 2131427348;
		public static int showTitle = 2131427349;
		public static int similar_products_list = 2131427514;
		public static int small = 2131427336;
		public static int speech_search_button = 2131427550;
		public static int splash_image = 2131427576;
		public static int store_name_label = 2131427577;
		public static int store_prices_products_button = 2131427516;
		public static int suggested_words_fragment = 2131427578;
		public static int suggested_words_list = 2131427579;
		public static int tabMode = 2131427344;
		public static int terms_and_condictions_checkbox = 2131427611;
		public static int top = 2131427341;
		public static int triangle = 2131427338;
		public static int trupe_base_layout = 2131427580;
		public static int trupe_colaboration_button = 2131427591;
		public static int trupe_colaboration_text = 2131427589;
		public static int trupe_edit_user_info_button = 2131427587;
		public static int trupe_info_window = 2131427595;
		public static int trupe_login_conditions = 2131427600;
		public static int trupe_login_enter_button = 2131427598;
		public static int trupe_login_facebook_button = 2131427601;
		public static int trupe_login_forget_password = 2131427599;
		public static int trupe_login_register_button = 2131427602;
		public static int trupe_login_settings_menu = 2131427603;
		public static int trupe_login_user_name = 2131427596;
		public static int trupe_login_user_password = 2131427597;
		public static int trupe_login_welcome_text = 2131427594;
		public static int trupe_logout_button = 2131427588;
		public static int trupe_membership_button = 2131427593;
		public static int trupe_membership_text = 2131427592;
		public static int trupe_settings_menu = 2131427581;
		public static int trupe_share_button = 2131427590;
		public static int trupe_strut = 2131427586;
		public static int truper_user_image = 2131427583;
		public static int truper_user_info_user_mail = 2131427585;
		public static int truper_user_info_username = 2131427584;
		public static int txtDealDescription = 2131427451;
		public static int underline = 2131427339;
		public static int useLogo = 2131427350;
		public static int user_info_window = 2131427604;
		public static int warply_campaign_date = 2131427466;
		public static int warply_campaign_image = 2131427465;
		public static int warply_campaign_message = 2131427468;
		public static int warply_campaign_title = 2131427467;
		public static int webview_activity_container = 2131427612;
		public static int welcome_text = 2131427582;
		public static int wrap_content = 2131427342;
	}

	public static final class attr {
		public static int actionBarDivider = 2130772031;
		public static int actionBarItemBackground = 2130772032;
		public static int actionBarSize = 2130772030;
		public static int actionBarSplitStyle = 2130772028;
		public static int actionBarStyle = 2130772027;
		public static int actionBarTabBarStyle = 2130772024;
		public static int actionBarTabStyle = 2130772023;
		public static int actionBarTabTextStyle = 2130772025;
		public static int actionBarWidgetTheme = 2130772029;
		public static int actionButtonStyle = 2130772075;
		public static int actionDropDownStyle = 2130772074;
		public static int actionMenuTextAppearance = 2130772033;
		public static int actionMenuTextColor = 2130772034;
		public static int actionModeBackground = 2130772037;
		public static int actionModeCloseButtonStyle = 2130772036;
		public static int actionModeCloseDrawable = 2130772039;
		public static int actionModePopupWindowStyle = 2130772041;
		public static int actionModeShareDrawable = 2130772040;
		public static int actionModeSplitBackground = 2130772038;
		public static int actionModeStyle = 2130772035;
		public static int actionOverflowButtonStyle = 2130772026;
		public static int actionSpinnerItemStyle = 2130772080;
		public static int activatedBackgroundIndicator = 2130772088;
		public static int activityChooserViewStyle = 2130772087;
		public static int autoflash = 2130772118;
		public static int autofocus = 2130772115;
		public static int background = 2130772019;
		public static int backgroundSplit = 2130772020;
		public static int backgroundStacked = 2130772096;
		public static int buttonStyleSmall = 2130772042;
		public static int centered = 2130771992;
		public static int clipPadding = 2130772003;
		public static int confirm_logout = 2130771980;
		public static int continuous = 2130772117;
		public static int customNavigationLayout = 2130772097;
		public static int displayOptions = 2130772091;
		public static int divider = 2130772022;
		public static int dividerVertical = 2130772073;
		public static int done_button_background = 2130771974;
		public static int done_button_text = 2130771972;
		public static int dropDownHintAppearance = 2130772089;
		public static int dropDownListViewStyle = 2130772077;
		public static int dropdownListPreferredItemHeight = 2130772079;
		public static int expandActivityOverflowButtonDrawable = 2130772112;
		public static int extra_fields = 2130771969;
		public static int fadeDelay = 2130772015;
		public static int fadeLength = 2130772016;
		public static int fades = 2130772014;
		public static int fetch_user_info = 2130771981;
		public static int fillColor = 2130771996;
		public static int fontname = 2130772128;
		public static int footerColor = 2130772004;
		public static int footerIndicatorHeight = 2130772007;
		public static int footerIndicatorStyle = 2130772006;
		public static int footerIndicatorUnderlinePadding = 2130772008;
		public static int footerLineHeight = 2130772005;
		public static int footerPadding = 2130772009;
		public static int gapWidth = 2130772002;
		public static int headerBackground = 2130772106;
		public static int height = 2130772021;
		public static int homeAsUpIndicator = 2130772076;
		public static int homeLayout = 2130772098;
		public static int horizontalDivider = 2130772104;
		public static int icon = 2130772094;
		public static int iconifiedByDefault = 2130772113;
		public static int indeterminateProgressStyle = 2130772100;
		public static int initialActivityCount = 2130772111;
		public static int invertScan = 2130772116;
		public static int is_cropped = 2130771985;
		public static int itemBackground = 2130772107;
		public static int itemIconDisabledAlpha = 2130772109;
		public static int itemPadding = 2130772102;
		public static int itemTextAppearance = 2130772103;
		public static int linePosition = 2130772010;
		public static int lineWidth = 2130772001;
		public static int listPopupWindowStyle = 2130772086;
		public static int listPreferredItemHeightSmall = 2130772067;
		public static int listPreferredItemPaddingLeft = 2130772068;
		public static int listPreferredItemPaddingRight = 2130772069;
		public static int login_text = 2130771982;
		public static int logo = 2130772095;
		public static int logout_text = 2130771983;
		public static int multiScanMode = 2130772126;
		public static int multi_select = 2130771975;
		public static int navigationMode = 2130772090;
		public static int pageColor = 2130771997;
		public static int playBeep = 2130772119;
		public static int popupMenuStyle = 2130772078;
		public static int preserveIconSpacing = 2130772110;
		public static int preset_size = 2130771984;
		public static int progressBarPadding = 2130772101;
		public static int progressBarStyle = 2130772099;
		public static int queryHint = 2130772114;
		public static int radius = 2130771998;
		public static int radius_in_meters = 2130771976;
		public static int results_limit = 2130771977;
		public static int searchAutoCompleteTextView = 2130772053;
		public static int searchDropdownBackground = 2130772054;
		public static int searchResultListItemHeight = 2130772064;
		public static int searchViewCloseIcon = 2130772055;
		public static int searchViewEditQuery = 2130772059;
		public static int searchViewEditQueryBackground = 2130772060;
		public static int searchViewGoIcon = 2130772056;
		public static int searchViewSearchIcon = 2130772057;
		public static int searchViewTextField = 2130772061;
		public static int searchViewTextFieldRight = 2130772062;
		public static int searchViewVoiceIcon = 2130772058;
		public static int search_text = 2130771978;
		public static int selectableItemBackground = 2130772043;
		public static int selectedBold = 2130772011;
		public static int selectedColor = 2130771993;
		public static int show_pictures = 2130771968;
		public static int show_search_box = 2130771979;
		public static int show_title_bar = 2130771970;
		public static int slidetime = 2130772127;
		public static int snap = 2130771999;
		public static int spinnerDropDownItemStyle = 2130772052;
		public static int spinnerItemStyle = 2130772051;
		public static int strokeColor = 2130772000;
		public static int strokeWidth = 2130771994;
		public static int subtitle = 2130772093;
		public static int subtitleTextStyle = 2130772018;
		public static int textAppearanceLargePopupMenu = 2130772045;
		public static int textAppearanceListItemSmall = 2130772070;
		public static int textAppearanceSearchResultSubtitle = 2130772066;
		public static int textAppearanceSearchResultTitle = 2130772065;
		public static int textAppearanceSmall = 2130772047;
		public static int textAppearanceSmallPopupMenu = 2130772046;
		public static int textColorPrimary = 2130772048;
		public static int textColorPrimaryDisableOnly = 2130772049;
		public static int textColorPrimaryInverse = 2130772050;
		public static int textColorSearchUrl = 2130772063;
		public static int title = 2130772092;
		public static int titlePadding = 2130772012;
		public static int titleTextStyle = 2130772017;
		public static int title_bar_background = 2130771973;
		public static int title_text = 2130771971;
		public static int topPadding = 2130772013;
		public static int unselectedColor = 2130771995;
		public static int verticalDivider = 2130772105;
		public static int vibrateOnSilence = 2130772120;
		public static int viewFinderHeight = 2130772121;
		public static int viewFinderMarginLeft = 2130772124;
		public static int viewFinderMarginTop = 2130772123;
		public static int viewFinderShowCapture = 2130772125;
		public static int viewFinderWidth = 2130772122;
		public static int vpiCirclePageIndicatorStyle = 2130771986;
		public static int vpiIconPageIndicatorStyle = 2130771987;
		public static int vpiLinePageIndicatorStyle = 2130771988;
		public static int vpiTabPageIndicatorStyle = 2130771990;
		public static int vpiTitlePageIndicatorStyle = 2130771989;
		public static int vpiUnderlinePageIndicatorStyle = 2130771991;
		public static int windowActionBar = 2130772082;
		public static int windowActionBarOverlay = 2130772083;
		public static int windowActionModeOverlay = 2130772084;
		public static int windowAnimationStyle = 2130772108;
		public static int windowContentOverlay = 2130772044;
		public static int windowMinWidthMajor = 2130772071;
		public static int windowMinWidthMinor = 2130772072;
		public static int windowNoTitle = 2130772081;
		public static int windowSplitActionBar = 2130772085;
	}

	public static final class integer {
		public static int abs__max_action_buttons = 2131361797;
		public static int adtriple_format_banner_id = 2131361799;
		public static int adtriple_format_intersticial_id = 2131361800;
		public static int adtriple_format_video_id = 2131361801;
		public static int adtriple_site_id = 2131361798;
		public static int default_circle_indicator_orientation = 2131361792;
		public static int default_title_indicator_footer_indicator_style = 2131361793;
		public static int default_title_indicator_line_position = 2131361794;
		public static int default_underline_indicator_fade_delay = 2131361795;
		public static int default_underline_indicator_fade_length = 2131361796;
	}

	public static final class dimen {
		public static int abs__action_bar_default_height = 2131230747;
		public static int abs__action_bar_icon_vertical_padding = 2131230748;
		public static int abs__action_bar_subtitle_bottom_margin = 2131230752;
		public static int abs__action_bar_subtitle_text_size = 2131230750;
		public static int abs__action_bar_subtitle_top_margin = 2131230751;
		public static int abs__action_bar_title_text_size = 2131230749;
		public static int abs__action_button_min_width = 2131230753;
		public static int abs__config_prefDialogWidth = 2131230746;
		public static int abs__dialog_min_width_major = 2131230759;
		public static int abs__dialog_min_width_minor = 2131230760;
		public static int abs__dropdownitem_icon_width = 2131230756;
		public static int abs__dropdownitem_text_padding_left = 2131230754;
		public static int abs__dropdownitem_text_padding_right = 2131230755;
		public static int abs__search_view_preferred_width = 2131230758;
		public static int abs__search_view_text_min_width = 2131230757;
		public static int action_bottom_bar_height = 2131230761;
		public static int actionbar_title_text_size = 2131230765;
		public static int com_facebook_loginview_compound_drawable_padding = 2131230728;
		public static int com_facebook_loginview_padding_bottom = 2131230727;
		public static int com_facebook_loginview_padding_left = 2131230724;
		public static int com_facebook_loginview_padding_right = 2131230725;
		public static int com_facebook_loginview_padding_top = 2131230726;
		public static int com_facebook_loginview_text_size = 2131230729;
		public static int com_facebook_picker_divider_width = 2131230721;
		public static int com_facebook_picker_place_image_size = 2131230720;
		public static int com_facebook_profilepictureview_preset_size_large = 2131230732;
		public static int com_facebook_profilepictureview_preset_size_normal = 2131230731;
		public static int com_facebook_profilepictureview_preset_size_small = 2131230730;
		public static int com_facebook_usersettingsfragment_profile_picture_height = 2131230723;
		public static int com_facebook_usersettingsfragment_profile_picture_width = 2131230722;
		public static int default_circle_indicator_radius = 2131230733;
		public static int default_circle_indicator_stroke_width = 2131230734;
		public static int default_line_indicator_gap_width = 2131230736;
		public static int default_line_indicator_line_width = 2131230735;
		public static int default_line_indicator_stroke_width = 2131230737;
		public static int default_title_indicator_clip_padding = 2131230738;
		public static int default_title_indicator_footer_indicator_height = 2131230740;
		public static int default_title_indicator_footer_indicator_underline_padding = 2131230741;
		public static int default_title_indicator_footer_line_height = 2131230739;
		public static int default_title_indicator_footer_padding = 2131230742;
		public static int default_title_indicator_text_size = 2131230743;
		public static int default_title_indicator_title_padding = 2131230744;
		public static int default_title_indicator_top_padding = 2131230745;
		public static int form_field = 2131230768;
		public static int list_button = 2131230771;
		public static int list_element = 2131230772;
		public static int list_padding = 2131230767;
		public static int mylist_name = 2131230762;
		public static int mylist_price = 2131230763;
		public static int mylist_product_name = 2131230764;
		public static int product_result_height = 2131230770;
		public static int product_result_width = 2131230769;
		public static int settings_menu_width = 2131230766;
	}
}
