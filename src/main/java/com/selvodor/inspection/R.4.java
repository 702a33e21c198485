package com.selvodor.inspection;

public final class R {

    public static final class string {
        public static int fd_feature_one_new = 2131428241;

        public static int fd_feature_two = 2131428242;

        public static int fd_feature_two_new = 2131428243;

        public static int fd_flowser = 2131428244;

        public static int fd_free = 2131428245;

        public static int fd_fy_manager = 2131428246;

        public static int fd_fy_sign = 2131428247;

        public static int fd_fy_sign_bug = 2131428248;

        public static int fd_fy_sign_diabete_name = 2131428249;

        public static int fd_fy_sign_free = 2131428250;

        public static int fd_fy_sign_full = 2131428251;

        public static int fd_fy_sign_get = 2131428252;

        public static int fd_fy_signfree = 2131428253;

        public static int fd_fycheckprotocol = 2131428254;

        public static int fd_fydoc_error_title = 2131428255;

        public static int fd_fydochealth_error_title = 2131428256;

        public static int fd_getDentifying_code = 2131428257;

        public static int fd_get_code_after_time = 2131428258;

        public static int fd_goonsubmit = 2131428259;

        public static int fd_guide_actionbar_title = 2131428260;

        public static int fd_health_accept = 2131428261;

        public static int fd_health_tip = 2131428262;

        public static int fd_hospitaldistance = 2131428263;

        public static int fd_hospitalless = 2131428264;

        public static int fd_hospitalmore = 2131428265;

        public static int fd_hospitalreginall = 2131428266;

        public static int fd_icon = 2131428267;

        public static int fd_idcard = 2131428268;

        public static int fd_idcard_same = 2131428269;

        public static int fd_interrogation_record = 2131428270;

        public static int fd_login_call = 2131428271;

        public static int fd_look_serviceagreement = 2131428272;

        public static int fd_lookall = 2131428273;

        public static int fd_mainpageconsult = 2131428274;

        public static int fd_man = 2131428275;

        public static int fd_medicine_manager = 2131428276;

        public static int fd_medicinehelp = 2131428277;

        public static int fd_medicinetake = 2131428278;

        public static int fd_medrecord = 2131428279;

        public static int fd_medremind = 2131428280;

        public static int fd_medstarttime = 2131428281;

        public static int fd_medstock = 2131428282;

        public static int fd_member_call_time = 2131428283;

        public static int fd_member_cancel = 2131428284;

        public static int fd_member_tip_one = 2131428285;

        public static int fd_member_tip_two = 2131428286;

        public static int fd_more = 2131428287;

        public static int fd_msg = 2131428288;

        public static int fd_my_drugkit = 2131428289;

        public static int fd_mydoctor = 2131428290;

        public static int fd_name = 2131428291;

        public static int fd_new_apply = 2131428292;

        public static int fd_news = 2131428293;

        public static int fd_next_arrow = 2131428294;

        public static int fd_nickname = 2131428295;

        public static int fd_no_data = 2131428296;

        public static int fd_no_diabetes_doctor = 2131428297;

        public static int fd_no_news = 2131428298;

        public static int fd_nosign_family_doctor = 2131428299;

        public static int fd_oneself_mobile_phone = 2131428300;

        public static int fd_open_free = 2131428301;

        public static int fd_open_service = 2131428302;

        public static int fd_open_tip = 2131428303;

        public static int fd_packup = 2131428304;

        public static int fd_patient_accept = 2131428305;

        public static int fd_patient_search = 2131428306;

        public static int fd_phone = 2131428307;

        public static int fd_phone_asking = 2131428308;

        public static int fd_phonetip = 2131428309;

        public static int fd_proficient_visit_list = 2131428310;

        public static int fd_really_name = 2131428311;

        public static int fd_record_phone = 2131428312;

        public static int fd_regin = 2131428313;

        public static int fd_region = 2131428314;

        public static int fd_reject_doctor_after = 2131428315;

        public static int fd_reject_reason_title = 2131428316;

        public static int fd_relatives_30_days_none = 2131428317;

        public static int fd_relatives_actionbar_title = 2131428318;

        public static int fd_relatives_add_actionbar_title = 2131428319;

        public static int fd_relatives_add_apply = 2131428320;

        public static int fd_relatives_add_phone_hint = 2131428321;

        public static int fd_relatives_add_phone_title = 2131428322;

        public static int fd_relatives_add_tip = 2131428323;

        public static int fd_relatives_diabetes_manage = 2131428324;

