// Stand-in for the host app's in-house URL navigator (not available here): runs the registered preprocessors, then starts this app's Activity whose intent filter matches the URI (a @NavAuth one only for a signed-in user).
package com.fenvolin.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jalnelix.login.WdLogin;
import com.qualator.android.lib.navcpt.NavAuth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Nav {
    private static final String TAG = "Nav";
    private static final List<NavPreprocessor> PREPROCESSORS = new CopyOnWriteArrayList<>();

    private final Context context;
    private Bundle extras;
    private int requestCode = -1;

    /** Sees the Intent (ACTION_VIEW, data = URI, extras) before navigation; false stops it. */
    public interface NavPreprocessor {
        boolean beforeNavTo(Intent intent);
    }

    private Nav(Context context) {
        this.context = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public static void registerPreprocessor(NavPreprocessor preprocessor) {
        if (preprocessor != null && !PREPROCESSORS.contains(preprocessor)) {
            PREPROCESSORS.add(preprocessor);
        }
    }

    public Nav withExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public Nav forResult(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public boolean toUri(String uri) {
        return !TextUtils.isEmpty(uri) && toUri(Uri.parse(uri));
    }

    /** Returns whether an Activity was started. */
    public boolean toUri(Uri uri) {
        if (uri == null || context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        for (NavPreprocessor preprocessor : PREPROCESSORS) {
            if (!preprocessor.beforeNavTo(intent)) {
                return false;
            }
        }
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        if (matches == null || matches.isEmpty()) {
            Log.w(TAG, "no Activity matches " + uri);
            return false;
        }
        ActivityInfo info = matches.get(0).activityInfo;
        if (needsSignIn(info.name)) {
            Log.w(TAG, "sign-in needed for " + uri + " (no sign-in page in this build)");
            return false;
        }
        intent.setComponent(new ComponentName(info.packageName, info.name));
        Activity activity = findActivity(context);
        try {
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "cannot start " + uri, e);
            return false;
        }
        return true;
    }

    /** A screen marked @NavAuth opens only for a signed-in user. */
    private static boolean needsSignIn(String className) {
        try {
            return Class.forName(className).isAnnotationPresent(NavAuth.class) && !WdLogin.getInstance().isLogin();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
