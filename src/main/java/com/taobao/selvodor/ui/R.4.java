package com.taobao.selvodor.ui;

public final class R {

	public static final class layout {

		public static final int adapter_hospital_info_item;

		public static final int adapter_select_title_item;

		public static final int adapter_textview_item;

		public static final int selvodor_address_dialog;

		public static final int selvodor_card_title_view;

		public static final int selvodor_ui_countdown_view = 2130903106;

		public static final int selvodor_ui_bottom_select_dialog;

		public static final int selvodor_ui_config_dialog;

		public static final int selvodor_ui_config_dialog_item;

		public static final int selvodor_ui_line_divider = 2130903107;

		public static final int selvodor_ui_line_vertical_divider = 2130903108;

		public static final int selvodor_ui_select_item;

		public static final int selvodor_ui_select_popup_window;
		
		public static final int selvodor_ui_select_view;

		public static final int btn_icon_radio;

		public static final int common_edittext_layout;

		public static final int ddt_comment_time_choose_dialog = 2130903135;

		public static final int ddt_order_nologin_error_page = 2130903145;

		public static final int ddt_search_actionbar = 2130903148;

		public static final int ddt_slide_tab_custom_title = 2130903149;

		public static final int fd_no_data_error_page = 2130903159;

		public static final int jk_actionbar_edit_save = 2130903169;

		public static final int jk_actionbar_more = 2130903170;

		public static final int jk_loading_view;

		public static final int jk_pull_to_refresh_header = 2130903181;

		public static final int jk_save_picture_dialog_layout;

		public static final int jk_sliding_tab_layout = 2130903183;

		public static final int jk_ui_expandabale_textview;

		public static final int jk_view_common_image;

		public static final int jk_view_del_edit;

		public static final int numberpicker_dialog_layout;

		public static final int pull_to_refresh_header_img = 2130903202;

		public static final int pull_to_refresh_header_vertical = 2130903203;

		public static final int select_view = 2130903209;

		public static final int string_view;

		public static final int tm_loading_view = 2130903226;

		public static final int tm_mui_view_getmore_footer = 2130903227;

		public static final int tm_widget_toast_base = 2130903228;

		public static final int uik_banner = 2130903230;

		public static final int uik_choice_divider = 2130903231;

		public static final int uik_circular_progress = 2130903232;

		public static final int uik_edit_multiple_choice = 2130903233;

		public static final int uik_error = 2130903234;

		public static final int uik_error_button = 2130903235;

		public static final int uik_filter_tab = 2130903236;

		public static final int uik_fragment_filter = 2130903237;

		public static final int uik_grid_base_item = 2130903238;

		public static final int uik_image_save_choice = 2130903239;

		public static final int uik_image_save_dialog = 2130903240;

		public static final int uik_imageviewer_dialog = 2130903241;

		public static final int uik_list_base_item = 2130903242;

		public static final int uik_listitem_filter_child = 2130903243;

		public static final int uik_listitem_filter_group = 2130903244;

		public static final int uik_newbie_hint_fragment = 2130903245;

		public static final int uik_zoom_image = 2130903246;

		public static final int uik_zoom_page_item = 2130903247;

		public static final int uikit_search_view = 2130903248;

		public static final int vi_notification = 2130903253;

		public static final int selvodor_action_bar_green_new = 2130903071;

		public static final int selvodor_action_bar_white_new = 2130903073;

		public static final int ddt_head_search_show_history_item;

		public static final int item_doctor_tag;

		public static final int jk_activity_gallery;
		
		public static final int ddt_banner_view;
		
		public static final int fd_comment_area_choose_dialog;
		
		public static final int fd_comment_time_choose_dialog;
		
		public static final int select_hospital_lever;
		
		public static final int select_hospital_view;
		
		public static final int select_title_view;

		public static final int ddt_app_progress_dialog;

		public static final int popwindow_select_area;