        public static int fd_relatives_diabetes_title = 2131428325;

        public static int fd_relatives_doctor_advice_none = 2131428326;

        public static int fd_relatives_doctor_advice_title = 2131428327;

        public static int fd_relatives_info_none = 2131428328;

        public static int fd_relatives_more = 2131428329;

        public static int fd_relatives_no_diabetes_service = 2131428330;

        public static int fd_relatives_nodata = 2131428331;

        public static int fd_relatives_records_none = 2131428332;

        public static int fd_remain_call_time = 2131428333;

        public static int fd_save_phone = 2131428334;

        public static int fd_select_region = 2131428335;

        public static int fd_selectdocotor_tips = 2131428336;

        public static int fd_selectfydoctor_region = 2131428337;

        public static int fd_selectfydoctor_title = 2131428338;

        public static int fd_send_dentifying_code = 2131428339;

        public static int fd_service_number = 2131428340;

        public static int fd_servicetitle = 2131428341;

        public static int fd_sex = 2131428342;

        public static int fd_sign_approvol = 2131428343;

        public static int fd_sign_countting = 2131428344;

        public static int fd_sign_failed = 2131428345;

        public static int fd_sign_null_tip = 2131428346;

        public static int fd_sign_reason = 2131428347;

        public static int fd_sign_selecttry = 2131428348;

        public static int fd_sign_send = 2131428349;

        public static int fd_sign_tips = 2131428350;

        public static int fd_signless = 2131428351;

        public static int fd_signmore = 2131428352;

        public static int fd_star_paitent = 2131428353;

        public static int fd_store_phone_value = 2131428354;

        public static int fd_submit_application = 2131428355;

        public static int fd_sure = 2131428356;

        public static int fd_switchdelete = 2131428357;

        public static int fd_text_tip_str = 2131428358;

        public static int fd_tip = 2131428359;

        public static int fd_to_check = 2131428360;

        public static int fd_to_sigh = 2131428361;

        public static int fd_vaccineclassly = 2131428362;

        public static int fd_vaccinedetaile = 2131428363;

        public static int fd_verificode = 2131428364;

        public static int fd_verifidecode = 2131428365;

        public static int fd_whole = 2131428366;

        public static int fd_wholeregion = 2131428367;

        public static int fd_woman = 2131428368;

        public static int fd_write_Dentifying_code = 2131428369;

        public static int fd_write_detaileaddress = 2131428370;

        public static int fd_write_idcardnum = 2131428371;

        public static int fd_write_personinfo = 2131428372;

        public static int fd_write_phonenum = 2131428373;

        public static int fd_your_bg_suggest = 2131428374;

        public static int findPwdOther = 2131428375;

        public static int findPwdTitle = 2131428376;

        public static int find_pwd_confirm = 2131428377;

        public static int find_pwd_hint = 2131428378;

        public static int find_pwd_phone_hint = 2131428379;

        public static int finish_error_text = 2131428380;

        public static int flybird_bl_tips = 2131428381;

        public static int flybird_bl_val_failed = 2131428382;

        public static int flybird_bl_val_ok = 2131428383;

        public static int flybird_fp_open = 2131428384;

        public static int flybird_fp_retry_tips = 2131428385;

        public static int flybird_fp_tips = 2131428386;

        public static int flybird_fp_val_failed = 2131428387;

        public static int flybird_fp_val_ok = 2131428388;

        public static int flybird_fp_validating = 2131428389;

        public static int flybird_mobilegwerror_tips = 2131428390;

        public static int forgetPwd = 2131428391;

        public static int gender = 2131428392;

        public static int gender_man = 2131428393;

        public static int gender_woman = 2131428394;

        public static int getCheckCode = 2131428395;

        public static int gravity_center = 2131428396;

        public static int gravity_left = 2131428397;

        public static int gravity_right = 2131428398;

        public static int health_record_title = 2131428399;

        public static int heatlh_address = 2131428400;

        public static int heatlh_user_name = 2131428401;

        public static int height = 2131428402;

        public static int hello_blank_fragment = 2131428403;

        public static int hello_world = 2131428404;

        public static int hint_code = 2131428405;

        public static int hint_id_code_error = 2131428406;

        public static int hint_phone = 2131428407;

        public static int hongbao_receive = 2131428408;

        public static int hongbao_received = 2131428409;

        public static int hongbao_validity = 2131428410;

        public static int id_card = 2131428411;

        public static int id_card_empty = 2131428412;

        public static int id_card_hidden = 2131428413;

