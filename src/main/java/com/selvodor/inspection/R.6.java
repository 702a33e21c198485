package com.selvodor.inspection;

public final class R {

public static final class id {

	public static int title_bar_back_button = 0x7f0d014f;

	public static int title_bar_container = 0x7f0d0148;

	public static int title_bar_generic_button = 0x7f0d014b;

	public static int title_bar_generic_button_container = 0x7f0d014a;

	public static int title_bar_layout = 0x7f0d00b2;

	public static int title_bar_right_button = 0x7f0d014d;

	public static int title_bar_title = 0x7f0d0149;

	public static int title_textview = 0x7f0d019f;

	public static int titlebar = 0x7f0d0121;

	public static int tm_activity_gallery_tv = 0x7f0d01e1;

	public static int tm_address_area_picker = 0x7f0d0272;

	public static int tm_address_city_picker = 0x7f0d0271;

	public static int tm_address_provice_picker = 0x7f0d0270;

	public static int tm_change_suit_pull_to_refresh_image = 0x7f0d01f9;

	public static int tm_change_suit_pull_to_refresh_text = 0x7f0d01fa;

	public static int tm_common_image = 0x7f0d01fe;

	public static int tm_option_cancel = 0x7f0d01fc;

	public static int tm_option_save_pic = 0x7f0d01fb;

	public static int tmall = 0x7f0d005e;

	public static int toast_icon = 0x7f0d027a;

	public static int toast_layout = 0x7f0d0279;

	public static int toast_msg = 0x7f0d027c;

	public static int top = 0x7f0d0038;

	public static int top_action_bar = 0x7f0d007d;

	public static int triangle = 0x7f0d0068;

	public static int tvUpdatePercent = 0x7f0d029f;

	public static int tv_upload_error = 0x7f0d01d7;

	public static int uik_circularProgress = 0x7f0d027f;

	public static int uik_errorButtonNag = 0x7f0d0024;

	public static int uik_errorButtonPos = 0x7f0d0025;

	public static int uik_item_pic = 0x7f0d0026;

	public static int uik_item_title = 0x7f0d0027;

	public static int uik_progressText = 0x7f0d0280;

	public static int uikit_edit_del_btn = 0x7f0d029c;

	public static int uikit_searchbar = 0x7f0d0299;

	public static int uikit_searchbtn = 0x7f0d029e;

	public static int uikit_searchbtn_container = 0x7f0d029d;

	public static int uikit_searchedit = 0x7f0d029b;

	public static int underline = 0x7f0d0069;

	public static int up = 0x7f0d007e;

	public static int upload_progress_bar = 0x7f0d01d6;

	public static int useLogo = 0x7f0d0041;

	public static int userAccountInput = 0x7f0d0122;

	public static int userLoginName = 0x7f0d0245;

	public static int userPasswordInput = 0x7f0d0124;

	public static int user_company_name = 0x7f0d00f8;

	public static int user_nick_name = 0x7f0d00f7;

	public static int user_sso_v2_btn = 0x7f0d024a;

	public static int user_sso_v2_type_tv = 0x7f0d024b;

	public static int vertical = 0x7f0d002d;

	public static int vertical_divider = 0x7f0d0118;

	public static int vi_notification_icon = 0x7f0d02a6;

	public static int vi_notification_tv = 0x7f0d02a7;

	public static int viewContainers = 0x7f0d0242;

	public static int viewfinder_view = 0x7f0d00f2;

	public static int viewpager = 0x7f0d0244;

	public static int vp_photos = 0x7f0d0171;

	public static int web_progress_bar = 0x7f0d012c;

	public static int webview = 0x7f0d0028;

	public static int wheel_wrap = 0x7f0d01a9;

	public static int withText = 0x7f0d0051;

	public static int year_wheel = 0x7f0d01ae;

}

public static final class drawable {

	public static int abc_ab_bottom_solid_dark_holo = 0x7f020000;

	public static int abc_ab_bottom_solid_light_holo = 0x7f020001;

	public static int abc_ab_bottom_transparent_dark_holo = 0x7f020002;

	public static int abc_ab_bottom_transparent_light_holo = 0x7f020003;

	public static int abc_ab_share_pack_holo_dark = 0x7f020004;

	public static int abc_ab_share_pack_holo_light = 0x7f020005;

