/*
 * Sets up a transparent web view with no scrollbars, registers a view-hide bridge plugin, and
 * hides itself on resource or HTTP load errors while staying attached to its parent. A SKU-confirm
 * plugin is added later through setOnSkuConfirmListener. That relies on jsBridge having been built
 * in initWebView, which every constructor calls.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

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

import transaction.plugins.SkuConfirmPlugin;
import transaction.plugins.ViewHidePlugin;

/**
 * 赠品 WebView
 */
public class PresentDialogSkuWebView extends WDWebView {

    /**
     * Kept as a field because setOnSkuConfirmListener adds to this bridge after construction.
     */
    private WDBJSBridge jsBridge;

    public PresentDialogSkuWebView(Context context) {
        super(context);
        initWebView();
    }

    public PresentDialogSkuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public PresentDialogSkuWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    private void initWebView() {
        // 设置webview背景色
        this.setBackgroundColor(0);
        // 设置水平滚动条
        this.setHorizontalScrollBarEnabled(false);
        // 设置垂直滚动条
        this.setVerticalScrollBarEnabled(false);
        // Only the hide plugin is registered at construction; the confirm plugin needs a listener,
        // so it waits for setOnSkuConfirmListener.
        jsBridge = WDBJSBridge.create(this)
                .addPlugin(new ViewHidePlugin(this));

        WDBWebCreator.with(this)
                .setErrorListener(new PresentDialogErrorListener())
                .setLongClickCallback(new DefaultWebViewLongClickListener())
                .setJSBridge(jsBridge)
                .setLoadListener(new WDBLoadListener(getContext()))
                .createWDWeb();
    }

    /**
     * Each call creates a new SkuConfirmPlugin around the given listener and passes it to the
     * bridge's addPlugin.
     */
    public void setOnSkuConfirmListener(SkuConfirmPlugin.SkuConfirmListener listener) {
        jsBridge.addPlugin(new SkuConfirmPlugin(this, listener));
    }

    private class PresentDialogErrorListener implements IErrorListener {

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // Only logs under the tag "webviewError"; the view stays visible.
            Log.e("webviewError", "");
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // Unlike a detaching error handler, this only sets GONE. The view stays in its parent
            // but takes no layout space.
            setVisibility(GONE);
        }

        @Override
        public void onReceivedHttpError() {
            setVisibility(GONE);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Only logs under the tag "webviewError"; visibility is left unchanged.
            Log.e("webviewError", "");

        }
    }
}
