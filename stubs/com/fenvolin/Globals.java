// Stand-in for the host app's in-house globals (not available here): holds the running Application, set by BundleApplication at start.
package com.fenvolin;

import android.app.Application;

public class Globals {
    private static Application application;

    private Globals() {
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }
}