	public static int abc_ab_solid_dark_holo = 0x7f020006;

	public static int abc_ab_solid_light_holo = 0x7f020007;

	public static int abc_ab_stacked_solid_dark_holo = 0x7f020008;

	public static int abc_ab_stacked_solid_light_holo = 0x7f020009;

	public static int abc_ab_stacked_transparent_dark_holo = 0x7f02000a;

	public static int abc_ab_stacked_transparent_light_holo = 0x7f02000b;

	public static int abc_ab_transparent_dark_holo = 0x7f02000c;

	public static int abc_ab_transparent_light_holo = 0x7f02000d;

	public static int abc_cab_background_bottom_holo_dark = 0x7f02000e;

	public static int abc_cab_background_bottom_holo_light = 0x7f02000f;

	public static int abc_cab_background_top_holo_dark = 0x7f020010;

	public static int abc_cab_background_top_holo_light = 0x7f020011;

	public static int abc_ic_ab_back_holo_dark = 0x7f020012;

	public static int abc_ic_ab_back_holo_light = 0x7f020013;

	public static int abc_ic_cab_done_holo_dark = 0x7f020014;

	public static int abc_ic_cab_done_holo_light = 0x7f020015;

	public static int abc_ic_clear = 0x7f020016;

	public static int abc_ic_clear_disabled = 0x7f020017;

	public static int abc_ic_clear_holo_light = 0x7f020018;

	public static int abc_ic_clear_normal = 0x7f020019;

	public static int abc_ic_clear_search_api_disabled_holo_light = 0x7f02001a;

	public static int abc_ic_clear_search_api_holo_light = 0x7f02001b;

	public static int abc_ic_commit_search_api_holo_dark = 0x7f02001c;

	public static int abc_ic_commit_search_api_holo_light = 0x7f02001d;

	public static int abc_ic_go = 0x7f02001e;

	public static int abc_ic_go_search_api_holo_light = 0x7f02001f;

	public static int abc_ic_menu_moreoverflow_normal_holo_dark = 0x7f020020;

	public static int abc_ic_menu_moreoverflow_normal_holo_light = 0x7f020021;

	public static int abc_ic_menu_share_holo_dark = 0x7f020022;

	public static int abc_ic_menu_share_holo_light = 0x7f020023;

	public static int abc_ic_search = 0x7f020024;

	public static int abc_ic_search_api_holo_light = 0x7f020025;

	public static int abc_ic_voice_search = 0x7f020026;

	public static int abc_ic_voice_search_api_holo_light = 0x7f020027;

	public static int abc_item_background_holo_dark = 0x7f020028;

	public static int abc_item_background_holo_light = 0x7f020029;

	public static int abc_list_divider_holo_dark = 0x7f02002a;

	public static int abc_list_divider_holo_light = 0x7f02002b;

	public static int abc_list_focused_holo = 0x7f02002c;

	public static int abc_list_longpressed_holo = 0x7f02002d;

	public static int abc_list_pressed_holo_dark = 0x7f02002e;

	public static int abc_list_pressed_holo_light = 0x7f02002f;

	public static int abc_list_selector_background_transition_holo_dark = 0x7f020030;

	public static int abc_list_selector_background_transition_holo_light = 0x7f020031;

	public static int abc_list_selector_disabled_holo_dark = 0x7f020032;

	public static int abc_list_selector_disabled_holo_light = 0x7f020033;

	public static int abc_list_selector_holo_dark = 0x7f020034;

	public static int abc_list_selector_holo_light = 0x7f020035;

	public static int abc_menu_dropdown_panel_holo_dark = 0x7f020036;

	public static int abc_menu_dropdown_panel_holo_light = 0x7f020037;

	public static int abc_menu_hardkey_panel_holo_dark = 0x7f020038;

	public static int abc_menu_hardkey_panel_holo_light = 0x7f020039;

	public static int abc_over_flow_tip_bg = 0x7f02003a;

	public static int abc_refresh = 0x7f02003b;

	public static int abc_search = 0x7f02003c;

	public static int abc_search_dropdown_dark = 0x7f02003d;

	public static int abc_search_dropdown_light = 0x7f02003e;

	public static int abc_spinner_ab_default_holo_dark = 0x7f02003f;

