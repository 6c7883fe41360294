// Stand-in for the host app's in-house thread instrumentation (not available here): names a thread and hands it back.
package com.jalnelix.android.lib.instrument.thread;

public class ShadowThread extends Thread {

    public static Thread setThreadName(Thread thread, String name) {
        thread.setName(name);
        return thread;
    }
}
