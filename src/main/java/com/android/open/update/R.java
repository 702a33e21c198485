package com.android.open.update;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int apk_paths = 0x7f110000;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int CardView[] = {
                0x0101013f, 0x01010140, 0x7f040095, 0x7f040096,
                0x7f040097, 0x7f040098, 0x7f040099, 0x7f04009a,
                0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f0400dd,
                0x7f0400de
        };
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }

    public static final class style {
        private style() {
        }

        public static final int Base_CardView = 0x7f0f0019;
        public static final int CardView = 0x7f0f00d4;
        public static final int CardView_Dark = 0x7f0f00d5;
        public static final int CardView_Light = 0x7f0f00d6;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0e009e;
        public static final int atlasdd_deploy_sucess_tip = 0x7f0e00a1;
        public static final int confirm_forceupdate_cancel = 0x7f0e00a7;
        public static final int confirm_forceupdate_install = 0x7f0e00a8;
        public static final int confirm_install_hint = 0x7f0e00a9;
        public static final int confirm_install_hint1 = 0x7f0e00aa;
        public static final int dialog_message_update_newversion = 0x7f0e00e9;
        public static final int dialog_title_update_progress = 0x7f0e00ea;
        public static final int exit = 0x7f0e00ec;
        public static final int install = 0x7f0e010f;
        public static final int notice_errorupdate = 0x7f0e0130;
        public static final int notice_noupdate = 0x7f0e0131;
        public static final int notice_undercapacity = 0x7f0e0132;
        public static final int notice_update_app = 0x7f0e0133;
        public static final int notice_update_checking = 0x7f0e0134;
        public static final int notice_update_err_io = 0x7f0e0135;
        public static final int notice_update_err_md5 = 0x7f0e0136;
        public static final int notice_update_err_network = 0x7f0e0137;
        public static final int notice_update_err_nonetwork = 0x7f0e0138;
        public static final int notice_update_err_url = 0x7f0e0139;
        public static final int notice_update_service_err = 0x7f0e013a;
        public static final int updata_lephone_text = 0x7f0e0177;
        public static final int updata_shakira_text = 0x7f0e0178;
        public static final int update_no_network = 0x7f0e0179;
        public static final int update_no_sdcard = 0x7f0e017a;
        public static final int update_no_sdcard_space = 0x7f0e017b;
        public static final int update_notification_downloading = 0x7f0e017c;
        public static final int update_notification_error = 0x7f0e017d;
        public static final int update_notification_fail = 0x7f0e017e;
        public static final int update_notification_finish = 0x7f0e017f;
        public static final int update_notification_start = 0x7f0e0180;
    }

    public static final class layout {
        private layout() {
        }

        public static final int custom_update_dialog = 0x7f0c0075;
        public static final int update_coerce = 0x7f0c00b8;
        public static final int update_dialog = 0x7f0c00b9;
        public static final int update_dialog_v2 = 0x7f0c00ba;
        public static final int update_notification = 0x7f0c00bb;
    }

    public static final class id {
        private id() {
        }

        public static final int card_view = 0x7f0900e1;
        public static final int close_btn = 0x7f0900f7;
        public static final int downloadBar = 0x7f090123;
        public static final int downloadImage = 0x7f090124;
        public static final int downloadText = 0x7f090125;
        public static final int image_button = 0x7f09014e;
        public static final int line = 0x7f090166;
        public static final int message_scrollView = 0x7f09017f;
        public static final int pb1 = 0x7f0901a3;
        public static final int shape_bacground = 0x7f090209;
        public static final int text_content = 0x7f09024a;
        public static final int text_title = 0x7f09024c;
        public static final int title_image = 0x7f09025a;
        public static final int tvUpdatePercent = 0x7f090274;
        public static final int update_button_accept = 0x7f090296;
        public static final int update_button_accept_v2 = 0x7f090297;
        public static final int update_button_cancel = 0x7f090298;
        public static final int update_button_cancel_v2 = 0x7f090299;
        public static final int update_contentDialog = 0x7f09029a;
        public static final int update_contentDialog_v2 = 0x7f09029b;
        public static final int update_dialog_content = 0x7f09029c;
        public static final int update_dialog_rootView = 0x7f09029d;
        public static final int update_dialog_rootView_v2 = 0x7f09029e;
        public static final int update_header_img_v2 = 0x7f09029f;
        public static final int update_imageview_cancel_v2 = 0x7f0902a0;
        public static final int update_message = 0x7f0902a1;
        public static final int update_message_v2 = 0x7f0902a2;
        public static final int update_rootDialog = 0x7f0902a4;
        public static final int update_title = 0x7f0902a6;
        public static final int update_title_v2 = 0x7f0902a7;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int background_transparent = 0x7f08011c;
        public static final int bundle_bg = 0x7f080125;
        public static final int button = 0x7f080126;
        public static final int button_bg_gray = 0x7f080127;
        public static final int button_bg_normal = 0x7f080128;
        public static final int button_text_normal = 0x7f080129;
        public static final int cancel = 0x7f08012a;
        public static final int checkbox = 0x7f08012b;
        public static final int checkbox_locked = 0x7f08012c;
        public static final int checkbox_locked_unchecked = 0x7f08012d;
        public static final int checkbox_normal = 0x7f08012e;
        public static final int checkbox_on = 0x7f08012f;
        public static final int custorm_button = 0x7f080131;
        public static final int dialog_background = 0x7f08013e;
        public static final int progress = 0x7f080184;
        public static final int progress_bg = 0x7f080185;
        public static final int progress_drawable = 0x7f080186;
        public static final int progress_horizontal_bg = 0x7f080187;
        public static final int shape_accept_button = 0x7f08018a;
        public static final int shape_button_gray_dw = 0x7f08018b;
        public static final int shape_button_gray_nm = 0x7f08018c;
        public static final int shape_button_normal_ds = 0x7f08018d;
        public static final int shape_button_normal_dw = 0x7f08018e;
        public static final int shape_button_normal_gray_dw = 0x7f08018f;
        public static final int shape_button_normal_gray_nm = 0x7f080190;
        public static final int shape_button_normal_nm = 0x7f080191;
        public static final int shape_cancel_button = 0x7f080192;
        public static final int shape_circle_cancel = 0x7f080196;
        public static final int shape_update_dialog_v2 = 0x7f08019a;
        public static final int update_confirm = 0x7f0801ad;
        public static final int update_logo = 0x7f0801ae;
        public static final int update_notify = 0x7f0801af;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int cardview_compat_inset_shadow = 0x7f0700a4;
        public static final int cardview_default_elevation = 0x7f0700a5;
        public static final int cardview_default_radius = 0x7f0700a6;
    }

    public static final class color {
        private color() {
        }

        public static final int B_A = 0x7f060000;
        public static final int C_white = 0x7f060002;
        public static final int E_black_light_3 = 0x7f060003;
        public static final int F_black_light_4 = 0x7f060004;
        public static final int G = 0x7f060005;
        public static final int G_black_light_5 = 0x7f060006;
        public static final int H_orange_light_1 = 0x7f060007;
        public static final int K_black_light_6 = 0x7f060008;
        public static final int T = 0x7f060009;
        public static final int cardview_dark_background = 0x7f0600b0;
        public static final int cardview_light_background = 0x7f0600b1;
        public static final int cardview_shadow_end_color = 0x7f0600b2;
        public static final int cardview_shadow_start_color = 0x7f0600b3;
        public static final int orange = 0x7f0600ff;
        public static final int thumbColor = 0x7f060118;
        public static final int transparent = 0x7f06011b;
    }

    public static final class attr {
        private attr() {
        }

        public static final int cardBackgroundColor = 0x7f040095;
        public static final int cardCornerRadius = 0x7f040096;
        public static final int cardElevation = 0x7f040097;
        public static final int cardMaxElevation = 0x7f040098;
        public static final int cardPreventCornerOverlap = 0x7f040099;
        public static final int cardUseCompatPadding = 0x7f04009a;
        public static final int contentPadding = 0x7f0400da;
        public static final int contentPaddingBottom = 0x7f0400db;
        public static final int contentPaddingLeft = 0x7f0400dc;
        public static final int contentPaddingRight = 0x7f0400dd;
        public static final int contentPaddingTop = 0x7f0400de;
    }

    public static final class anim {
        private anim() {
        }

        public static final int dialog_main_hide_amination = 0x7f010027;
        public static final int dialog_main_show_amination = 0x7f010028;
        public static final int dialog_root_hide_amin = 0x7f010029;
        public static final int dialog_root_show_amin = 0x7f01002a;
    }
}
