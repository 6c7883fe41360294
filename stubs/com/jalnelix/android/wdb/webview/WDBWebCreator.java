// Stand-in for the host app's in-house web view setup (not available here): turns JavaScript on and wires the load and error callbacks, the long-press handler and the JSBridge into a web view.
package com.jalnelix.android.wdb.webview;

import android.graphics.Bitmap;

import com.jalnelix.android.wdb.webview.impl.AbsLoadListener;
import com.jalnelix.android.wdb.webview.impl.DefaultWebViewLongClickListener;
import com.qualator.lib.webview.WDWebView;
import com.qualator.lib.webview.external.listener.IErrorListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WDBWebCreator {
    private final WDWebView webView;
    private IErrorListener errorListener;
    private DefaultWebViewLongClickListener longClickCallback;
    private WDBJSBridge jsBridge;
    private AbsLoadListener loadListener;

    private WDBWebCreator(WDWebView webView) {
        this.webView = webView;
    }

    public static WDBWebCreator with(WDWebView webView) {
        return new WDBWebCreator(webView);
    }

    public WDBWebCreator setErrorListener(IErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public WDBWebCreator setLongClickCallback(DefaultWebViewLongClickListener longClickCallback) {
        this.longClickCallback = longClickCallback;
        return this;
    }

    public WDBWebCreator setJSBridge(WDBJSBridge jsBridge) {
        this.jsBridge = jsBridge;
        return this;
    }

    public WDBWebCreator setLoadListener(AbsLoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    /** Applies what was set. Resource and HTTP errors count only for the page itself, not its parts. */
    public WDBWebCreator createWDWeb() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (jsBridge != null) {
            jsBridge.attach();
        }
        if (longClickCallback != null) {
            webView.setOnLongClickListener(longClickCallback);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadListener != null) {
                    loadListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadListener != null) {
                    loadListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (errorListener != null) {
                    errorListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (errorListener != null && request != null && request.isForMainFrame()) {
                    errorListener.onReceivedError(view, request, error);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (errorListener != null && request != null && request.isForMainFrame()) {
                    errorListener.onReceivedHttpError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (errorListener != null) {
                    errorListener.onReceivedSslError(view, handler, error);
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });
        return this;
    }
}
