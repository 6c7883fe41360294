// Stand-in for the host app's in-house JSBridge plugin record (not available here): names a plugin class that a bundle registers globally.
package com.qualator.lib.wdjsbridge.collect;

public class CollectInfo {
    private final Class<?> pluginClass;

    private CollectInfo(Class<?> pluginClass) {
        this.pluginClass = pluginClass;
    }

    public static CollectInfo create(Class<?> pluginClass) {
        return new CollectInfo(pluginClass);
    }

    public Class<?> getPluginClass() {
        return pluginClass;
    }
}
