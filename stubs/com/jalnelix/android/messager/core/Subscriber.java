// Stand-in for the host app's in-house messager subscriber entry (not available here): names a class's handler method, its route and thread mode, and calls it.
package com.jalnelix.android.messager.core;

import com.jalnelix.android.messager_annotation.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Subscriber {
    private final Class<?> subscriberClass;
    private String methodName;
    private Class[] parameterTypes;
    private String route;
    private ThreadMode threadMode = ThreadMode.POST;
    private Method method;

    private Subscriber(Class<?> subscriberClass) {
        this.subscriberClass = subscriberClass;
    }

    public static Subscriber create(Class<?> subscriberClass) {
        return new Subscriber(subscriberClass);
    }

    public Subscriber setMethodSubscriber(String methodName, Class[] parameterTypes, String route, ThreadMode threadMode) {
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.route = route;
        this.threadMode = threadMode;
        this.method = null;
        return this;
    }

    public Class<?> getSubscriberClass() {
        return subscriberClass;
    }

    public ThreadMode getThreadMode() {
        return threadMode;
    }

    /** Calls the handler (private ones too) on target with the message. */
    public void invoke(Object target, WDMessage message) throws NoSuchMethodException {
        if (method == null) {
            Method found = null;
            for (Class<?> c = subscriberClass; c != null && found == null; c = c.getSuperclass()) {
                try {
                    found = c.getDeclaredMethod(methodName, parameterTypes);
                } catch (NoSuchMethodException ignored) {
                    // look in the superclass
                }
            }
            if (found == null) {
                throw new NoSuchMethodException(subscriberClass.getName() + "." + methodName + " for " + route);
            }
            found.setAccessible(true);
            method = found;
        }
        try {
            method.invoke(target, message);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
