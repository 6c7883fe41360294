// Stand-in for the host app's in-house key-value file helper (not available here): saves, loads and clears strings in a private SharedPreferences file.
package com.fenvolin.qualator.buyer.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class FileUtil {
    private static final String FILE_NAME = "buyer_file_util";

    public static void saveString(Activity activity, String key, String value) {
        prefs(activity).edit().putString(key, value).apply();
    }

    /**
     * null when nothing is stored under the key.
     */
    public static String loadString(Activity activity, String key) {
        return prefs(activity).getString(key, null);
    }

    public static void clearValue(Activity activity, String key) {
        prefs(activity).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