	public static int abc_spinner_ab_default_holo_light = 0x7f020040;

	public static int abc_spinner_ab_diabled_holo_light = 0x7f020041;

	public static int abc_spinner_ab_disabled_holo_dark = 0x7f020042;

	public static int abc_spinner_ab_disabled_holo_light = 0x7f020043;

	public static int abc_spinner_ab_focused_holo_dark = 0x7f020044;

	public static int abc_spinner_ab_focused_holo_light = 0x7f020045;

	public static int abc_spinner_ab_holo_dark = 0x7f020046;

	public static int abc_spinner_ab_holo_light = 0x7f020047;

	public static int abc_spinner_ab_pressed_holo_dark = 0x7f020048;

	public static int abc_spinner_ab_pressed_holo_light = 0x7f020049;

	public static int abc_tab_indicator_ab_holo = 0x7f02004a;

	public static int abc_tab_selected_focused_holo = 0x7f02004b;

	public static int abc_tab_selected_holo = 0x7f02004c;

	public static int abc_tab_selected_pressed_holo = 0x7f02004d;

	public static int abc_tab_unselected_pressed_holo = 0x7f02004e;

	public static int abc_textfield_search_default_holo_dark = 0x7f02004f;

	public static int abc_textfield_search_default_holo_light = 0x7f020050;

	public static int abc_textfield_search_right_default_holo_dark = 0x7f020051;

	public static int abc_textfield_search_right_default_holo_light = 0x7f020052;

	public static int abc_textfield_search_right_selected_holo_dark = 0x7f020053;

	public static int abc_textfield_search_right_selected_holo_light = 0x7f020054;

	public static int abc_textfield_search_selected_holo_dark = 0x7f020055;

	public static int abc_textfield_search_selected_holo_light = 0x7f020056;

	public static int abc_textfield_searchview_holo_dark = 0x7f020057;

	public static int abc_textfield_searchview_holo_light = 0x7f020058;

	public static int abc_textfield_searchview_right_holo_dark = 0x7f020059;

	public static int abc_textfield_searchview_right_holo_light = 0x7f02005a;

	public static int actionbar_bg = 0x7f02005b;

	public static int actionbar_gary_bg = 0x7f02005c;

	public static int selvodor_actionbar_btn_back = 0x7f02005d;

	public static int selvodor_actionbar_white_bg = 0x7f02005e;

	public static int selvodor_bg_login = 0x7f02005f;

	public static int selvodor_bgwater = 0x7f020060;

	public static int selvodor_btn_gray = 0x7f020061;

	public static int selvodor_btn_green = 0x7f020062;

	public static int selvodor_btn_green_bg = 0x7f020063;

	public static int selvodor_btn_green_r = 0x7f020064;

	public static int selvodor_btn_green_text = 0x7f020065;

	public static int selvodor_btn_org = 0x7f020066;

	public static int selvodor_btn_org_r = 0x7f020067;

	public static int selvodor_btn_selector_effffd = 0x7f020068;

	public static int selvodor_btn_selector_ffffff = 0x7f020069;

	public static int selvodor_btn_white = 0x7f02006a;

	public static int selvodor_common_empty = 0x7f02006b;

	public static int selvodor_common_error = 0x7f02006c;

	public static int selvodor_common_no_data = 0x7f02006d;

	public static int selvodor_default_image = 0x7f02006e;

	public static int selvodor_default_no_bg = 0x7f02006f;

	public static int selvodor_divider_bg = 0x7f020070;

	public static int selvodor_doctor_checkbox_checked = 0x7f020071;

	public static int selvodor_doctor_checkbox_unchecked = 0x7f020072;

	public static int selvodor_doctor_tag_bg_img = 0x7f020073;

	public static int selvodor_exception = 0x7f020074;

	public static int selvodor_gif_stop_icon = 0x7f020075;

	public static int selvodor_home_fd_phone = 0x7f020076;

	public static int selvodor_icon_bg_climate = 0x7f020077;

	public static int selvodor_icon_bg_dark = 0x7f020078;

	public static int selvodor_icon_bg_diabete = 0x7f020079;

	public static int selvodor_icon_bg_familydoc = 0x7f02007a;

	public static int selvodor_icon_bg_medmanage = 0x7f02007b;