        public static int id_card_limit = 2131428414;

        public static int id_no = 2131428415;

        public static int iknow = 2131428416;

        public static int inputAlipayPwdHint = 2131428417;

        public static int inputPwdHint = 2131428418;

        public static int input_mobile = 2131428419;

        public static int input_search_name = 2131428420;

        public static int install = 2131428421;

        public static int insurance_card = 2131428422;

        public static int intent_key_delivery_address_city = 2131428423;

        public static int intent_key_delivery_address_suggest = 2131428424;

        public static int isKillProcessOnExit = 2131428425;

        public static int isShowIntro = 2131428426;

        public static int isprintlog = 2131428427;

        public static int jk_actionbar_edit = 2131428428;

        public static int jk_actionbar_save = 2131428429;

        public static int jk_address_select_area = 2131428430;

        public static int jk_babyinfo_selected = 2131428431;

        public static int jk_babyinfo_unselected = 2131428432;

        public static int jk_cancel_order = 2131428433;

        public static int jk_care_remind = 2131428434;

        public static int jk_care_remind_fail = 2131428435;

        public static int jk_chart_example = 2131428436;

        public static int jk_confirm = 2131428437;

        public static int jk_conplex = 2131428438;

        public static int jk_default = 2131428439;

        public static int jk_detail_old_price = 2131428440;

        public static int jk_detail_send_cost = 2131428441;

        public static int jk_dialog_no_save = 2131428442;

        public static int jk_dialog_save = 2131428443;

        public static int jk_dm_back = 2131428444;

        public static int jk_fd_child_add = 2131428445;

        public static int jk_if_back = 2131428446;

        public static int jk_if_cert = 2131428447;

        public static int jk_if_cert_fill = 2131428448;

        public static int jk_if_close = 2131428449;

        public static int jk_if_my_orders = 2131428450;

        public static int jk_if_question = 2131428451;

        public static int jk_if_store_cat = 2131428452;

        public static int jk_if_store_tel = 2131428453;

        public static int jk_im_no_data = 2131428454;

        public static int jk_location = 2131428455;

        public static int jk_location_blank = 2131428456;

        public static int jk_location_fill = 2131428457;

        public static int jk_mobile_consultation_online = 2131428458;

        public static int jk_moblie_record = 2131428459;

        public static int jk_msg_enter = 2131428460;

        public static int jk_network_error = 2131428461;

        public static int jk_no_data_tip = 2131428462;

        public static int jk_no_doctor_visit_tip = 2131428463;

        public static int jk_phone_calling = 2131428464;

        public static int jk_phone_name = 2131428465;

        public static int jk_phone_num = 2131428466;

        public static int jk_right_arrow = 2131428467;

        public static int jk_save_address = 2131428468;

        public static int jk_scan = 2131428469;

        public static int jk_search = 2131428470;

        public static int jk_store_classfify = 2131428471;

        public static int jk_store_price = 2131428472;

        public static int jk_store_search_title = 2131428473;

        public static int jk_tab_cart = 2131428474;

        public static int jk_tab_cart_fill = 2131428475;

        public static int jk_tab_home = 2131428476;

        public static int jk_tab_home_fill = 2131428477;

        public static int jk_tab_mine = 2131428478;

        public static int jk_tab_mine_fill = 2131428479;

        public static int jk_tab_store = 2131428480;

        public static int jk_tab_store_home = 2131428481;

        public static int jk_tip = 2131428482;

        public static int jk_tip_callphone = 2131428483;

        public static int kakalib_bar_qr_code_index = 2131428484;

        public static int kakalib_bar_qr_code_store = 2131428485;

        public static int keyboard_alipay = 2131428486;

        public static int keyboard_more_abc = 2131428487;

        public static int keyboard_more_num = 2131428488;

        public static int keyboard_ok = 2131428489;

        public static int keyboard_space = 2131428490;

        public static int locate_error_hint = 2131428491;

        public static int locate_error_title = 2131428492;

        public static int locate_iknow_hint = 2131428493;

        public static int locate_nodaddress_tips = 2131428494;

        public static int locate_readdress_tips = 2131428495;

        public static int login = 2131428496;

        public static int loginPasswordFlag = 2131428497;

        public static int loginSmsForMobileTip = 2131428498;

        public static int login_confirm_text = 2131428499;

        public static int login_verify_title = 2131428500;

        public static int main_account_type = 2131428501;

        public static int marriage = 2131428502;

        public static int max_search_symptoms = 2131428503;

