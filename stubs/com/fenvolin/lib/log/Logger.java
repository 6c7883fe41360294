// Stand-in for the host app's in-house logger (not available here): a named logger; LoggerFactory's one writes to android.util.Log.
package com.fenvolin.lib.log;

public interface Logger {

    void e(String msg, Throwable t);

    void w(String msg, Throwable t);

    void w(String msg);

    void i(String msg);
}
