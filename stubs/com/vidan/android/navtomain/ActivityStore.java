// Stand-in for the host app's in-house back-to-main tracker (not available here): records which screens started another one and logs when a finishing screen would leave its task empty; the host's main screen is not part of this build, so nothing is opened.
package com.vidan.android.navtomain;

import android.app.Activity;
import android.util.Log;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityStore {
    private static final String TAG = "ActivityStore";
    private static final Map<Activity, Boolean> STARTED_NEXT = Collections.synchronizedMap(new WeakHashMap<Activity, Boolean>());

    public static void recordStartNext(Activity activity) {
        STARTED_NEXT.put(activity, Boolean.TRUE);
    }

    /**
     * Called as a screen finishes. A task root that started nothing else would leave the task
     * empty; the host would open its main screen then.
     */
    public static void detectAppTask(Activity activity) {
        boolean startedNext = STARTED_NEXT.remove(activity) != null;
        if (activity.isTaskRoot() && !startedNext) {
            Log.i(TAG, activity.getClass().getSimpleName() + " ends its task; no main screen in this build");
        }
    }
}