	public static int selvodor_icon_bg_vaccine = 0x7f02007c;

	public static int selvodor_icon_bg_white = 0x7f02007d;

	public static int selvodor_index_banner = 0x7f02007e;

	public static int selvodor_inspection_activity_drug_detail_big_dot = 0x7f02007f;

	public static int selvodor_inspection_activity_drug_detail_small_dot = 0x7f020080;

	public static int selvodor_inspection_activity_home_input_btn_bg = 0x7f020081;

	public static int selvodor_inspection_activity_home_item_icon_bg = 0x7f020082;

	public static int selvodor_inspection_activity_input_code_btn_bg = 0x7f020083;

	public static int selvodor_inspection_activity_input_code_et_bg = 0x7f020084;

	public static int selvodor_inspection_home_bg = 0x7f020085;

	public static int selvodor_inspection_home_scan_btn = 0x7f020086;

	public static int selvodor_layout_blue = 0x7f020087;

	public static int selvodor_loading_dark = 0x7f020088;

	public static int selvodor_order_button_second = 0x7f020089;

	public static int selvodor_plane_timg = 0x7f02008a;

	public static int selvodor_round_blue = 0x7f02008b;

	public static int selvodor_round_gray_bg = 0x7f02008c;

	public static int selvodor_select_checkbox = 0x7f02008d;

	public static int selvodor_service_chinese_care_bg = 0x7f02008e;

	public static int selvodor_service_diabetes_manage_bg = 0x7f02008f;

	public static int selvodor_service_fd_bg = 0x7f020090;

	public static int selvodor_service_unfinished_service_bg = 0x7f020091;

	public static int selvodor_srch_green_bg = 0x7f020092;

	public static int selvodor_srch_green_white_bg = 0x7f020093;

	public static int selvodor_tab_bg_default = 0x7f02031d;

	public static int selvodor_tab_bg_pressed = 0x7f02031e;

	public static int selvodor_tab_selector = 0x7f020094;

	public static int selvodor_tab_text_default = 0x7f02031f;

	public static int selvodor_tab_text_pressed = 0x7f020320;

	public static int selvodor_tip_dialog_bg = 0x7f020095;

	public static int selvodor_txt_white = 0x7f020096;

	public static int selvodor_ui_border_button_disable = 0x7f020097;

	public static int selvodor_ui_border_button_pressed = 0x7f020098;

	public static int selvodor_ui_border_button_selected = 0x7f020099;

	public static int selvodor_ui_border_button_selector = 0x7f02009a;

	public static int selvodor_ui_border_button_unpressed = 0x7f02009b;

	public static int selvodor_ui_border_button_unselected = 0x7f02009c;

	public static int selvodor_ui_card_title_bg = 0x7f02009d;

	public static int selvodor_ui_green_border_light_green_fill_selector = 0x7f02009e;

	public static int selvodor_ui_grey_fill_button_selector = 0x7f02009f;

	public static int selvodor_ui_ic_arrow_down = 0x7f0200a0;

	public static int selvodor_ui_ic_arrow_down_gray = 0x7f0200a1;

	public static int selvodor_ui_ic_arrow_up = 0x7f0200a2;

	public static int selvodor_ui_ic_arrow_up_green = 0x7f0200a3;

	public static int selvodor_ui_middle_fill_button_selector = 0x7f0200a4;

	public static int selvodor_ui_normal_green_border = 0x7f0200a5;

	public static int selvodor_ui_normal_green_border_selected = 0x7f0200a6;

	public static int selvodor_ui_normal_green_border_selector = 0x7f0200a7;

	public static int selvodor_ui_normal_orange_border = 0x7f0200a8;

	public static int selvodor_ui_normal_orange_border_selected = 0x7f0200a9;

	public static int selvodor_ui_normal_orange_border_selector = 0x7f0200aa;

	public static int selvodor_ui_round_dialog_bg = 0x7f0200ab;

	public static int selvodor_ui_select_selector = 0x7f0200ac;

	public static int selvodor_ui_selected = 0x7f0200ad;

	public static int selvodor_ui_star_select = 0x7f0200ae;

	public static int selvodor_ui_star_unselect = 0x7f0200af;

	public static int selvodor_ui_unselected = 0x7f0200b0;

	public static int selvodor_ui_white_border_button_selector = 0x7f0200b1;

