// Stand-in for the host app's in-house user tracking (not available here): logs every tracking call to android.util.Log; no data leaves the device.
package com.jalnelix.android.lib.ut;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.lib.ut.bean.TraceInfo;

import java.util.Map;

/**
 * The current page is the last Activity or Fragment that reported page properties, by its class
 * name; "" before any did.
 */
public class WDUT {
    private static final String TAG = "WDUT";
    private static String curPage = "";

    public static void commitClickEvent(String name) {
        Log.d(TAG, "click " + name);
    }

    public static void commitClickEvent(String name, Map<String, ?> args) {
        Log.d(TAG, "click " + name + " " + args);
    }

    public static void trackClickEvent(String name) {
        Log.d(TAG, "click " + name);
    }

    public static void trackClickEvent(String name, Map<String, ?> args) {
        Log.d(TAG, "click " + name + " " + args);
    }

    public static void trackExposure(Map<String, ?> args) {
        Log.d(TAG, "exposure " + args);
    }

    public static void trackExposure(Map<String, ?> args, String page, String name) {
        Log.d(TAG, "exposure " + name + " page=" + page + " " + args);
    }

    public static void trackEvent(UTEventInfo event) {
        Log.d(TAG, "event " + event);
    }

    public static void commitEvent(TraceInfo.TraceBuilder builder) {
        Log.d(TAG, "event " + builder);
    }

    public static String getPageName(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    public static String getCurrentPage() {
        return curPage;
    }

    public static String getCurPage() {
        return curPage;
    }

    public static void updatePageProperties(Map<String, String> properties) {
        Log.d(TAG, "page " + curPage + " properties " + properties);
    }

    public static void appendPageProperty(Activity activity, Map<String, ?> properties) {
        curPage = getPageName(activity);
        Log.d(TAG, "page " + curPage + " properties " + properties);
    }

    public static void appendPageProperty(Fragment fragment, Map<String, ?> properties) {
        curPage = fragment.getClass().getSimpleName();
        Log.d(TAG, "page " + curPage + " properties " + properties);
    }

    public static void postSyncPageProperty(Fragment fragment) {
        curPage = fragment.getClass().getSimpleName();
        Log.d(TAG, "page " + curPage + " properties synced");
    }
}