		static {
			adapter_hospital_info_item = 2130903065;
			adapter_select_title_item = 2130903066;
			adapter_textview_item = 2130903067;
			selvodor_address_dialog = 2130903078;
			selvodor_card_title_view = 2130903083;
			selvodor_ui_bottom_select_dialog = 2130903103;
			selvodor_ui_config_dialog = 2130903104;
			selvodor_ui_config_dialog_item = 2130903105;
			selvodor_ui_select_item = 2130903109;
			selvodor_ui_select_popup_window = 2130903110;
			selvodor_ui_select_view = 2130903111;
			btn_icon_radio = 2130903124;
			common_edittext_layout = 2130903126;
			ddt_app_progress_dialog = 2130903132;
			ddt_banner_view = 2130903133;
			ddt_head_search_show_history_item = 2130903137;
			fd_comment_area_choose_dialog = 2130903157;
			fd_comment_time_choose_dialog = 2130903158;
			item_doctor_tag = 2130903168;
			jk_activity_gallery = 2130903171;
			jk_loading_view = 2130903179;
			jk_save_picture_dialog_layout = 2130903182;
			jk_ui_expandabale_textview = 2130903184;
			jk_view_common_image = 2130903185;
			jk_view_del_edit = 2130903186;
			numberpicker_dialog_layout = 2130903198;
			popwindow_select_area = 2130903200;
			select_hospital_lever = 2130903206;
			select_hospital_view = 2130903207;
			select_title_view = 2130903208;
			string_view = 2130903213;
		}

	}

	public static final class string {
		public static final int uik_refresh_arrow = 2131429029;

		public static final int uik_progressText = 2131429028;

		public static final int uik_see_origin = 2131429035;

		public static final int uik_save_image_fail = 2131429031;

		public static final int uik_save_image_fail_get = 2131429033;

		public static final int uik_save_image_success = 2131429034;

		public static final int uik_save_image_fail_full = 2131429032;

		public static final int uikit_search_text = 2131429036;

		public static final int uik_icon_time_fill = 2131429008;

		public static final int uik_icon_time = 2131429007;

		public static final int uik_icon_tao = 2131429004;

		public static final int uik_icon_taxi = 2131429005;

		public static final int uik_icon_tmall = 2131429009;

		public static final int uik_icon_ticket = 2131429006;

		public static final int uik_icon_sort = 2131428998;

		public static final int uik_icon_upstage_fill = 2131429014;

		public static final int uik_icon_top = 2131429010;

		public static final int uik_icon_tag_fill = 2131429003;

		public static final int uik_icon_tag = 2131429002;

		public static final int uik_icon_upstage = 2131429013;

		public static final int yidiegu_app_name = 2131429066;

		public static final int weight = 2131429063;

		public static final int vi_code_error = 2131429060;

		public static final int vi_hospital = 2131429061;

		public static final int verification_code = 2131429057;

		public static final int verification_code_empty = 2131429058;

		public static final int verification_code_error = 2131429059;

		public static final int user_name = 2131429053;

		public static final int user_name_chinese = 2131429054;

		public static final int user_name_empty = 2131429055;

		public static final int user_name_limit = 2131429056;

		public static final int update_storage_name = 2131429047;

		public static final int uik_save_image = 2131429030;

		public static final int uik_icon_wifi = 2131429026;

		public static final int uik_icon_weibo = 2131429025;

		public static final int uik_icon_warn_fill = 2131429022;

		public static final int uik_icon_wang_fill = 2131429020;

		public static final int uik_icon_warn = 2131429021;

		public static final int uik_icon_we_fill = 2131429024;

		public static final int uik_icon_wang = 2131429019;

		public static final int uik_icon_we = 2131429023;

		public static final int uik_icon_voice_fill = 2131429018;

		public static final int tc_my_load_failed;

		public static final int tc_my_loading;

		public static final int uik_icon_voice = 2131429017;