	public static int selvodor_vi_green_bg = 0x7f0200b2;

	public static int alimember_btn_hide_password = 0x7f0200b3;

	public static int alimember_btn_show_password = 0x7f0200b4;

	public static int alipay_dialog_progress_bg = 0x7f0200b5;

	public static int alipay_icon = 0x7f0200b6;

	public static int alipay_logo = 0x7f0200b7;

	public static int alipay_msp_biz = 0x7f0200b8;

	public static int alipay_msp_black_point = 0x7f0200b9;

	public static int alipay_msp_busy = 0x7f0200ba;

	public static int alipay_msp_item = 0x7f0200bb;

	public static int aliuser_account_arrow_down = 0x7f0200bc;

	public static int aliuser_app_titlebar_bg = 0x7f0200bd;

	public static int aliuser_btn_bg_disable = 0x7f0200be;

	public static int aliuser_btn_disable_bg_darkbg = 0x7f0200bf;

	public static int aliuser_btn_layout_bg = 0x7f0200c0;

	public static int aliuser_btn_layout_bg_darkbg = 0x7f0200c1;

	public static int aliuser_btn_layout_bg_darkbg_press = 0x7f0200c2;

	public static int aliuser_btn_layout_bg_press = 0x7f0200c3;

	public static int aliuser_btn_main_bg = 0x7f0200c4;

	public static int aliuser_btn_main_bg_darkbg = 0x7f0200c5;

	public static int aliuser_btn_main_bg_darkbg_press = 0x7f0200c6;

	public static int aliuser_btn_main_bg_press = 0x7f0200c7;

	public static int aliuser_btn_sub_bg_darkbg = 0x7f0200c8;

	public static int aliuser_btn_sub_bg_darkbg_press = 0x7f0200c9;

	public static int aliuser_btn_subsub_bg = 0x7f0200ca;

	public static int aliuser_btn_subsub_bg_press = 0x7f0200cb;

	public static int aliuser_button_line_bg_normal = 0x7f0200cc;

	public static int aliuser_button_line_bg_press = 0x7f0200cd;

	public static int aliuser_checkbox_disable = 0x7f0200ce;

	public static int aliuser_checkbox_normal_new = 0x7f0200cf;

	public static int aliuser_checkbox_press = 0x7f0200d0;

	public static int aliuser_checkbox_style = 0x7f0200d1;

	public static int aliuser_checkcode_btn_color = 0x7f0200d2;

	public static int aliuser_contact_list_item_selector = 0x7f0200d3;

	public static int aliuser_corners = 0x7f0200d4;

	public static int aliuser_custom_call = 0x7f0200d5;

	public static int aliuser_custom_head = 0x7f0200d6;

	public static int aliuser_dot_gray = 0x7f0200d7;

	public static int aliuser_dot_orange = 0x7f0200d8;

	public static int aliuser_dot_selector = 0x7f0200d9;

	public static int aliuser_dotted_line_gray = 0x7f0200da;

	public static int aliuser_grayline = 0x7f0200db;

	public static int aliuser_history_user_down = 0x7f0200dc;

	public static int aliuser_ic_popup_sync_1 = 0x7f0200dd;

	public static int aliuser_ic_popup_sync_2 = 0x7f0200de;

	public static int aliuser_ic_popup_sync_3 = 0x7f0200df;

	public static int aliuser_ic_popup_sync_4 = 0x7f0200e0;

	public static int aliuser_input_bg_down = 0x7f0200e1;

	public static int aliuser_input_bottom_dark = 0x7f0200e2;

	public static int aliuser_input_bottom_normal = 0x7f0200e3;

	public static int aliuser_input_center_dark = 0x7f0200e4;

	public static int aliuser_input_center_normal = 0x7f0200e5;

	public static int aliuser_input_delete = 0x7f0200e6;

	public static int aliuser_input_line = 0x7f0200e7;

	public static int aliuser_input_matched_btn = 0x7f0200e8;

	public static int aliuser_input_normal = 0x7f0200e9;

	public static int aliuser_input_normal_dark = 0x7f0200ea;

	public static int aliuser_input_top_dark = 0x7f0200eb;

	public static int aliuser_input_top_normal = 0x7f0200ec;

	public static int aliuser_layout_button = 0x7f0200ed;

