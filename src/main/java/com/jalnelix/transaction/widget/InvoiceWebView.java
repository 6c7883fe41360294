/*
 * Web view for invoice pages that wires a JS bridge with a close plugin and an invoice-info plugin
 * and registers its own error listener. Every constructor runs initWebView, which builds the
 * bridge before handing it to WDBWebCreator together with long-click and load listeners. When a
 * resource error or an HTTP error is reported, close finishes the hosting Activity.
 */
package com.jalnelix.transaction.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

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

import transaction.plugins.InvoiceInfoPlugin;
import transaction.plugins.InvoiceWebViewClosePlugin;

/**
 * 加载出错时关闭所在Activity的WebView
 */
public class InvoiceWebView extends WDWebView {

    private WDBJSBridge bridge;

    public InvoiceWebView(Context context) {
        super(context);
        initWebView();
    }

    public InvoiceWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public InvoiceWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    private void initWebView(){

        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // The bridge is built first because setJSBridge below takes the finished instance; the
        // close plugin receives this view.
        bridge = WDBJSBridge.create(this)
                .addPlugin(new InvoiceWebViewClosePlugin(this))
                .addPlugin(new InvoiceInfoPlugin());

        WDBWebCreator.with(this)
                .setErrorListener(new InvoiceErrorListener())
                .setLongClickCallback(new DefaultWebViewLongClickListener())
                .setJSBridge(bridge)
                .setLoadListener(new WDBLoadListener(getContext()))
                .createWDWeb();
    }

    /**
     * Finishes the hosting Activity only when the view's context is an Activity; with any other
     * context, such as a wrapped one, nothing happens.
     */
    public void close(){
        Context context = getContext();
        if(context!= null && context instanceof  Activity){
            ((Activity) context).finish();
        }
    }

    /**
     * Only the request-based error callback and the HTTP error callback act, both by calling
     * close; the code-and-URL error callback and the SSL callback have empty bodies.
     */
    private class InvoiceErrorListener implements IErrorListener{

        @Override
        public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onReceivedError(WebView webview, WebResourceRequest request, WebResourceError error) {
            close();
        }

        @Override
        public void onReceivedHttpError() {
            close();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

        }
    }
}
