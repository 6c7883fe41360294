// Stand-in for the host app's in-house collection helper (not available here): null-safe emptiness check.
package com.fenvolin.lib.utils;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
