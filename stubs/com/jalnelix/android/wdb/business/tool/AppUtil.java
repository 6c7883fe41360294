// Stand-in for the host app's in-house app helper (not available here): application context, screen size, unit conversion and the price typeface.
package com.jalnelix.android.wdb.business.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.fenvolin.Globals;

public class AppUtil {

    public static Context getAppContext() {
        return Globals.getApplication();
    }

    /** No price font ships here: the bold system face stands in for it. */
    public static Typeface getmPriceTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** How often sub occurs in str, without overlaps; 0 for an empty str or sub. */
    public static int countStr(String str, String sub) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        int index = str.indexOf(sub);
        while (index >= 0) {
            count++;
            index = str.indexOf(sub, index + sub.length());
        }
        return count;
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static class DensityUtil {

        public static int dip2px(Context context, float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        public static float px2dip(Context context, int px) {
            return px / context.getResources().getDisplayMetrics().density;
        }
    }
}