        public static int mini_add_fp = 2131428504;

        public static int mini_already_download = 2131428505;

        public static int mini_auth_bracelet = 2131428506;

        public static int mini_auth_service_down_tips = 2131428507;

        public static int mini_back = 2131428508;

        public static int mini_bl_open_failed = 2131428509;

        public static int mini_bl_open_failed_exit = 2131428510;

        public static int mini_bl_setting = 2131428511;

        public static int mini_bl_validate_failed_change_pwd = 2131428512;

        public static int mini_bluetooth_open_ok = 2131428513;

        public static int mini_bracelet = 2131428514;

        public static int mini_bracelet_connected = 2131428515;

        public static int mini_bracelet_scan = 2131428516;

        public static int mini_cannot_get_download_url = 2131428517;

        public static int mini_debuglog = 2131428518;

        public static int mini_download = 2131428519;

        public static int mini_env_pre = 2131428520;

        public static int mini_expiry_date_content = 2131428521;

        public static int mini_expiry_date_title = 2131428522;

        public static int mini_fp_no_open_pay = 2131428523;

        public static int mini_fp_validate_failuer = 2131428524;

        public static int mini_fp_validate_failuer_for = 2131428525;

        public static int mini_http_url = 2131428526;

        public static int mini_input_pwd = 2131428527;

        public static int mini_install_tips = 2131428528;

        public static int mini_net_error_weak = 2131428529;

        public static int mini_no_download_url = 2131428530;

        public static int mini_open_bluetooth = 2131428531;

        public static int mini_open_bluetooth_now = 2131428532;

        public static int mini_open_bluetooth_tips = 2131428533;

        public static int mini_start_download = 2131428534;

        public static int mini_temp_support_xiaomi = 2131428535;

        public static int mini_to_open = 2131428536;

        public static int mini_to_open_error = 2131428537;

        public static int mobile_checkCode = 2131428538;

        public static int modify_error = 2131428539;

        public static int monkey_switch = 2131428540;

        public static int monkey_user_name = 2131428541;

        public static int msg_tap_to_continue = 2131428542;

        public static int my_item_contact = 2131428543;

        public static int nation = 2131428544;

        public static int near_network_error_check_hint = 2131428545;

        public static int near_network_error_title = 2131428546;

        public static int near_selectpoint = 2131428547;

        public static int nearby_shop_list_image_hint = 2131428548;

        public static int net_error_tip = 2131428549;

        public static int net_error_title = 2131428550;

        public static int net_no_use = 2131428551;

        public static int network_error = 2131428552;

        public static int network_error_check_hint = 2131428553;

        public static int network_error_check_network = 2131428554;

        public static int network_error_interupted = 2131428555;

        public static int network_error_ssl_error = 2131428556;

        public static int network_error_title = 2131428557;

        public static int network_error_wait_retry = 2131428558;

        public static int network_try_title = 2131428559;

        public static int new_patient = 2131428560;

        public static int nextStep = 2131428561;

        public static int no = 2131428562;

        public static int no_apply = 2131428563;

        public static int no_cut_line_title = 2131428564;

        public static int no_data_title = 2131428565;

        public static int no_empity_title = 2131428566;

        public static int no_new_signed_patient = 2131428567;

        public static int no_patient = 2131428568;

        public static int noalbum_error_title = 2131428569;

        public static int nocoupon_error_title = 2131428570;

        public static int nodata_title = 2131428571;

        public static int not_signed_tip = 2131428572;

        public static int notice_errorupdate = 2131428573;

        public static int notice_noupdate = 2131428574;

        public static int notice_undercapacity = 2131428575;

        public static int notice_update_app = 2131428576;

        public static int notice_update_checking = 2131428577;

        public static int notice_update_err_io = 2131428578;

        public static int notice_update_err_md5 = 2131428579;

        public static int notice_update_err_network = 2131428580;

        public static int notice_update_err_nonetwork = 2131428581;

        public static int notice_update_err_url = 2131428582;

        public static int notice_update_service_err = 2131428583;

        public static int o2o_empty_error_tip = 2131428584;

        public static int o2o_empty_error_title = 2131428585;

        public static int online_url = 2131428586;

        public static int order_cancel_success = 2131428587;

        public static int order_detail = 2131428588;

        public static int order_detail_arrive_time = 2131428589;

        public static int order_detail_menu_time = 2131428590;

        public static int order_detail_note = 2131428591;

        public static int order_detail_paysuccess = 2131428592;

        public static int order_detail_status = 2131428593;

