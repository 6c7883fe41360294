// Stand-in for the host app's in-house popup-link loader (not available here): its delegate opens the link through Nav.
package com.jalnelix.android.lib.sybeza;

import android.app.Activity;
import android.util.Log;

import com.fenvolin.nav.Nav;

public class SybeZa {
    public static final SybeZa INSTANCE = new SybeZa();

    public interface Delegate {
        void load(Activity activity, String url);
    }

    private final Delegate delegate = new Delegate() {
        @Override
        public void load(Activity activity, String url) {
            Log.i("SybeZa", "load " + url);
            Nav.from(activity).toUri(url);
        }
    };

    public Delegate getDelegate() {
        return delegate;
    }
}
