// Stand-in for the host app's in-house pay config helper (not available here): reads a pay config value from the settings file through ConfigCenter.
package com.fenvolin.qualator.buyer.appconfig;

import com.qualator.configcenter.ConfigCenter;

public class ConfigUtil {

    /**
     * The raw setting, or null when it is missing.
     */
    public static String getConfigPay(String key) {
        return ConfigCenter.getInstance().getConfigSync(key, String.class);
    }
}
