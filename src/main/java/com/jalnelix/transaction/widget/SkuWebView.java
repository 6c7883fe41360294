/*
 * Web view for SKU content with a transparent background and no scrollbars, set up by init from
 * every constructor. init builds a JS bridge carrying a cart-promotion refresh plugin and a close
 * plugin. It then hands the bridge, together with error, long-click and load listeners, to
 * WDBWebCreator before createWDWeb. On a main-frame error or an HTTP error, SkuErrorListener takes
 * the view out of its parent.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.jalnelix.android.wdb.webview.WDBJSBridge;
import com.jalnelix.android.wdb.webview.WDBWebCreator;
import com.jalnelix.android.wdb.webview.impl.DefaultWebViewLongClickListener;
import com.jalnelix.android.wdb.webview.impl.WDBLoadListener;
import com.qualator.lib.webview.WDWebView;
import com.qualator.lib.webview.external.listener.IErrorListener;

import transaction.plugins.CartPromotionRefreshPlugin;
import transaction.plugins.SkuWebViewClosePlugin;

public class SkuWebView extends WDWebView {

    public SkuWebView(Context context) {
        super(context);
        init();
    }

    public SkuWebView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    public SkuWebView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // The bridge is built before the creator chain so that setJSBridge receives it; it is also
        // kept in mJSBridge for the life of the view.
        mJSBridge = WDBJSBridge.create(this)
                .addPlugin(new CartPromotionRefreshPlugin(this))
                .addPlugin(new SkuWebViewClosePlugin(this));

        WDBWebCreator.with(this)
                .setErrorListener(new SkuErrorListener())
                .setLongClickCallback(new DefaultWebViewLongClickListener())
                .setJSBridge(mJSBridge)
                .setLoadListener(new WDBLoadListener(getContext()))
                .createWDWeb();
    }

    /**
     * On a main-frame load error or an HTTP error the view detaches itself from its parent and hides, so a
     * failed page leaves no blank area. The SSL callback and the legacy error callback do nothing.
     */
    private class SkuErrorListener implements IErrorListener {

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // A null request is treated like a main-frame error, while a failed sub-resource such
            // as an image is ignored and the page stays up.
            if (webResourceRequest != null && !webResourceRequest.isForMainFrame()) {
                return;
            }
            // Removing the view from its parent frees its layout space; setting it to GONE also
            // hides it when it has no ViewGroup parent.
            if (getParent() != null && getParent() instanceof ViewGroup) {
                ((ViewGroup)getParent()).removeView(SkuWebView.this);
            }
            setVisibility(GONE);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

        }

        @Override
        public void onReceivedHttpError() {
            // No request details are available in this callback, so every HTTP error removes the
            // view.
            if (getParent() != null && getParent() instanceof ViewGroup) {
                ((ViewGroup)getParent()).removeView(SkuWebView.this);
            }
            setVisibility(GONE);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {

        }
    }

    private WDBJSBridge mJSBridge;
}
