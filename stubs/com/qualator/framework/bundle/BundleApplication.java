// Stand-in for the host app's in-house bundle framework application (not available here): at start makes the Application global, starts the image library and hands the bundle's JSBridge and messager centers over.
package com.qualator.framework.bundle;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenvolin.Globals;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.transaction.JSBridgeBundlePluginCenter;
import com.jalnelix.android.wdb.transaction.MessagerBundleSubscriberCenter;
import com.qualator.lib.wdjsbridge.JSBridgeDispatcher;

public class BundleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Globals.setApplication(this);
        // fresco with its Java decoders only: the native ones can't load here
        Fresco.initialize(this, null, null, false);
        JSBridgeDispatcher.addPluginCenter(new JSBridgeBundlePluginCenter());
        WDMessager.getInstance().addSubscriberCenter(new MessagerBundleSubscriberCenter());
    }
}
