// Stand-in for the host app's in-house remote config center (not available here): reads config values from the plain settings file stubs/settings.properties.
package com.qualator.configcenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Values come from a properties file: system property {@code stubs.settings}, default
 * {@code stubs/settings.properties} (relative to the working directory). The file is read on every
 * call, so a run or test may switch it. A missing file, key or empty value gives null, and the
 * caller falls back to its own default. String.class gets the raw text; any other class gets the
 * text parsed as JSON (fastjson), null if it does not parse.
 */
public class ConfigCenter {
    private static final String TAG = "ConfigCenter";
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public <T> T getConfigSync(String key, Class<T> clazz) {
        String raw = readSettings().getProperty(key);
        if (clazz == String.class) {
            return clazz.cast(raw);
        }
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            return JSON.parseObject(raw, clazz);
        } catch (RuntimeException e) {
            Log.w(TAG, "config " + key + " is not a " + clazz.getSimpleName() + ": " + raw, e);
            return null;
        }
    }

    public <T> T getConfigSync(Context context, String key, Class<T> clazz) {
        return getConfigSync(key, clazz);
    }

    private static Properties readSettings() {
        Properties properties = new Properties();
        File file = new File(System.getProperty("stubs.settings", "stubs/settings.properties"));
        if (!file.isFile()) {
            Log.w(TAG, "no settings file " + file.getAbsolutePath());
            return properties;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + file.getAbsolutePath(), e);
        }
        return properties;
    }
}
