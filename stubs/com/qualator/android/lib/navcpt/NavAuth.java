// Stand-in for the host app's in-house navigation annotation (not available here): marks a screen that needs a signed-in user.
package com.qualator.android.lib.navcpt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NavAuth {
}