		public static final int uik_icon_vip_card = 2131429016;

		public static final int uik_icon_vip = 2131429015;

		public static final int uik_icon_unlock = 2131429012;

		public static final int uik_icon_unfold = 2131429011;

		public static final int uik_icon_square_check_fill = 2131429001;

		public static final int uik_icon_square_check = 2131429000;

		public static final int uik_icon_square = 2131428999;

		public static final int uik_icon_similar = 2131428997;

		public static final int uik_icon_settings = 2131428993;

		public static final int uik_icon_service_fill = 2131428992;

		public static final int uik_icon_service = 2131428991;

		public static final int uik_icon_send = 2131428990;

		public static final int uik_icon_share = 2131428994;

		public static final int uik_icon_shop_fill = 2131428996;

		public static final int uik_icon_shop = 2131428995;

		public static final int uik_icon_selection_fill = 2131428989;

		public static final int uik_icon_search_list = 2131428987;

		public static final int uik_image_load_error = 2131429027;

		public static final int uik_icon_selection = 2131428988;

		public static final int str_save_success;

		public static final int str_save_path;

		public static final int str_save_not_download;

		public static final int str_save_no_external_storage;

		public static final int str_save_file_failed;

		public static final int jk_chart_example;

		public static final int jk_babyinfo_unselected;

		public static final int jk_babyinfo_selected;

		public static final int fd_doctornum;

		public static final int selvodor_dr_if_babyinfo_unselected;

		public static final int selvodor_dr_if_babyinfo_selected;

		static {
			selvodor_dr_if_babyinfo_selected = 2131427449;
			selvodor_dr_if_babyinfo_unselected = 2131427450;
			fd_doctornum = 2131428231;
			jk_babyinfo_selected = 2131428431;
			jk_babyinfo_unselected = 2131428432;
			jk_chart_example = 2131428436;
			str_save_file_failed = 2131428750;
			str_save_no_external_storage = 2131428751;
			str_save_not_download = 2131428752;
			str_save_path = 2131428753;
			str_save_success = 2131428754;
			tc_my_load_failed = 2131428773;
			tc_my_loading = 2131428774;
		}

	}

	public static final class id {

		public static final int actionbar_title = 2131558876;

		public static final int actionbar_scan = 2131558800;

		public static final int actionbar_save = 2131558878;

		public static final int actionbar_more = 2131558879;

		public static final int actionbar_edit = 2131558877;

		public static final int actionbar_back = 2131558875;

		public static final int selvodor_card_title_view_title;

		public static final int selvodor_card_title_view_action;

		public static final int cricle = 2131558471;

		public static final int selvodor_ui_bottom_dialog_select_dialog_title;

		public static final int selvodor_ui_bottom_dialog_select_dialog_list;

		public static final int selvodor_ui_bottom_dialog_select_dialog_cancel;

		public static final int selvodor_ui_config_dialog_confirm;

		public static final int selvodor_ui_config_dialog_cancel;

		public static final int countdown_second = 2131558679;

		public static final int countdown_minute = 2131558677;

		public static final int countdown_hour = 2131558675;

		public static final int selvodor_ui_config_dialog_tip;

		public static final int selvodor_ui_config_dialog_gridview;

		public static final int selvodor_ui_config_dialog_action_divider = 2131558672;

		public static final int selvodor_ui_config_dialog_title = 2131558669;

		public static final int pullUpFromBottom = 2131558488;

		public static final int custom = 2131558490;

		public static final int pullFromStart = 2131558487;

		public static final int pullDownFromTop = 2131558485;

		public static final int pullFromEnd = 2131558486;

		public static final int error_title = 2131559044;

		public static final int error_container = 2131558957;

		public static final int error_subTitle = 2131559045;

		public static final int cancel_btn;

		public static final int toast_layout = 2131559033;

		public static final int list_getmore_foot_tv = 2131559032;

		public static final int search_icon = 2131558798;

