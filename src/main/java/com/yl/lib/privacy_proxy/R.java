package com.yl.lib.privacy_proxy;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int container = 1460011022;
        public static final int fill = 1460011033;
        public static final int icon = 1460011041;
        public static final int line1 = 1460011055;
        public static final int text = 1460011099;
        public static final int title = 1460011104;
    }
}
