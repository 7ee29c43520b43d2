package com.norrenia.bugly;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755080;
        public static final int config_bugly_app_id = 2131755105;

        private string() {
        }
    }
}
