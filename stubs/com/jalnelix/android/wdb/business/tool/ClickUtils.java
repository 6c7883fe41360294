// Stand-in for the host app's in-house click helper (not available here): tells a second tap within 500 ms of the last one.
package com.jalnelix.android.wdb.business.tool;

import android.content.Context;
import android.os.SystemClock;

public class ClickUtils {
    private static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime = -1;
    // The tap time belongs to the running application; a new one starts with no last tap.
    private static Context lastClickApp;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        Context app = AppUtil.getAppContext();
        boolean fast = lastClickTime >= 0 && lastClickApp == app && now >= lastClickTime && now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        lastClickApp = app;
        return fast;
    }
}
