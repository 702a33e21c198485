package com.uc.tinker.upgrade;

public final class R {
	public final static class layout {
        public static final int activity_tinker_upgrade = 2131492897;
        public static final int upgrade_result = 2131493052;

        private layout() {}
    }

    public final static class string {
        public static final int app_name = 2131624094;
        public static final int title_activity_tinker_upgrade = 2131624296;

        private string() {}
    }

    public final static class id {
        public static final int cancel_button = 2131296479;
        public static final int deploy_info_textView = 2131296533;
        public static final int deploy_result_textView = 2131296534;
        public static final int result_finish_button = 2131296729;
        public static final int update_tips = 2131296933;
        public static final int item_info_textView = 2131296599;
        public static final int item_result_textView = 2131296600;
        public static final int update_progress = 2131296931;
        public static final int result_layout = 2131296730;

        private id() {}
    }

    public final static class dimen {
        public static final int fab_margin = 2131165411;

        private dimen() {}
    }
}
