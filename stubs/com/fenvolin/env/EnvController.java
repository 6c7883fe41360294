// Stand-in for the host app's in-house environment switch (not available here): the server environment named by the setting `env` (Daily, Pre, OnLine), OnLine by default.
package com.fenvolin.env;

import com.qualator.configcenter.ConfigCenter;

public class EnvController {

    public enum Env {
        Daily, Pre, OnLine
    }

    private static final EnvController INSTANCE = new EnvController();

    public static EnvController getInstance() {
        return INSTANCE;
    }

    /**
     * Read from the settings on each call; a missing or unknown name gives OnLine.
     */
    public Env getCurrentEnv() {
        String name = ConfigCenter.getInstance().getConfigSync("env", String.class);
        for (Env env : Env.values()) {
            if (env.name().equalsIgnoreCase(name == null ? "" : name.trim())) {
                return env;
            }
        }
        return Env.OnLine;
    }
}
