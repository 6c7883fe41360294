// Stand-in for the host app's in-house bundle framework Activity helper (not available here): the bundle runs in the app itself, so it keeps the Context and theme and adds nothing.
package com.qualator.framework.bundle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PluginPresenter {
    public PluginPresenter(Activity activity) {
    }

    public void onCreate() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The base Context for the Activity: the bundle's resources are the app's own here. */
    public Context createContext(Context base) {
        return base;
    }

    /** A theme to use instead of resId, or 0 to keep it. */
    public int getTheme(int resId) {
        return 0;
    }

    /** Nothing to prepare: the started Activity loads from the same class loader. */
    public void startActivityForResult(Intent intent) {
    }
}
