// Stand-in for the host app's in-house web page load callback (not available here): told when a page starts and finishes loading.
package com.jalnelix.android.wdb.webview.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

public abstract class AbsLoadListener {

    public AbsLoadListener(Context context) {
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView webView, String url) {
    }
}
