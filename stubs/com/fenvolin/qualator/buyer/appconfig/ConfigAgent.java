// Stand-in for the host app's in-house app config agent (not available here): reads a config value from the settings file through ConfigCenter.
package com.fenvolin.qualator.buyer.appconfig;

import com.qualator.configcenter.ConfigCenter;

public class ConfigAgent {

    /**
     * The raw setting, or null when it is missing (the caller then uses its own default).
     */
    public static String getConfigParams(String key) {
        return ConfigCenter.getInstance().getConfigSync(key, String.class);
    }
}