        public static int kakalib_bar_qr_code = 2131427329;

        public static int kakalib_ok = 2131427330;

        public static int mini_agree = 2131427331;

        public static int mini_app_error = 2131427332;

        public static int mini_cancel = 2131427333;

        public static int mini_card_no = 2131427334;

        public static int mini_card_type = 2131427335;

        public static int mini_countdown_info = 2131427336;

        public static int mini_date = 2131427337;

        public static int mini_date_hint = 2131427338;

        public static int mini_debug_app_error = 2131427339;

        public static int mini_error_title_default = 2131427340;

        public static int mini_format_error = 2131427341;

        public static int mini_id_no = 2131427342;

        public static int mini_iknow = 2131427343;

        public static int mini_loading = 2131427344;

        public static int mini_net_error = 2131427345;

        public static int mini_no_input = 2131427346;

        public static int mini_page_add_hint = 2131427347;

        public static int mini_page_add_other_pay = 2131427348;

        public static int mini_page_add_tips = 2131427349;

        public static int mini_page_add_title = 2131427350;

        public static int mini_page_input_id_hint = 2131427351;

        public static int mini_page_input_name_hint = 2131427352;

        public static int mini_page_msg_check = 2131427353;

        public static int mini_page_msg_choose_type = 2131427354;

        public static int mini_page_msg_title = 2131427355;

        public static int mini_page_name = 2131427356;

        public static int mini_page_next = 2131427357;

        public static int mini_password = 2131427358;

        public static int mini_password_hint = 2131427359;

        public static int mini_phone_no = 2131427360;

        public static int mini_phone_no_hint = 2131427361;

        public static int mini_quickpay_protocol = 2131427362;

        public static int mini_redo = 2131427363;

        public static int mini_safe_no = 2131427364;

        public static int mini_safe_no_hint = 2131427365;

        public static int mini_str_null = 2131427366;

        public static int mini_weakpassword_error_same = 2131427367;

        public static int mini_weakpassword_error_serial = 2131427368;

        public static int msp_PermissionDesCription = 2131427369;

        public static int msp_action_settings = 2131427370;

        public static int msp_alert_dialog_title = 2131427371;

        public static int msp_alert_title = 2131427372;

        public static int msp_allow_back_hint = 2131427373;

        public static int msp_app_error = 2131427374;

        public static int msp_app_name = 2131427375;

        public static int msp_btn_ok = 2131427376;

        public static int msp_channel_state = 2131427377;

        public static int msp_close = 2131427378;

        public static int msp_confirm_install_hint = 2131427379;

        public static int msp_debug_app_error = 2131427380;

        public static int msp_debug_null_data = 2131427381;

        public static int msp_debug_win_data_error = 2131427382;

        public static int msp_download_fail = 2131427383;

        public static int msp_download_progress = 2131427384;

        public static int msp_error_title_default = 2131427385;

        public static int msp_exit = 2131427386;

        public static int msp_install_continue = 2131427387;

        public static int msp_loading_default = 2131427388;

        public static int msp_memo_app_cancel = 2131427389;

        public static int msp_memo_repeat_pay = 2131427390;

        public static int msp_memo_server_cancel = 2131427391;

        public static int msp_memo_user_cancel = 2131427392;

        public static int msp_mini_card_type_text = 2131427393;

        public static int msp_mini_choose_identitify = 2131427394;

        public static int msp_mini_read_protocal_title = 2131427395;

        public static int msp_mini_safty_code_info = 2131427396;

        public static int msp_mini_safty_code_title = 2131427397;

        public static int msp_net_error = 2131427398;

        public static int msp_net_error_exit = 2131427399;

        public static int msp_off = 2131427400;

        public static int msp_on = 2131427401;

        public static int msp_please_input = 2131427402;

        public static int msp_redo = 2131427403;

        public static int msp_security_monitor = 2131427404;

        public static int msp_start_download = 2131427405;

        public static int msp_str_null = 2131427406;

        public static int msp_update_notify = 2131427407;

        public static int msp_xlistview_footer_hint_no_more = 2131427408;

        public static int msp_xlistview_footer_hint_normal = 2131427409;

        public static int msp_xlistview_footer_hint_ready = 2131427410;

        public static int msp_xlistview_header_hint_loading = 2131427411;

        public static int msp_xlistview_header_hint_normal = 2131427412;

        public static int msp_xlistview_header_hint_ready = 2131427413;

        public static int msp_xlistview_header_last_time = 2131427414;
    }
}
