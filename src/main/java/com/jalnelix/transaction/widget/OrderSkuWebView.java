/*
 * Sets up a transparent web view with no scrollbars for an order SKU page and hides and detaches
 * itself when a resource or HTTP load error is reported. Every constructor calls initWebView, so
 * the bridge plugins and the error listener are in place before any caller touches the view.
 * itemId is a plain value that outside callers set and read.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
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
import transaction.plugins.OrderConfirmRefreshPlugin;
import transaction.plugins.ViewRemovePlugin;

public class OrderSkuWebView extends WDWebView {

    private WDBJSBridge jsBridge;
    private String itemId;

    public OrderSkuWebView(Context context) {
        super(context);
        initWebView();
    }

    public OrderSkuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public OrderSkuWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * Only stored here; nothing in this class reads itemId itself.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * A background color of 0 is fully transparent ARGB, so the host layout shows through until
     * the page paints.
     */
    private void initWebView() {
        // 设置webview背景色
        this.setBackgroundColor(0);
        // 设置水平滚动条
        this.setHorizontalScrollBarEnabled(false);
        // 设置垂直滚动条
        this.setVerticalScrollBarEnabled(false);
        // The bridge is built first because it is handed to WDBWebCreator below through
        // setJSBridge; both plugins get this view so page calls can act on it.
        jsBridge = WDBJSBridge.create(this)
                .addPlugin(new OrderConfirmRefreshPlugin(this))
                .addPlugin(new ViewRemovePlugin(this));
        // Joins the error listener, long-click handler, bridge and load listener into one setup
        // call, and createWDWeb ends that chain.
        WDBWebCreator.with(this)
                .setErrorListener(new OrderSkuErrorListener())
                .setLongClickCallback(new DefaultWebViewLongClickListener())
                .setJSBridge(jsBridge)
                .setLoadListener(new WDBLoadListener(getContext()))
                .createWDWeb();
    }

    /**
     * A non-static inner class, so its callbacks can call this view's setVisibility and getParent
     * directly.
     */
    private class OrderSkuErrorListener implements IErrorListener {

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // Hiding first makes the view stop drawing even if it has no parent to be removed
            // from.
            setVisibility(GONE);
            // Removing itself from the parent frees its place in the layout; after removal
            // getParent returns null, so a later error only hides it again.
            if (getParent() != null && getParent() != null) {
                ((ViewGroup) getParent()).removeView(OrderSkuWebView.this);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {

        }

        @Override
        public void onReceivedHttpError() {
            // Handled the same way as a resource error: hidden, then detached if it still has a
            // parent.
            setVisibility(GONE);
            if (getParent() != null && getParent() != null) {
                ((ViewGroup) getParent()).removeView(OrderSkuWebView.this);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        }
    }
}
