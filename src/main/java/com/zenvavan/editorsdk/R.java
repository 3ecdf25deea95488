package com.zenvavan.editorsdk;

/**
 * 引用資源ID類別
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131623964;

        private string() {
        }
    }
}