		public static final int uik_errorButtonPos = 2131558437;

		public static final int loading_view;

		public static final int listLayout = 2131559051;

		public static final int img_desc = 2131559057;

		public static final int list_getmore_foot = 2131559030;

		public static final int uikit_edit_del_btn = 2131559068;

		public static final int jk_sliding_tab_txt = 2131558909;

		public static final int uikit_searchedit = 2131559067;

		public static final int uik_item_title = 2131558439;

		public static final int uik_item_pic = 2131558438;

		public static final int searchbar_inner = 2131559066;

		public static final int uik_circularProgress = 2131559039;

		public static final int pi_indicator;

		public static final int uik_errorButtonNag = 2131558436;

		public static final int number_picker;

		public static final int toast_icon = 2131559034;

		public static final int text;

		public static final int filter_group_text = 2131559060;

		public static final int indicator = 2131559037;

		public static final int ddt_nologin_button = 2131558661;

		public static final int loadingView_item = 2131559027;

		public static final int content_edit;

		public static final int button_del;

		public static final int backgroundLayout = 2131559050;

		public static final int searchdoor_tabs = 2131559064;

		public static final int select_title_item;

		public static final int select_hospital_list;

		public static final int childList = 2131559053;

		public static final int progress_dialog_message;

		public static final int tmall = 2131558494;

		public static final int only_for_homepage = 2131558492;

		public static final int rotate = 2131558493;

		public static final int root = 2131559059;

		public static final int vertical_divider;

		public static final int right = 2131558455;

		public static final int progressbar = 2131559062;

		public static final int none = 2131558476;

		public static final int change_suit = 2131558489;

		public static final int expandable_text;

		public static final int province_picker;

		public static final int popDismiss_view;

		public static final int expand_collapse;

		public static final int error_icon = 2131559042;

		public static final int submit_btn;

		public static final int error_text = 2131559043;

		public static final int cancel_button;

		public static final int city_picker;

		public static final int hosiptalLever_diss;

		public static final int area_picker;

		public static final int dialog_foot_relayout;

		public static final int horizontal_divider;

		public static final int middle = 2131558475;

		public static final int editTextView;

		public static final int confirm;

		public static final int right_wheel;

		public static final int image_choice = 2131559054;

		public static final int editTextNum;

		public static final int middle_wheel;

		public static final int bottom = 2131558446;

		public static final int expand_text;

		public static final int year_wheel;

		public static final int right_button;

		public static final int loadingView_cat;

		public static final int selectArea_layout;

		public static final int content_item = 2131558555;

		public static final int left_button;

		public static final int img_desc_layout = 2131559055;

		public static final int horizontal = 2131558444;

		public static final int top = 2131558456;

		public static final int hospital_km;

		public static final int hospital_name;

		public static final int stroke = 2131558443;

		public static final int page_num = 2131559056;

		public static final int left_wheel;

		public static final int rectangle = 2131558472;

		public static final int middle_button;

		public static final int hosiptal_img;

		public static final int triangle = 2131558504;

		public static final int content_tv;

		public static final int dm_more = 2131558411;

		public static final int ddt_wheel_wrap = 2131558774;

		public static final int ddt_wheel_mark = 2131558776;

		public static final int area_oneLever_lv;

		public static final int hospital_grade;

		public static final int select_title;

		public static final int hospital_address;

		public static final int img = 2131559061;

		public static final int radical = 2131558500;

		public static final int selectArea_diss;

		public static final int select_sort_layout;

		public static final int select_title_layout;

		public static final int select_layout;

		public static final int select_title_iv;

		public static final int hosiptal_lever_view;

		public static final int filter_child_text = 2131559058;

		public static final int area_twoLever_lv;

		public static final int select_area_iv;

		public static final int tm_activity_gallery_tv;

		public static final int fd_title = 2131558580;

		public static final int radio_layout = 2131558740;

		public static final int no_data_title = 2131558833;