	public static int aliuser_layout_button_darkbg = 0x7f0200ee;

	public static int aliuser_main_button = 0x7f0200ef;

	public static int aliuser_main_button_color = 0x7f0200f0;

	public static int aliuser_main_button_darkbg = 0x7f0200f1;

	public static int aliuser_place_holder = 0x7f0200f2;

	public static int aliuser_popup_cancel = 0x7f0200f3;

	public static int aliuser_question = 0x7f0200f4;

	public static int aliuser_refresh_ani = 0x7f0200f5;

	public static int aliuser_reg_button_sub = 0x7f0200f6;

	public static int aliuser_region_background = 0x7f0200f7;

	public static int aliuser_region_item_bg = 0x7f0200f8;

	public static int aliuser_simple_toast_bg = 0x7f0200f9;

	public static int aliuser_sso_logo_taobao = 0x7f0200fa;

	public static int aliuser_sso_logo_yunos = 0x7f0200fb;

	public static int aliuser_sub_btn_color = 0x7f0200fc;

	public static int aliuser_sub_button_sub = 0x7f0200fd;

	public static int aliuser_sub_button_sub_darkbg = 0x7f0200fe;

	public static int aliuser_subsub_btn_color = 0x7f0200ff;

	public static int aliuser_table_arrow = 0x7f020100;

	public static int aliuser_table_bottom_press = 0x7f020101;

	public static int aliuser_table_bottom_selector = 0x7f020102;

	public static int aliuser_table_center_press = 0x7f020103;

	public static int aliuser_table_center_selector = 0x7f020104;

	public static int aliuser_table_item_bottom_normal = 0x7f020105;

	public static int aliuser_table_item_bottom_normal_selector = 0x7f020106;

	public static int aliuser_table_item_press = 0x7f020107;

	public static int aliuser_table_item_sticky = 0x7f020108;

	public static int aliuser_table_item_top_center = 0x7f020109;

	public static int aliuser_table_item_top_center_selector = 0x7f02010a;

	public static int aliuser_table_normal = 0x7f02010b;

	public static int aliuser_table_normal_press = 0x7f02010c;

	public static int aliuser_table_normal_selector = 0x7f02010d;

	public static int aliuser_table_sticky_selector = 0x7f02010e;

	public static int aliuser_table_top_press = 0x7f02010f;

	public static int aliuser_table_top_selector = 0x7f020110;

	public static int aliuser_title_back_bar_btn_selector = 0x7f020111;

	public static int aliuser_title_back_down = 0x7f020112;

	public static int aliuser_title_back_normal = 0x7f020113;

	public static int aliuser_title_bar_btn_bg = 0x7f020114;

	public static int aliuser_title_bar_btn_bg_press = 0x7f020115;

	public static int aliuser_title_bar_btn_selector = 0x7f020116;

	public static int aliuser_title_progree_bar = 0x7f020117;

	public static int aliuser_title_progree_bar_bg = 0x7f020118;

	public static int arrow = 0x7f020119;

	public static int arrow_left = 0x7f02011a;

	public static int arrow_right = 0x7f02011b;

	public static int arrows_down = 0x7f02011c;

	public static int back = 0x7f02011d;

	public static int back_close = 0x7f02011e;

	public static int back_down = 0x7f02011f;

	public static int back_normal = 0x7f020120;

	public static int background_transparent = 0x7f020121;

	public static int border = 0x7f020122;

	public static int border_layer = 0x7f020123;

	public static int bottom = 0x7f020124;

	public static int bqzl = 0x7f020125;

	public static int btn_pressed = 0x7f020126;

	public static int btn_unpressed = 0x7f020127;

	public static int bundle_bg = 0x7f020128;

	public static int button_bg_gray = 0x7f020129;

	public static int button_bg_normal = 0x7f02012a;

	public static int button_bg_normal_gray = 0x7f02012b;

	public static int button_bg_trans_gray = 0x7f02012c;

	public static int button_common_blue = 0x7f02012d;

	public static int button_common_blue_edge = 0x7f02012e;

	public static int button_common_green = 0x7f02012f;

	public static int button_common_green_edge = 0x7f020130;

	public static int button_text_normal = 0x7f020131;

	public static int cellbg = 0x7f020132;

}

}
