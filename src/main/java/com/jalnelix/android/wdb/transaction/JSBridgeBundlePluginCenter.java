/*
 * Keeps one static list of plugin descriptors, seeded once at class load from three plugin
 * classes; get returns that same list object, so anything added through put later is visible to
 * every caller.
 */
package com.jalnelix.android.wdb.transaction;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class JSBridgeBundlePluginCenter {
    
        private static final List PLUGINS = new ArrayList<>();
    
        static {
                put(com.qualator.lib.wdjsbridge.collect.CollectInfo.create(transaction.plugins.InvoiceInfoPlugin.class));
                put(com.qualator.lib.wdjsbridge.collect.CollectInfo.create(transaction.jsbridge.CartRefreshPlugin.class));
                put(com.qualator.lib.wdjsbridge.collect.CollectInfo.create(transaction.jsbridge.AddressEditPlugin.class));
        }
    
        public static List get() {
            return PLUGINS;
        }
    
        /**
         * Appends without any null or duplicate check, so the same descriptor can end up in the
         * list twice.
         */
        public static void put(com.qualator.lib.wdjsbridge.collect.CollectInfo pluginsInfo) {
            PLUGINS.add(pluginsInfo);
        }
    
}
