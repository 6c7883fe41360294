// Stand-in for the host app's in-house screen helper (not available here): knows the Activity resumed last.
package com.jalnelix.android.wdb.business.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ScreenAdaptUtil {
    private static Application sWatched;
    private static WeakReference<Activity> sTop = new WeakReference<>(null);

    /**
     * The Activity resumed last and not destroyed since, or null.
     */
    public static Activity getTopActivity() {
        return sTop.get();
    }

    /**
     * Starts following the Activities of the given one's application (once per application); the
     * host's base Activity calls this before its own onCreate.
     */
    public static void track(Activity activity) {
        Application application = activity.getApplication();
        if (application == null || application == sWatched) {
            return;
        }
        sWatched = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                sTop = new WeakReference<>(a);
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (sTop.get() == a) {
                    sTop = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
