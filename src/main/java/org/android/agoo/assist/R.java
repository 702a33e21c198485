package org.android.agoo.assist;

public final class R {

    public static final class color {
        public static final int emui_color_gray_1 = 2131099851;
        public static final int emui_color_gray_10 = 2131099852;
        public static final int emui_color_gray_7 = 2131099853;
        public static final int upsdk_color_gray_1 = 2131099936;
        public static final int upsdk_color_gray_10 = 2131099937;
        public static final int upsdk_color_gray_7 = 2131099938;

        private color() {
        }
    }

    public static final class dimen {
        public static final int upsdk_margin_l = 2131165516;
        public static final int upsdk_margin_m = 2131165517;
        public static final int upsdk_margin_xs = 2131165518;
        public static final int upsdk_master_body_2 = 2131165519;
        public static final int upsdk_master_subtitle = 2131165520;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int push_pure_close = 2131231112;
        public static final int stat_sys_third_app_notify = 2131231131;
        public static final int upsdk_cancel_bg = 2131231152;
        public static final int upsdk_cancel_normal = 2131231153;
        public static final int upsdk_cancel_pressed_bg = 2131231154;
        public static final int upsdk_third_download_bg = 2131231155;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action = 2131296303;
        public static final int allsize_textview = 2131296448;
        public static final int appsize_textview = 2131296453;
        public static final int cancel_bg = 2131296476;
        public static final int cancel_imageview = 2131296480;
        public static final int content_layout = 2131296511;
        public static final int content_textview = 2131296512;
        public static final int divider = 2131296546;
        public static final int download_info_progress = 2131296550;
        public static final int enable_service_text = 2131296554;
        public static final int hms_message_text = 2131296579;
        public static final int hms_progress_bar = 2131296580;
        public static final int hms_progress_text = 2131296581;
        public static final int name_layout = 2131296648;
        public static final int name_textview = 2131296649;
        public static final int push_big_bigtext_defaultView = 2131296706;
        public static final int push_big_bigview_defaultView = 2131296707;
        public static final int push_big_defaultView = 2131296708;
        public static final int push_big_notification = 2131296709;
        public static final int push_big_notification_content = 2131296710;
        public static final int push_big_notification_date = 2131296711;
        public static final int push_big_notification_icon = 2131296712;
        public static final int push_big_notification_icon2 = 2131296713;
        public static final int push_big_notification_title = 2131296714;
        public static final int push_big_pic_default_Content = 2131296715;
        public static final int push_big_text_notification_area = 2131296716;
        public static final int push_pure_bigview_banner = 2131296717;
        public static final int push_pure_bigview_expanded = 2131296718;
        public static final int push_pure_close = 2131296719;
        public static final int scroll_layout = 2131296761;
        public static final int size_layout = 2131296784;
        public static final int third_app_dl_progress_text = 2131296848;
        public static final int third_app_dl_progressbar = 2131296849;
        public static final int third_app_warn_text = 2131296850;
        public static final int version_layout = 2131296947;
        public static final int version_textview = 2131296948;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492892;
        public static final int hms_download_progress = 2131492998;
        public static final int push_expandable_big_image_notification = 2131493026;
        public static final int push_expandable_big_text_notification = 2131493027;
        public static final int push_pure_pic_notification = 2131493028;
        public static final int upsdk_app_dl_progress_dialog = 2131493053;
        public static final int upsdk_ota_update_view = 2131493054;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131624094;
        public static final int hms_abort = 2131624183;
        public static final int hms_abort_message = 2131624184;
        public static final int hms_bindfaildlg_message = 2131624185;
        public static final int hms_bindfaildlg_title = 2131624186;
        public static final int hms_cancel = 2131624187;
        public static final int hms_check_failure = 2131624188;
        public static final int hms_checking = 2131624189;
        public static final int hms_confirm = 2131624190;
        public static final int hms_download_failure = 2131624191;
        public static final int hms_download_no_space = 2131624192;
        public static final int hms_download_retry = 2131624193;
        public static final int hms_downloading_loading = 2131624194;
        public static final int hms_install = 2131624195;
        public static final int hms_install_message = 2131624196;
        public static final int hms_push_channel = 2131624197;
        public static final int hms_push_google = 2131624198;
        public static final int hms_push_vmall = 2131624199;
        public static final int hms_retry = 2131624200;
        public static final int hms_update = 2131624201;
        public static final int hms_update_continue = 2131624202;
        public static final int hms_update_message = 2131624203;
        public static final int hms_update_message_new = 2131624204;
        public static final int hms_update_nettype = 2131624205;
        public static final int hms_update_title = 2131624206;
        public static final int push_cat_body = 2131624256;
        public static final int push_cat_head = 2131624257;
        public static final int system_default_channel = 2131624295;
        public static final int upsdk_app_download_info_new = 2131624321;
        public static final int upsdk_app_download_installing = 2131624322;
        public static final int upsdk_app_size = 2131624323;
        public static final int upsdk_app_version = 2131624324;
        public static final int upsdk_appstore_install = 2131624325;
        public static final int upsdk_apptouch_store_url = 2131624326;
        public static final int upsdk_cancel = 2131624327;
        public static final int upsdk_checking_update_prompt = 2131624328;
        public static final int upsdk_choice_update = 2131624329;
        public static final int upsdk_detail = 2131624330;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131624331;
        public static final int upsdk_mobile_dld_warn = 2131624332;
        public static final int upsdk_no_available_network_prompt_toast = 2131624333;
        public static final int upsdk_ota_app_name = 2131624334;
        public static final int upsdk_ota_cancel = 2131624335;
        public static final int upsdk_ota_force_cancel_new = 2131624336;
        public static final int upsdk_ota_notify_updatebtn = 2131624337;
        public static final int upsdk_ota_title = 2131624338;
        public static final int upsdk_storage_utils = 2131624339;
        public static final int upsdk_store_url = 2131624340;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131624341;
        public static final int upsdk_third_app_dl_install_failed = 2131624342;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131624343;
        public static final int upsdk_update_check_no_new_version = 2131624344;

        private string() {
        }
    }
}
