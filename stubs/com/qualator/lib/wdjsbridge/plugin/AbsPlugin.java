// Stand-in for the host app's in-house JSBridge plugin base (not available here): a plugin made with the Context of the page that calls it.
package com.qualator.lib.wdjsbridge.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

public abstract class AbsPlugin implements IPlugin {
    private final Context context;

    public AbsPlugin(Context context) {
        this.context = context;
    }

    /** The Activity behind the plugin's Context, or null. */
    protected Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }
}
