/*
 * Stores and reads string, int, long, boolean and string-list values in SharedPreferences files;
 * the list values are kept as JSON array text under one key. Methods with an spname argument use
 * that named file, and the others use the default file "WdTransaction". Every method gets its
 * SharedPreferences through one synchronized cache keyed by file name, so each name is opened at
 * most once per process. Each async load variant runs the matching synchronous load on one shared
 * background thread, posts the value to the main thread for the callback, and also returns it
 * through a Future.
 */
package com.jalnelix.transaction.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.fenvolin.lib.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;

public class SharePreUtils {
    /**
     * Cache of opened preferences keyed by file name, filled lazily by getSharedPreferences; it
     * starts with capacity 1 because most calls use the default file.
     */
    private static final ArrayMap<String, SharedPreferences> sPreferencesArrayMap = new ArrayMap<String, SharedPreferences>(1);
    /**
     * A single worker thread, so queued async loads run one at a time, in the order they were
     * submitted.
     */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    /**
     * Callback that receives an async load result on the main thread.
     */
    public static interface Action<T>{
        void call(T value);
    }

    /**
     * Skips posting entirely when no callback is given, so async loads also work as plain
     * Future-returning calls.
     */
    private static <T> void postResult(final T result, final Action<T> action){
        if(action != null){
            // The handler is bound to the main looper, so action.call runs on the UI thread even
            // though the value was read on the POOL thread.
            Handler  handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    action.call(result);
                }
            });
        }

    }
    /**
     * Queues the read on POOL; the Future completes after the callback has been posted, not after
     * it has run.
     */
    private static <T> Future<T> loadValue(Callable<T> callable){
        return POOL.submit(callable);
    }

    public static void saveString(Context ctx, String name, String value) {
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(name, value);
            // apply() updates the in-memory values at once and writes to disk later; the method
            // does not report whether the write succeeded.
            editor.apply();
        }
    }

    public static void saveString(Context ctx, String spname, String name, String value) {
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx, spname);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(name, value);
            editor.apply();
        }
    }

    /**
     * A missing key and a null context both give "", so callers cannot tell an absent value from a
     * stored empty string.
     */
    public static String loadString(Context ctx, String key) {
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx);
            return sp.getString(key, "");
        }
        return "";
    }

    public static String loadString(Context ctx, String spname, String key) {
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx, spname);
            return sp.getString(key, "");
        }
        return "";
    }

    /**
     * Returns null without queueing anything when context is null, despite the annotation;
     * otherwise the callback and the Future get the same value.
     */
    public static Future<String> loadString(@NonNull Context context, @NonNull final String key, final  Action<String> action){
        if(context == null){
            return null;
        }
        // Only the application context is captured by the queued task, so a caller's shorter-lived
        // context is not held while the read waits.
        final Context mContext = context.getApplicationContext();
        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() {
                String result = loadString(mContext, key);
                SharePreUtils.postResult(result, action);
                return result;
            }
        };
        return loadValue(callable);
    }

    public static Future<String> loadString(@NonNull final Context context, @NonNull final String spname, @NonNull final String key, final Action<String> action){
        if(context == null){
            return null;
        }
        final Context mContext = context.getApplicationContext();
        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() {
                String result = loadString(mContext, spname, key);
                SharePreUtils.postResult(result, action);
                return result;
            }
        };
        return loadValue(callable);
    }

    public static void saveInt(Context ctx, String name, int value) {
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(name, value);
            editor.apply();
        }
    }

    public static void saveInt(Context ctx, String spname, String name, int value) {
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx, spname);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(name, value);
            editor.apply();
        }
    }

    /**
     * Missing key or null context gives 0.
     */
    public static int loadInt(Context ctx, String name) {
        int result = 0;
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx);
            result = sp.getInt(name, 0);
        }
        return result;
    }

    public static int loadInt(Context ctx, String spname, String name) {
        int result = 0;
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx, spname);
            result = sp.getInt(name, 0);
        }
        return result;
    }

    /**
     * With a null context this returns 0, not defaultValue, because result starts at 0 and is only
     * replaced inside the branch.
     */
    public static int loadInt(Context ctx, String name, int defaultValue) {
        int result = 0;
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx);
            result = sp.getInt(name, defaultValue);
        }
        return result;
    }

    /**
     * This variant and the next return null when action is null (not when context is null), so a
     * Future is only queued when a callback is supplied.
     */
    public static Future<Integer> loadInt(@NonNull Context context, @NonNull final String key, final Action<Integer> action){
        if(action == null){
            return null;
        }
        final Context mContext = context.getApplicationContext();
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() {
                int result = loadInt(mContext, key);
                SharePreUtils.postResult(result, action);
                return result;
            }
        };
        return loadValue(callable);
    }
    public static Future<Integer> loadInt(@NonNull final Context context, @NonNull final String spname,@NonNull final String key, final Action<Integer> action){
        if(action == null){
            return null;
        }
        final Context mContext = context.getApplicationContext();
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() {
                int result = loadInt(mContext, spname, key);
                SharePreUtils.postResult(result, action);
                return result;
            }
        };
        return loadValue(callable);
    }

    public static void saveLong(Context ctx, String name, long value) {
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(name, value);
            editor.apply();
        }
    }

    public static void saveLong(Context ctx, String spname, String name, long value) {
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx, spname);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(name, value);
            editor.apply();
        }
    }

    /**
     * Missing key or null context gives 0.
     */
    public static long loadLong(Context ctx, String name) {
        long result = 0l;
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx);
            result = sp.getLong(name, 0l);
        }
        return result;
    }

    public static long loadLong(Context ctx, String spname, String name) {
        long result = 0l;
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx, spname);
            result = sp.getLong(name, 0l);
        }
        return result;
    }

    public static Future<Long> loadLong(@NonNull Context context, @NonNull final String key, final Action<Long> action){
        if(context == null){
            return null;
        }
        final Context mContext = context.getApplicationContext();
        Callable<Long> callable = new Callable<Long>() {
            @Override
            public Long call() {
                long result = loadLong(mContext, key);
                SharePreUtils.postResult(result, action);
                return result;
            }
        };
        return loadValue(callable);
    }

    public static Future<Long> loadLong(@NonNull final Context context, @NonNull final String spname,@NonNull final String key, final Action<Long> action){
        if(context == null){
            return null;
        }
        final Context mContext = context.getApplicationContext();
        Callable<Long> callable = new Callable<Long>() {
            @Override
            public Long call() {
                long result = loadLong(mContext, spname, key);
                SharePreUtils.postResult(result, action);
                return result;
            }
        };
        return loadValue(callable);
    }

    public static void saveBoolean(Context ctx, String name, boolean value) {
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(name, value);
            editor.apply();
        }
    }

    public static void saveBoolean(Context ctx, String spname, String name, boolean value) {
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx, spname);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(name, value);
            editor.apply();
        }
    }

    /**
     * With a null context this returns false regardless of defaultvalue; defaultvalue only applies
     * to a missing key.
     */
    public static boolean loadBoolean(Context ctx, String name, boolean defaultvalue) {
        boolean result = false;
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx);
            result = sp.getBoolean(name, defaultvalue);
        }
        return result;
    }

    public static boolean loadBoolean(Context ctx, String spname, String name, boolean defaultvalue) {
        boolean result = false;
        if (ctx != null) {
            SharedPreferences sp = getSharedPreferences(ctx, spname);
            result = sp.getBoolean(name, defaultvalue);
        }
        return result;
    }

    public static Future<Boolean> loadBoolean(@NonNull Context context, @NonNull final String key, final boolean defaultvalue, final Action<Boolean> action){
        if(context == null){
            return null;
        }
        final Context mContext = context.getApplicationContext();
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean result = loadBoolean(mContext, key, defaultvalue);
                SharePreUtils.postResult(result, action);
                return result;
            }
        };
        return loadValue(callable);
    }

    public static Future<Boolean> loadBoolean(@NonNull final Context context, @NonNull final String spname, @NonNull final String key, final boolean defaultvalue, final Action<Boolean> action){
        if(context == null){
            return null;
        }
        final Context mContext = context.getApplicationContext();
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean result = loadBoolean(mContext, spname, key, defaultvalue);
                SharePreUtils.postResult(result, action);
                return result;
            }
        };
        return loadValue(callable);
    }

    /**
     * Removes the key from the default file only; named files need the spname overload.
     */
    public static void clearValue(Context context, String key) {
        if (context != null) {
            SharedPreferences sp = getSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public static void clearValue(Context context, String spname, String key) {
        if (context != null) {
            SharedPreferences sp = getSharedPreferences(context, spname);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Reads a list stored by saveStrings or addString, e.g. the stored text ["a","b"] gives the
     * list [a, b]; a missing, empty or unparsable value gives a new empty list.
     */
    public static List<String> getStrings(Context context, String name) {
        List<String> list;
        if (context != null) {
            try {
                SharedPreferences sp = getSharedPreferences(context);
                String str = sp.getString(name, null);
                // An empty stored string is treated like a missing key instead of being passed to
                // the JSONArray parser.
                if (!TextUtils.isEmpty(str)) {
                    JSONArray array = new JSONArray(str);
                    list = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                    return list;
                }
            } catch (Exception e) {
                // Any parse failure is printed and falls through to the empty list below.
                e.printStackTrace();
            }
        }
        return new ArrayList<>(0);
    }

    /**
     * Appends one value to the JSON list under name, creating the list when absent; duplicates are
     * kept, so adding "a" twice stores ["a","a"].
     */
    public static void addString(Context context, String name, String value) {
        try {
            if (context != null) {
                SharedPreferences sp = getSharedPreferences(context);
                String str = sp.getString(name, null);
                JSONArray array;
                if (!TextUtils.isEmpty(str)) {
                    array = new JSONArray(str);
                } else {
                    array = new JSONArray();
                }
                // The whole array is re-serialized and written back, so each add rewrites the full
                // list.
                array.put(value);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(name, array.toString());
                editor.apply();
            }
        } catch (Exception e) {
            // If the stored text is not a JSON array, the exception is printed and nothing is
            // written, leaving the old value in place.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole list; a null values array stores the text of an empty JSON array rather
     * than removing the key.
     */
    public static void saveStrings(Context context, String name, String[] values) {
        if (context != null) {
            try {
                SharedPreferences sp = getSharedPreferences(context);
                JSONArray array = new JSONArray();
                if (values != null) {
                    for (String value : values) {
                        array.put(value);
                    }
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(name, array.toString());
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every entry equal to value, not just the first, e.g. removing "a" from ["a","b","a"]
     * stores ["b"]; a missing or empty list is left untouched.
     */
    public static void removeString(Context context, String name, String value) {
        if (context != null) {
            try {
                SharedPreferences sp = getSharedPreferences(context);
                String str = sp.getString(name, null);
                if (!TextUtils.isEmpty(str)) {
                    JSONArray array = new JSONArray(str);
                    JSONArray array2 = new JSONArray();
                    for (int i = 0; i < array.length(); i++) {
                        String v = array.getString(i);
                        // TextUtils.equals treats two nulls as equal, so a null value removes null
                        // entries.
                        if (!TextUtils.equals(value, v)) {
                            array2.put(v);
                        }
                    }
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(name, array2.toString());
                    editor.apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every overload without spname goes through here, so they all share the "WdTransaction" file.
     */
    private static SharedPreferences getSharedPreferences(Context mContext) {
        return getSharedPreferences(mContext, "WdTransaction");
    }

    /**
     * Synchronized because it is called both from caller threads and from the POOL thread, and the
     * ArrayMap itself is not thread-safe.
     */
    private static synchronized SharedPreferences getSharedPreferences( Context mContext, String spname) {
        SharedPreferences result = sPreferencesArrayMap.get(spname);
        if(result == null) {
            // The file is opened in MODE_PRIVATE through StorageManager and then cached, so later
            // calls reuse the same instance.
            result = StorageManager.getInstance().getSharedPreferences(mContext, spname, Context.MODE_PRIVATE, true);
            sPreferencesArrayMap.put(spname, result);
        }
        return result;
    }


}
