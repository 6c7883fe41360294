// Stand-in for the host app's in-house sign-in service (not available here): the user is signed in unless the setting `login.loggedIn` is false; sign-in pages are not rebuilt, asking for one only logs.
package com.jalnelix.login;

import android.app.Activity;
import android.util.Log;

import com.qualator.configcenter.ConfigCenter;

public class WdLogin {
    private static final String TAG = "WdLogin";
    private static final WdLogin INSTANCE = new WdLogin();

    public static WdLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        String value = ConfigCenter.getInstance().getConfigSync("login.loggedIn", String.class);
        return !"false".equalsIgnoreCase(value == null ? "" : value.trim());
    }

    /**
     * Opens nothing: no sign-in page here, so the caller gets no result.
     */
    public void jumpToLoginPageForResult(Activity activity, int requestCode) {
        Log.i(TAG, "sign-in page asked by " + activity.getClass().getSimpleName() + ", requestCode=" + requestCode
                + " (not available in this build)");
    }

    /**
     * Opens nothing: no password reset page here.
     */
    public void jumpToResetPage(Activity activity) {
        Log.i(TAG, "reset page asked by " + activity.getClass().getSimpleName() + " (not available in this build)");
    }
}
