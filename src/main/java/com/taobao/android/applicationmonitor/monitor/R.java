package com.taobao.android.applicationmonitor.monitor;

public final class R {

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, 2130968871, R.attr.fontWeight, 2130969288};

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689775;
        public static final int TextAppearance_Compat_Notification_Info = 2131689776;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689777;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689778;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689779;
        public static final int TextAppearance_Compat_Notification_Media = 2131689780;
        public static final int TextAppearance_Compat_Notification_Time = 2131689781;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689782;
        public static final int TextAppearance_Compat_Notification_Title = 2131689783;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689784;
        public static final int Widget_Compat_NotificationActionContainer = 2131689954;
        public static final int Widget_Compat_NotificationActionText = 2131689955;

        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624289;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493007;
        public static final int notification_action_tombstone = 2131493008;
        public static final int notification_media_action = 2131493009;
        public static final int notification_media_cancel_action = 2131493010;
        public static final int notification_template_big_media = 2131493011;
        public static final int notification_template_big_media_custom = 2131493012;
        public static final int notification_template_big_media_narrow = 2131493013;
        public static final int notification_template_big_media_narrow_custom = 2131493014;
        public static final int notification_template_custom_big = 2131493015;
        public static final int notification_template_icon_group = 2131493016;
        public static final int notification_template_lines_media = 2131493017;
        public static final int notification_template_media = 2131493018;
        public static final int notification_template_media_custom = 2131493019;
        public static final int notification_template_part_chronometer = 2131493020;
        public static final int notification_template_part_time = 2131493021;

        private layout() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296304;
        public static final int action_container = 2131296312;
        public static final int action_divider = 2131296314;
        public static final int action_image = 2131296315;
        public static final int action_text = 2131296321;
        public static final int actions = 2131296324;
        public static final int apm_page_root_view = 2131296451;
        public static final int apm_view_token = 2131296452;
        public static final int async = 2131296457;
        public static final int blocking = 2131296467;
        public static final int cancel_action = 2131296475;
        public static final int chronometer = 2131296492;
        public static final int end_padder = 2131296556;
        public static final int forever = 2131296570;
        public static final int icon = 2131296586;
        public static final int icon_group = 2131296587;
        public static final int info = 2131296596;
        public static final int italic = 2131296598;
        public static final int line1 = 2131296615;
        public static final int line3 = 2131296616;
        public static final int media_actions = 2131296636;
        public static final int normal = 2131296656;
        public static final int notification_background = 2131296658;
        public static final int notification_main_column = 2131296659;
        public static final int notification_main_column_container = 2131296660;
        public static final int right_icon = 2131296734;
        public static final int right_side = 2131296735;
        public static final int status_bar_latest_event_content = 2131296814;
        public static final int text = 2131296835;
        public static final int text2 = 2131296836;
        public static final int time = 2131296853;
        public static final int title = 2131296854;
        public static final int view_manual_calculate = 2131296952;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231092;
        public static final int notification_bg = 2131231093;
        public static final int notification_bg_low = 2131231094;
        public static final int notification_bg_low_normal = 2131231095;
        public static final int notification_bg_low_pressed = 2131231096;
        public static final int notification_bg_normal = 2131231097;
        public static final int notification_bg_normal_pressed = 2131231098;
        public static final int notification_icon_background = 2131231099;
        public static final int notification_template_icon_bg = 2131231100;
        public static final int notification_template_icon_low_bg = 2131231101;
        public static final int notification_tile_bg = 2131231102;
        public static final int notify_panel_notification_icon_bg = 2131231103;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165351;
        public static final int compat_button_inset_vertical_material = 2131165352;
        public static final int compat_button_padding_horizontal_material = 2131165353;
        public static final int compat_button_padding_vertical_material = 2131165354;
        public static final int compat_control_corner_material = 2131165355;
        public static final int notification_action_icon_size = 2131165483;
        public static final int notification_action_text_size = 2131165484;
        public static final int notification_big_circle_margin = 2131165485;
        public static final int notification_content_margin_start = 2131165486;
        public static final int notification_large_icon_height = 2131165487;
        public static final int notification_large_icon_width = 2131165488;
        public static final int notification_main_column_padding_top = 2131165489;
        public static final int notification_media_narrow_margin = 2131165490;
        public static final int notification_right_icon_size = 2131165491;
        public static final int notification_right_side_padding_top = 2131165492;
        public static final int notification_small_icon_background_padding = 2131165493;
        public static final int notification_small_icon_size_as_large = 2131165494;
        public static final int notification_subtext_size = 2131165495;
        public static final int notification_top_pad = 2131165496;
        public static final int notification_top_pad_large_text = 2131165497;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099900;
        public static final int notification_icon_bg_color = 2131099901;
        public static final int notification_material_background_media_default_color = 2131099902;
        public static final int primary_text_default_material_dark = 2131099908;
        public static final int ripple_material_light = 2131099913;
        public static final int secondary_text_default_material_dark = 2131099914;
        public static final int secondary_text_default_material_light = 2131099915;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int font = 2130968862;
        public static final int fontProviderAuthority = 2130968864;
        public static final int fontProviderCerts = 2130968865;
        public static final int fontProviderFetchStrategy = 2130968866;
        public static final int fontProviderFetchTimeout = 2130968867;
        public static final int fontProviderPackage = 2130968868;
        public static final int fontProviderQuery = 2130968869;
        public static final int fontStyle = 2130968870;
        public static final int fontWeight = 2130968872;

        private attr() {
        }
    }

    private R() {
    }
}
