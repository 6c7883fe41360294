// Stand-in for the host app's in-house JSBridge plugin registry (not available here): hands a page's call (module, action, params) to the globally registered plugin for it.
package com.qualator.lib.wdjsbridge;

import android.content.Context;
import android.util.Log;

import com.qualator.lib.wdjsbridge.collect.CollectInfo;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * A plugin center is any object with a public {@code List get()} (static or not) returning
 * {@link CollectInfo} records; the host hands each bundle's center over with
 * {@link #addPluginCenter(Object)}. A call is handled by a new instance of the first plugin whose
 * module and identifiers match, made with the caller's Context (or with no argument).
 */
public class JSBridgeDispatcher {
    private static final String TAG = "JSBridge";
    private static final List<Object> CENTERS = new ArrayList<>();

    private JSBridgeDispatcher() {
    }

    public static synchronized void addPluginCenter(Object center) {
        if (center != null && !CENTERS.contains(center)) {
            CENTERS.add(center);
        }
    }

    /** Returns whether a globally registered plugin took the call. */
    public static boolean dispatch(Context context, String module, String action, JSONObject params, ICallback callback) {
        for (Class<?> pluginClass : pluginClasses()) {
            IPlugin plugin = newPlugin(pluginClass, context);
            if (plugin != null && plugin.module() != null && plugin.module().equals(module)
                    && plugin.identifiers() != null && plugin.identifiers().contains(action)) {
                plugin.handle(action, params == null ? new JSONObject() : params, callback);
                return true;
            }
        }
        return false;
    }

    private static synchronized List<Class<?>> pluginClasses() {
        List<Class<?>> classes = new ArrayList<>();
        for (Object center : CENTERS) {
            try {
                Object list = center.getClass().getMethod("get").invoke(center);
                if (list instanceof List) {
                    for (Object o : (List<?>) list) {
                        if (o instanceof CollectInfo) {
                            classes.add(((CollectInfo) o).getPluginClass());
                        }
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("not a plugin center: " + center.getClass().getName(), e);
            }
        }
        return classes;
    }

    private static IPlugin newPlugin(Class<?> pluginClass, Context context) {
        if (!IPlugin.class.isAssignableFrom(pluginClass)) {
            return null;
        }
        try {
            for (Constructor<?> c : pluginClass.getConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                if (types.length == 1 && types[0].isInstance(context)) {
                    return (IPlugin) c.newInstance(context);
                }
            }
            return (IPlugin) pluginClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "cannot make plugin " + pluginClass.getName(), e);
            return null;
        }
    }
}
