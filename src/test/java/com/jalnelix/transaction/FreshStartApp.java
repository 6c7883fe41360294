package com.jalnelix.transaction;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import com.jalnelix.transaction.util.TransactionUtil;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app as the tests run it: AppTest, where each test starts as a new process would. The tests share one JVM: a
 * screen left open would go on hearing the next test's broadcasts (LocalBroadcastManager is one per JVM here), and
 * a tap time kept from an earlier test (whose clock ran further) would make the next test's taps look too fast.
 */
public class FreshStartApp extends AppTest implements TestLifecycleApplication {
    private final List<Activity> open = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                open.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                open.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    public void beforeTest(Method method) {
        try {
            for (String tapTime : new String[] {"lastClickTime", "lastConfirmOrderClickTime"}) {
                Field field = TransactionUtil.class.getDeclaredField(tapTime);
                field.setAccessible(true);
                field.setLong(null, 0L);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Instrumentation instrumentation = new Instrumentation();
        for (int i = open.size() - 1; i >= 0; i--) {
            instrumentation.callActivityOnDestroy(open.get(i));
        }
    }
}
