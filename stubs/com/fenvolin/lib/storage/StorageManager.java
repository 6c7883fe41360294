// Stand-in for the host app's in-house storage manager (not available here): hands out the platform SharedPreferences file of the given name.
package com.fenvolin.lib.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    /**
     * The last flag is the host's own storage option; the platform file needs none, so it is
     * not used here.
     */
    public SharedPreferences getSharedPreferences(Context context, String name, int mode, boolean flag) {
        return context.getSharedPreferences(name, mode);
    }
}
