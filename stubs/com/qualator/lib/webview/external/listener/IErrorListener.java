// Stand-in for the host app's in-house web view error callback (not available here): load, HTTP and SSL errors of a page.
package com.qualator.lib.webview.external.listener;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

public interface IErrorListener {
    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error);

    void onReceivedHttpError();

    void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);
}
