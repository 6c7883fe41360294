// Stand-in for the host app's in-house log helper (not available here): the app-wide Logger, writing to android.util.Log.
package com.fenvolin.qualator.buyer.util;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;

public class LogUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger("Buyer");

    public static Logger getLogger() {
        return LOGGER;
    }
}
