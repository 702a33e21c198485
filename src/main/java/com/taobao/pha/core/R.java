package com.taobao.pha.core;

public final class R {
    private R() {
    }

    public final static class anim {
        public static final int sub_fragment_slide_in = 0x7f010031;
        public static final int sub_fragment_slide_out = 0x7f010032;

        // Tab 切换动画
        public static final int tab_fragment_fade_in = 0x7f010033;
        public static final int tab_fragment_fade_out = 0x7f010034;
        public static final int tab_fragment_push_right_in = 0x7f010035;
        public static final int tab_fragment_push_right_out = 0x7f010036;

        private anim() {
        }
    }

    public final static class color {
        public static final int swipe_color_1 = 0x7f06010e;
        public static final int swipe_color_2 = 0x7f06010f;
        public static final int swipe_color_3 = 0x7f060110;
        public static final int swipe_color_4 = 0x7f060111;

        private color() {
        }
    }

    public final static class drawable {
        public static final int pha_icon_back = 0x7f080180;
        public static final int pha_message_more_bg = 0x7f080181;
        public static final int shape_circle1 = 0x7f080193;
        public static final int shape_circle2 = 0x7f080194;
        public static final int shape_circle3 = 0x7f080195;
        public static final int shape_circle_header_dark = 0x7f080197;
        public static final int shape_circle_header_light = 0x7f080198;

        private drawable() {
        }
    }

    public final static class id {
        public static final int circle1 = 0x7f0900ed;
        public static final int circle2 = 0x7f0900ee;
        public static final int circle3 = 0x7f0900ef;

        public static final int pha_page_container = 0x7f0901ac;
        public static final int pha_sub_page_container = 0x7f0901ad;

        // tab
        public static final int pha_tab_bar_container = 0x7f0901ae;
        public static final int pha_tab_bar_view = 0x7f0901af;
        public static final int pha_tab_image = 0x7f0901b0;
        public static final int pha_tab_name = 0x7f0901b1;

        public static final int pha_view_pager = 0x7f0901b2;
        public static final int pha_view_pager_root_view = 0x7f0901b3;
        public static final int splash_back = 0x7f09021c;
        public static final int splash_icon = 0x7f09021d;
        public static final int splash_name = 0x7f09021e;
        public static final int splash_title = 0x7f09021f;
        public static final int tab_page_container = 0x7f090238;

        private id() {
        }
    }

    public final static class layout {
        public static final int refresh_header = 0x7f0c00a6;
        public static final int splash_view = 0x7f0c00ab;
        public static final int tab_container_main = 0x7f0c00af;
        public static final int tab_item_view = 0x7f0c00b0;

        private layout() {
        }
    }

    public final static class string {
        public static final int app_name = 0x7f0e009e;

        private string() {
        }
    }
}
