package com.velvavio.imageresizer;

public final class R {
    public static final class style {
        public static final int AppTheme = 2131361948;
    }

    public static final class string {
        public static final int app_name = 2131165267;
        public static final int hello_world = 2131165443;
        public static final int menu_settings = 2131165509;
        public static final int title_activity_main = 2131165731;
    }

    public static final class menu {
        public static final int activity_main = 2131689472;
    }

    public static final class layout {
        public static final int activity_main = 2130968640;
    }

    public static final class id {
        public static final int menu_settings = 2131624487;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837774;
    }
}
