// Stand-in for the host app's in-house thread instrumentation (not available here): makes a plain HandlerThread.
package com.jalnelix.android.lib.instrument.thread;

import android.os.HandlerThread;

public class ShadowHandlerThread extends HandlerThread {

    private ShadowHandlerThread(String name) {
        super(name);
    }

    /**
     * creator names the class that asks for the thread; the plain thread only takes the name.
     */
    public static HandlerThread newHandlerThread(String name, String creator) {
        return new ShadowHandlerThread(name);
    }
}