		public static final int select_iv;

		public static final int doctor_tag_name;

		public static final int tm_option_save_pic;

		public static final int tm_option_cancel;

		public static final int close = 2131558772;

		public static final int both = 2131558482;

		public static final int network_error_icon = 2131558659;

		public static final int ddt_wheel_time_list = 2131558777;

		public static final int clip_horizontal = 2131558450;

		public static final int ddt_head_search_show_history_item_text;

		public static final int right_view = 2131558583;

		public static final int right_btn = 2131558581;

		public static final int scrollview = 2131558430;

		public static final int ddt_tab_title = 2131558802;

		public static final int clip_vertical = 2131558451;

		public static final int day_wheel;

		public static final int title_bar_layout = 2131558578;

		public static final int center_horizontal = 2131558448;

		public static final int left_back_view = 2131558797;

		public static final int sep_line = 2131558775;

		public static final int disabled = 2131558483;

		public static final int center_vertical = 2131558449;

		public static final int fill_horizontal = 2131558452;

		public static final int hosiptal_lever_lv;

		public static final int lazy = 2131558499;

		public static final int fd_middle_title = 2131558584;

		public static final int toast_msg = 2131559036;

		public static final int fast = 2131558497;

		public static final int fill = 2131558441;

		public static final int flip = 2131558491;

		public static final int smart = 2131558501;

		public static final int ddt_confirm = 2131558778;

		public static final int doctor_number;

		public static final int left = 2131558454;

		public static final int error_button = 2131559046;

		public static final int underline = 2131558505;

		public static final int wheel_wrap = 2131558825;

		public static final int fill_vertical = 2131558453;

		public static final int error_view = 2131559063;

		public static final int center = 2131558447;

		public static final int tabLabel = 2131559047;

		public static final int slide_title_layout = 2131558801;

		public static final int iconfont_toast_icon = 2131559035;

		public static final int select_area;

		public static final int select_area_layout;

		public static final int tabArrow = 2131559048;

		public static final int slow = 2131558498;

		public static final int uikit_searchbtn = 2131559070;

		public static final int content_layout;

		public static final int uik_progressText = 2131559040;

		public static final int divider = 2131559038;

		public static final int month_wheel;

		public static final int pull_to_refresh_image = 2131558939;

		public static final int left_back = 2131558579;

		public static final int select_line;

		public static final int ddt_unrate_new = 2131558803;

		public static final int big_gallery;

		public static final int checked = 2131559041;

		public static final int confirm_area;

		public static final int core_head_show_search_text = 2131558799;

		public static final int countdown_divider_1 = 2131558676;

		public static final int countdown_divider_2 = 2131558678;

		public static final int ddt_nologin_text = 2131558660;

		public static final int drug_img_wrap = 2131558553;

		public static final int fill_and_stroke = 2131558442;

		public static final int groupList = 2131559052;

		public static final int list_getmore_parent = 2131559029;

		public static final int list_getmore_progress = 2131559031;

		public static final int loadingView_cat_with_bg = 2131559028;

		public static final int loadingView_heart_progress = 2131558902;

		public static final int manualOnly = 2131558484;

		public static final int radio;

		public static final int right_txt = 2131558582;

		public static final int round = 2131558502;

		public static final int roundCornerRect = 2131558503;

		public static final int select_sort;

		public static final int select_sort_iv;

		public static final int tabLayout = 2131559049;

		public static final int title;

		public static final int tm_change_suit_pull_to_refresh_image = 2131558905;

		public static final int tm_change_suit_pull_to_refresh_text = 2131558906;

		public static final int tm_common_image;

		public static final int uikit_searchbar = 2131559065;

		public static final int uikit_searchbtn_container = 2131559069;

		public static final int vertical = 2131558445;

		public static final int vi_notification_icon = 2131559078;

		public static final int vi_notification_tv = 2131559079;

		public static final int viewpager = 2131558980;

