// Stand-in for the host app's in-house device helper (not available here): screen size in pixels from the display metrics.
package com.fenvolin.lib.utils;

import android.content.Context;

public class DeviceUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
