// Stand-in for the host app's in-house notification helper (not available here): whether the app may post notifications, and whether to ask the user to allow them.
package com.jalnelix.android.wdb.business.tool;

import android.app.Activity;
import android.os.SystemClock;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsUtils {
    private static long lastTipTime = -1;

    public static boolean isNotificationEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * True when notifications are off and no tip was given within the last interval
     * milliseconds (0: every time); a true answer counts as a tip given now.
     */
    public static boolean tipOpenNotification(Activity activity, long interval) {
        if (isNotificationEnabled(activity)) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastTipTime >= 0 && interval > 0 && now - lastTipTime < interval) {
            return false;
        }
        lastTipTime = now;
        return true;
    }
}
