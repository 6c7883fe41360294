/*
 * Stores boolean flags in a single preferences file named "WdTransaction". The file is opened
 * through StorageManager and cached by name. Writes go through apply(). Reads are either
 * synchronous or run on the shared I/O executor, with the result posted to the main thread.
 */
package com.jalnelix.transaction.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import com.fenvolin.lib.storage.StorageManager;
import com.jalnelix.android.lib.executor.VExecutorManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * sp管理类
 */

public class TransactionPrefs {
    /**
     * Only read and written inside the synchronized getPrefs, so concurrent first calls open the
     * file once.
     */
    private static final ArrayMap<String, SharedPreferences> prefsCache = new ArrayMap<>(1);
    private static final ExecutorService ioExecutor = VExecutorManager.INSTANCE.io();

    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences prefs = getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            // apply() changes the in-memory value at once and writes it to disk in the background.
            editor.apply();
        }
    }

    /**
     * A null context returns false, not the caller's default value.
     */
    public static boolean getBoolean(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences prefs = getPrefs(context);
            return prefs.getBoolean(key, value);
        }
        return false;
    }

    public interface ResultCallback<T> {
        void onResult(T value);
    }

    /**
     * A new Handler on the main looper delivers the value on the UI thread. A null callback is
     * skipped.
     */
    private static <T> void postToMainThread(T value, ResultCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(value);
            }
        });
    }

    private static <T> Future<T> submitTask(Callable<T> task) {
        return ioExecutor.submit(task);
    }

    /**
     * Returns null for a null context. Otherwise the Future holds the same value that is posted to
     * the callback.
     */
    public static Future<Boolean> getBooleanAsync(Context context, final String key, final boolean defaultValue, final ResultCallback<Boolean> callback) {
        if (context == null) {
            return null;
        }
        // The application context is used so the queued task does not hold on to an Activity.
        final Context appContext = context.getApplicationContext();
        return submitTask(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean value = getBoolean(appContext, key, defaultValue);
                postToMainThread(value, callback);
                return value;
            }
        });
    }

    private static SharedPreferences getPrefs(Context context) {
        return getPrefs(context, "WdTransaction");
    }

    private static synchronized SharedPreferences getPrefs(Context context, String name) {
        SharedPreferences prefs = prefsCache.get(name);
        if (prefs != null) {
            return prefs;
        }

        // The result is cached under its name, so the same instance is returned for the life of
        // the process.
        prefs = StorageManager.getInstance().getSharedPreferences(context, name,
                Context.MODE_PRIVATE,
                true);
        prefsCache.put(name, prefs);
        return prefs;
    }

}
