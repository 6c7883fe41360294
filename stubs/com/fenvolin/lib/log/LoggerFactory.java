// Stand-in for the host app's in-house logger factory (not available here): gives a Logger that writes to android.util.Log under the given tag.
package com.fenvolin.lib.log;

import android.util.Log;

public class LoggerFactory {

    public static Logger getLogger(final String tag) {
        return new Logger() {
            @Override
            public void e(String msg, Throwable t) {
                Log.e(tag, String.valueOf(msg), t);
            }

            @Override
            public void w(String msg, Throwable t) {
                Log.w(tag, String.valueOf(msg), t);
            }

            @Override
            public void w(String msg) {
                Log.w(tag, String.valueOf(msg));
            }

            @Override
            public void i(String msg) {
                Log.i(tag, String.valueOf(msg));
            }
        };
    }
}