		public static final int vp_photos;

		static {
			selvodor_card_title_view_action = 2131558604;
			selvodor_card_title_view_title = 2131558603;
			selvodor_ui_bottom_dialog_select_dialog_cancel = 2131558668;
			selvodor_ui_bottom_dialog_select_dialog_list = 2131558667;
			selvodor_ui_bottom_dialog_select_dialog_title = 2131558666;
			selvodor_ui_config_dialog_cancel = 2131558673;
			selvodor_ui_config_dialog_confirm = 2131558674;
			selvodor_ui_config_dialog_gridview = 2131558671;
			selvodor_ui_config_dialog_tip = 2131558670;
			area_oneLever_lv = 2131558684;
			area_picker = 2131558592;
			area_twoLever_lv = 2131558936;
			big_gallery = 2131558880;
			button_del = 2131558912;
			cancel_btn = 2131558593;
			cancel_button = 2131558405;
			city_picker = 2131558591;
			confirm = 2131558829;
			confirm_area = 2131558824;
			content_edit = 2131558913;
			content_layout = 2131558562;
			content_tv = 2131558563;
			day_wheel = 2131558832;
			ddt_head_search_show_history_item_text = 2131558784;
			dialog_foot_relayout = 2131558823;
			doctor_number = 2131558558;
			doctor_tag_name = 2131558874;
			editTextNum = 2131558744;
			editTextView = 2131558743;
			expand_collapse = 2131558415;
			expand_text = 2131558416;
			expandable_text = 2131558417;
			horizontal_divider = 2131558682;
			hosiptalLever_diss = 2131558948;
			hosiptal_img = 2131558554;
			hosiptal_lever_lv = 2131558947;
			hosiptal_lever_view = 2131558949;
			hospital_address = 2131558559;
			hospital_grade = 2131558557;
			hospital_km = 2131558560;
			hospital_name = 2131558556;
			left_button = 2131558421;
			left_wheel = 2131558826;
			loadingView_cat = 2131558903;
			loading_view = 2131558911;
			middle_button = 2131558422;
			middle_wheel = 2131558827;
			month_wheel = 2131558831;
			number_picker = 2131558934;
			pi_indicator = 2131558770;
			popDismiss_view = 2131558685;
			progress_dialog_message = 2131558768;
			province_picker = 2131558590;
			radio = 2131558539;
			right_button = 2131558428;
			right_wheel = 2131558828;
			selectArea_diss = 2131558937;
			selectArea_layout = 2131558683;
			select_area = 2131558951;
			select_area_iv = 2131558952;
			select_area_layout = 2131558950;
			select_hospital_list = 2131558956;
			select_iv = 2131558681;
			select_layout = 2131558686;
			select_line = 2131558688;
			select_sort = 2131558954;
			select_sort_iv = 2131558955;
			select_sort_layout = 2131558953;
			select_title = 2131558687;
			select_title_item = 2131558561;
			select_title_iv = 2131558959;
			select_title_layout = 2131558958;
			submit_btn = 2131558594;
			text = 2131558512;
			title = 2131558535;
			tm_activity_gallery_tv = 2131558881;
			tm_common_image = 2131558910;
			tm_option_cancel = 2131558908;
			tm_option_save_pic = 2131558907;
			vertical_divider = 2131558680;
			vp_photos = 2131558769;
			year_wheel = 2131558830;
		}

	}

	public static final class integer {
		public static final int default_underline_indicator_fade_length = 2131296261;

		public static final int default_title_indicator_line_position = 2131296259;

		public static final int default_underline_indicator_fade_delay = 2131296260;

		public static final int default_title_indicator_footer_indicator_style = 2131296258;

		public static final int default_circle_indicator_orientation;

		static {
			default_circle_indicator_orientation = 2131296257;
		}

	}

	public static final class raw {
		public static final int tm_cat_svg = 2131099651;

	}

}
