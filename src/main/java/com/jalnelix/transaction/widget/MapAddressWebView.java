/*
 * Web view for the map address page. Every constructor runs initWebView, which builds a JS bridge
 * with an address-edit plugin and a view-removal plugin and hands it, with long-click, load and
 * error listeners, to WDBWebCreator. On a resource or HTTP error the view hides itself and
 * detaches from its parent, freeing the space it held in the layout.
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

import transaction.jsbridge.AddressEditPlugin;
import transaction.plugins.ViewRemovePlugin;

/**
 * 加载出错时隐藏并从父布局中移除自身的WebView
 */
public class MapAddressWebView extends WDWebView {

    /**
     * Stored and returned only through setItemId and getItemId; nothing in this class reads it.
     */
    private String itemId;
    private WDBJSBridge bridge;

    public MapAddressWebView(Context context) {
        super(context);
        initWebView();
    }

    public MapAddressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public MapAddressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    private void initWebView() {

        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // The removal plugin receives this view instance, the address plugin only the view's
        // context.
        bridge = WDBJSBridge.create(this)
                .addPlugin(new AddressEditPlugin(getContext()))
                .addPlugin(new ViewRemovePlugin(this));

        WDBWebCreator.with(this)
                .setErrorListener(new MapErrorListener())
                .setLongClickCallback(new DefaultWebViewLongClickListener())
                .setJSBridge(bridge)
                .setLoadListener(new WDBLoadListener(getContext()))
                .createWDWeb();
    }

    /**
     * Only the request-based error and the HTTP error act, each by hiding and detaching the view;
     * the code-and-URL error and SSL callbacks have empty bodies.
     */
    private class MapErrorListener implements IErrorListener {

        @Override
        public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onReceivedError(WebView webview, WebResourceRequest request, WebResourceError error) {
            // Visibility is set to GONE first, so the view is hidden even when it has no parent;
            // removal then relies on the parent being a ViewGroup, as the cast requires.
            setVisibility(GONE);
            if (getParent() != null && getParent() != null) {
                ((ViewGroup) getParent()).removeView(MapAddressWebView.this);
            }
        }

        @Override
        public void onReceivedHttpError() {
            setVisibility(GONE);
            if (getParent() != null && getParent() != null) {
                ((ViewGroup) getParent()).removeView(MapAddressWebView.this);
            }
        }

        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler sslErrorHandler, SslError sslError) {
        }
    }
}
