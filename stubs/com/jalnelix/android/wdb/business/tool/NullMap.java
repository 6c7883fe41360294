// Stand-in for the host app's in-house map (not available here): a HashMap that drops entries with a null key or value.
package com.jalnelix.android.wdb.business.tool;

import java.util.HashMap;

public class NullMap<K, V> extends HashMap<K, V> {

    public NullMap() {
        super();
    }

    public NullMap(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            return null;
        }
        return super.put(key, value);
    }
}
