// Stand-in for the host app's in-house messager (not available here): delivers posted messages to registered instances through the handlers a bundle's subscriber center lists.
package com.jalnelix.android.messager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalnelix.android.messager.core.Subscriber;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A subscriber center is any object with a public {@code List get(String route)} (static or not)
 * returning the {@link Subscriber} entries for a route, in order; the host hands each bundle's
 * center over with {@link #addSubscriberCenter(Object)}. Registered instances are held weakly.
 */
public class WDMessager {
    private static final String TAG = "WDMessager";
    private static final WDMessager INSTANCE = new WDMessager();

    private final List<Object> centers = new ArrayList<>();
    private final List<WeakReference<Object>> registered = new ArrayList<>();

    public static WDMessager getInstance() {
        return INSTANCE;
    }

    /**
     * A bundle hands its center over at each application start; a new start (as each test makes) replaces
     * the center of the earlier one and begins with none of its subscribers.
     */
    public synchronized void addSubscriberCenter(Object center) {
        if (center == null) {
            return;
        }
        for (Iterator<Object> it = centers.iterator(); it.hasNext(); ) {
            if (it.next().getClass() == center.getClass()) {
                it.remove();
                registered.clear();
            }
        }
        centers.add(center);
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        for (Iterator<WeakReference<Object>> it = registered.iterator(); it.hasNext(); ) {
            Object o = it.next().get();
            if (o == null) {
                it.remove();
            } else if (o == subscriber) {
                return;
            }
        }
        registered.add(new WeakReference<>(subscriber));
    }

    public synchronized void unregister(Object subscriber) {
        for (Iterator<WeakReference<Object>> it = registered.iterator(); it.hasNext(); ) {
            Object o = it.next().get();
            if (o == null || o == subscriber) {
                it.remove();
            }
        }
    }

    public void post(String route) {
        post(new WDMessage(route, null, null));
    }

    public void post(String route, Object value) {
        post(new WDMessage(route, value, null));
    }

    public void post(final WDMessage message) {
        if (message == null || message.getRoute() == null) {
            return;
        }
        List<Subscriber> subscribers = new ArrayList<>();
        List<Object> instances = new ArrayList<>();
        synchronized (this) {
            for (Object center : centers) {
                subscribers.addAll(subscribersOf(center, message.getRoute()));
            }
            for (WeakReference<Object> ref : registered) {
                Object o = ref.get();
                if (o != null) {
                    instances.add(o);
                }
            }
        }
        for (final Subscriber subscriber : subscribers) {
            for (final Object instance : instances) {
                if (!subscriber.getSubscriberClass().isInstance(instance)) {
                    continue;
                }
                if (subscriber.getThreadMode() == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(subscriber, instance, message);
                        }
                    });
                } else {
                    deliver(subscriber, instance, message);
                }
            }
        }
    }

    private static void deliver(Subscriber subscriber, Object instance, WDMessage message) {
        try {
            subscriber.invoke(instance, message);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "no handler " + e.getMessage());
        }
    }

    private static List<Subscriber> subscribersOf(Object center, String route) {
        List<Subscriber> result = new ArrayList<>();
        try {
            Method get = center.getClass().getMethod("get", String.class);
            Object list = get.invoke(center, route);
            if (list instanceof List) {
                for (Object o : (List<?>) list) {
                    if (o instanceof Subscriber) {
                        result.add((Subscriber) o);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a subscriber center: " + center.getClass().getName(), e);
        }
        return result;
    }
}
