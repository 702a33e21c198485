package com.selvodor.inspection;

public final class R {

    public static final class anim {
        public static int abc_fade_in = 0x7f040000;
        public static int abc_fade_out = 0x7f040001;
        public static int abc_slide_in_bottom = 0x7f040002;
        public static int abc_slide_in_top = 0x7f040003;
        public static int abc_slide_out_bottom = 0x7f040004;
        public static int abc_slide_out_top = 0x7f040005;
        public static int activity_push_left_in = 0x7f040006;
        public static int activity_push_left_out = 0x7f040007;
        public static int activity_push_right_in = 0x7f040008;
        public static int activity_push_right_out = 0x7f040009;
        public static int selvodor_ui_anim_fast_fade_in = 0x7f04000a;
        public static int selvodor_ui_anim_fast_fade_out = 0x7f04000b;
        public static int alipay_alpha_out = 0x7f04000c;
        public static int alipay_left_in = 0x7f04000d;
        public static int alipay_left_out = 0x7f04000e;
        public static int alipay_right_in = 0x7f04000f;
        public static int alipay_right_out = 0x7f040010;
        public static int anticipate_slide_footer_down = 0x7f040011;
        public static int anticipate_slide_header_up = 0x7f040012;
        public static int ddt_empty = 0x7f040013;
        public static int ddt_slide_in_bottom = 0x7f040014;
        public static int ddt_slide_in_left = 0x7f040015;
        public static int ddt_slide_in_right = 0x7f040016;
        public static int ddt_slide_out_bottom = 0x7f040017;
        public static int ddt_slide_out_left = 0x7f040018;
        public static int ddt_slide_out_right = 0x7f040019;
        public static int dialog_main_hide_amination = 0x7f04001a;
        public static int dialog_main_show_amination = 0x7f04001b;
        public static int dialog_root_hide_amin = 0x7f04001c;
        public static int dialog_root_show_amin = 0x7f04001d;
        public static int jk_round_progress_bar = 0x7f04001e;
        public static int overshoot_slide_footer_up = 0x7f04001f;
        public static int overshoot_slide_header_down = 0x7f040020;
        public static int push_down_out = 0x7f040021;
        public static int push_left_in = 0x7f040022;
        public static int push_left_out = 0x7f040023;
        public static int push_right_out = 0x7f040024;
        public static int push_up_in = 0x7f040025;
        public static int shortcut_popup_enter = 0x7f040026;
        public static int shortcut_popup_exit = 0x7f040027;
        public static int tf_slide_in_top = 0x7f040028;
        public static int tf_slide_out_top = 0x7f040029;
        public static int uikit_cycle_7 = 0x7f04002a;
        public static int uikit_filter_fadein = 0x7f04002b;
        public static int uikit_filter_fadeout = 0x7f04002c;
        public static int uikit_filter_fold = 0x7f04002d;
        public static int uikit_filter_select = 0x7f04002e;
        public static int uikit_filter_unfold = 0x7f04002f;
        public static int uikit_filter_unselect = 0x7f040030;
        public static int uikit_shake = 0x7f040031;
    }
}
