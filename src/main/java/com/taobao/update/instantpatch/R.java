package com.taobao.update.instantpatch;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int dialog_main_hide_amination = 2130772007;
        public static final int dialog_main_show_amination = 2130772008;
        public static final int dialog_root_hide_amin = 2130772009;
        public static final int dialog_root_show_amin = 2130772010;
        private anim() {
        }
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2130968725;
        public static final int cardCornerRadius = 2130968726;
        public static final int cardElevation = 2130968727;
        public static final int cardMaxElevation = 2130968728;
        public static final int cardPreventCornerOverlap = 2130968729;
        public static final int cardUseCompatPadding = 2130968730;
        public static final int contentPadding = 2130968794;
        public static final int contentPaddingBottom = 2130968795;
        public static final int contentPaddingLeft = 2130968796;
        public static final int contentPaddingRight = 2130968797;
        public static final int contentPaddingTop = 2130968798;
        private attr() {
        }
    }

    public static final class color {
        public static final int B_A = 2131099648;
        public static final int C_white = 2131099650;
        public static final int E_black_light_3 = 2131099651;
        public static final int F_black_light_4 = 2131099652;
        public static final int G = 2131099653;
        public static final int G_black_light_5 = 2131099654;
        public static final int H_orange_light_1 = 2131099655;
        public static final int K_black_light_6 = 2131099656;
        public static final int T = 2131099657;
        public static final int cardview_dark_background = 2131099824;
        public static final int cardview_light_background = 2131099825;
        public static final int cardview_shadow_end_color = 2131099826;
        public static final int cardview_shadow_start_color = 2131099827;
        public static final int orange = 2131099903;
        public static final int thumbColor = 2131099928;
        public static final int transparent = 2131099931;
        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165348;
        public static final int cardview_default_elevation = 2131165349;
        public static final int cardview_default_radius = 2131165350;
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int background_transparent = 2131231004;
        public static final int bundle_bg = 2131231013;
        public static final int button = 2131231014;
        public static final int button_bg_gray = 2131231015;
        public static final int button_bg_normal = 2131231016;
        public static final int button_text_normal = 2131231017;
        public static final int cancel = 2131231018;
        public static final int checkbox = 2131231019;
        public static final int checkbox_locked = 2131231020;
        public static final int checkbox_locked_unchecked = 2131231021;
        public static final int checkbox_normal = 2131231022;
        public static final int checkbox_on = 2131231023;
        public static final int custorm_button = 2131231025;
        public static final int dialog_background = 2131231038;
        public static final int progress = 2131231108;
        public static final int progress_bg = 2131231109;
        public static final int progress_drawable = 2131231110;
        public static final int progress_horizontal_bg = 2131231111;
        public static final int shape_accept_button = 2131231114;
        public static final int shape_button_gray_dw = 2131231115;
        public static final int shape_button_gray_nm = 2131231116;
        public static final int shape_button_normal_ds = 2131231117;
        public static final int shape_button_normal_dw = 2131231118;
        public static final int shape_button_normal_gray_dw = 2131231119;
        public static final int shape_button_normal_gray_nm = 2131231120;
        public static final int shape_button_normal_nm = 2131231121;
        public static final int shape_cancel_button = 2131231122;
        public static final int shape_circle_cancel = 2131231126;
        public static final int shape_update_dialog_v2 = 2131231130;
        public static final int update_confirm = 2131231149;
        public static final int update_logo = 2131231150;
        public static final int update_notify = 2131231151;
        private drawable() {
        }
    }

    public static final class id {
        public static final int card_view = 2131296481;
        public static final int close_btn = 2131296503;
        public static final int downloadBar = 2131296547;
        public static final int downloadImage = 2131296548;
        public static final int downloadText = 2131296549;
        public static final int image_button = 2131296590;
        public static final int line = 2131296614;
        public static final int message_scrollView = 2131296639;
        public static final int pb1 = 2131296675;
        public static final int shape_bacground = 2131296777;
        public static final int text_content = 2131296842;
        public static final int text_title = 2131296844;
        public static final int title_image = 2131296858;
        public static final int tvUpdatePercent = 2131296884;
        public static final int update_button_accept = 2131296918;
        public static final int update_button_accept_v2 = 2131296919;
        public static final int update_button_cancel = 2131296920;
        public static final int update_button_cancel_v2 = 2131296921;
        public static final int update_contentDialog = 2131296922;
        public static final int update_contentDialog_v2 = 2131296923;
        public static final int update_dialog_content = 2131296924;
        public static final int update_dialog_rootView = 2131296925;
        public static final int update_dialog_rootView_v2 = 2131296926;
        public static final int update_header_img_v2 = 2131296927;
        public static final int update_imageview_cancel_v2 = 2131296928;
        public static final int update_message = 2131296929;
        public static final int update_message_v2 = 2131296930;
        public static final int update_rootDialog = 2131296932;
        public static final int update_title = 2131296934;
        public static final int update_title_v2 = 2131296935;
        private id() {
        }
    }

    public static final class layout {
        public static final int custom_update_dialog = 2131492981;
        public static final int update_coerce = 2131493048;
        public static final int update_dialog = 2131493049;
        public static final int update_dialog_v2 = 2131493050;
        public static final int update_notification = 2131493051;
        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131624094;
        public static final int atlasdd_deploy_sucess_tip = 2131624097;
        public static final int confirm_forceupdate_cancel = 2131624103;
        public static final int confirm_forceupdate_install = 2131624104;
        public static final int confirm_install_hint = 2131624105;
        public static final int confirm_install_hint1 = 2131624106;
        public static final int dialog_message_update_newversion = 2131624169;
        public static final int dialog_title_update_progress = 2131624170;
        public static final int exit = 2131624172;
        public static final int install = 2131624207;
        public static final int notice_errorupdate = 2131624240;
        public static final int notice_noupdate = 2131624241;
        public static final int notice_undercapacity = 2131624242;
        public static final int notice_update_app = 2131624243;
        public static final int notice_update_checking = 2131624244;
        public static final int notice_update_err_io = 2131624245;
        public static final int notice_update_err_md5 = 2131624246;
        public static final int notice_update_err_network = 2131624247;
        public static final int notice_update_err_nonetwork = 2131624248;
        public static final int notice_update_err_url = 2131624249;
        public static final int notice_update_service_err = 2131624250;
        public static final int updata_lephone_text = 2131624311;
        public static final int updata_shakira_text = 2131624312;
        public static final int update_no_network = 2131624313;
        public static final int update_no_sdcard = 2131624314;
        public static final int update_no_sdcard_space = 2131624315;
        public static final int update_notification_downloading = 2131624316;
        public static final int update_notification_error = 2131624317;
        public static final int update_notification_fail = 2131624318;
        public static final int update_notification_finish = 2131624319;
        public static final int update_notification_start = 2131624320;
        private string() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 2131689497;
        public static final int CardView = 2131689684;
        public static final int CardView_Dark = 2131689685;
        public static final int CardView_Light = 2131689686;
        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CardView = new int[]{16843071, 16843072, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798};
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
        private styleable() {
        }
    }
}
