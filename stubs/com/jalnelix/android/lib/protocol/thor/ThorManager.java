// Stand-in for the host app's in-house Thor server client (not available here): services are proxies that log each request and answer from <thor.dir>/<scope>/<name>.json.
package com.jalnelix.android.lib.protocol.thor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers come from files: {@code <dir>/<scope>/<name>.json} is parsed with fastjson into the
 * callback's type argument and handed to onSuccess on the main looper. A file
 * {@code <dir>/<scope>/<name>.error.json} ({"code":..,"description":..,"data":..}) takes precedence
 * and reaches onFailure; with neither file onFailure gets a network error. {@code <dir>} is the
 * system property {@code thor.dir} (default {@code stubs/thor}). Each request is logged under tag
 * {@code Thor} as {@code <scope>/<name>/<version> <request as JSON>}.
 */
public class ThorManager {
    public static final String TAG = "Thor";

    private static final ThorManager INSTANCE = new ThorManager();

    public static ThorManager getInstance() {
        return INSTANCE;
    }

    /** The API host; system property {@code thor.host}, by default a name that resolves nowhere. */
    public String getThorHost() {
        return System.getProperty("thor.host", "thor.invalid");
    }

    /** The client context sent along with a request to the given API. */
    public Map getContextParam(boolean withClientInfo, String scope, String name, String version) {
        Map<String, String> params = new HashMap<>();
        params.put("scope", scope);
        params.put("api", name);
        params.put("version", version);
        if (withClientInfo) {
            params.put("platform", "android");
            params.put("os", Build.VERSION.RELEASE);
        }
        return params;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "ThorService[" + service.getName() + "]";
                    }
                }
                ThorApi api = method.getAnnotation(ThorApi.class);
                if (api == null) {
                    throw new UnsupportedOperationException("no @ThorApi on " + method);
                }
                call(api, method, args == null ? new Object[0] : args);
                return null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void call(ThorApi api, Method method, Object[] args) {
        int callbackIndex = -1;
        List<Object> request = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (ThorCallback.class.isAssignableFrom(method.getParameterTypes()[i])) {
                callbackIndex = i;
            } else {
                request.add(args[i]);
            }
        }
        Object body = request.isEmpty() ? null : request.size() == 1 ? request.get(0) : request;
        Log.i(TAG, api.scope() + "/" + api.name() + "/" + api.version() + " " + JSON.toJSONString(body));
        if (callbackIndex < 0 || args[callbackIndex] == null) {
            return;
        }
        final ThorCallback<Object> callback = (ThorCallback<Object>) args[callbackIndex];
        Object result = null;
        ThorException error = null;
        String dir = System.getProperty("thor.dir", "stubs/thor");
        File answer = new File(dir, api.scope() + "/" + api.name() + ".json");
        File errorAnswer = new File(dir, api.scope() + "/" + api.name() + ".error.json");
        try {
            if (errorAnswer.isFile()) {
                JSONObject e = JSON.parseObject(read(errorAnswer));
                error = new ThorException(e.getIntValue("code"), e.getString("description"), e.get("data"), false);
            } else if (!answer.isFile()) {
                error = new ThorException(-1, "no answer at " + answer.getPath(), null, true);
            } else {
                Type type = answerType(callback, method, callbackIndex);
                String text = read(answer);
                if (type == Void.class) {
                    result = null;
                } else if (type == null) {
                    result = JSON.parse(text);
                } else {
                    result = JSON.parseObject(text, type);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "unreadable answer for " + api.scope() + "/" + api.name(), e);
            error = new ThorException(-2, "unreadable answer: " + e.getMessage(), null, false);
        }
        final Object finalResult = result;
        final ThorException finalError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (finalError != null) {
                    callback.onFailure(finalError);
                } else {
                    callback.onSuccess(new ThorStatus(), finalResult);
                }
            }
        });
    }

    private static String read(File file) throws java.io.IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The callback's type argument, else the one the service method declares, else null. */
    private static Type answerType(Object callback, Method method, int callbackIndex) {
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> supers = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            supers.add(c.getGenericSuperclass());
            for (Type t : supers) {
                Type arg = concreteArgument(t);
                if (arg != null) {
                    return arg;
                }
            }
        }
        return concreteArgument(method.getGenericParameterTypes()[callbackIndex]);
    }

    private static Type concreteArgument(Type t) {
        if (!(t instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType p = (ParameterizedType) t;
        if (p.getRawType() != ThorCallback.class && p.getRawType() != ThorLifecycleCallback.class) {
            return null;
        }
        Type arg = p.getActualTypeArguments()[0];
        return arg instanceof TypeVariable || arg instanceof WildcardType ? null : arg;
    }
}
