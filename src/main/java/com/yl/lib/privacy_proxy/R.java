package com.yl.lib.privacy_proxy;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int cancel_button = 1409679429;
        public static final int checkbox = 1409679443;
        public static final int image = 1409679634;
        public static final int parent = 1409679796;
        public static final int text = 1409679950;
        public static final int title = 1409679960;
    }
}
