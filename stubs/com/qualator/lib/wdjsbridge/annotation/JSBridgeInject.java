// Stand-in for the host app's in-house JSBridge annotation (not available here): marks a plugin that the bundle's plugin center registers globally.
package com.qualator.lib.wdjsbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JSBridgeInject {
}
