// Stand-in for the host app's in-house messager subscription annotation (not available here): marks a handler for a route; the bundle's subscriber center lists the handlers.
package com.jalnelix.android.messager_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WDSubscribe {
    String route();

    ThreadMode thread() default ThreadMode.POST;
}
