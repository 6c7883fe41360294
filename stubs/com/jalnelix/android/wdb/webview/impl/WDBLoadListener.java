// Stand-in for the host app's in-house default page load callback (not available here): logs page starts and finishes.
package com.jalnelix.android.wdb.webview.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;

public class WDBLoadListener extends AbsLoadListener {

    public WDBLoadListener(Context context) {
        super(context);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Log.d("WDBLoadListener", "page started: " + url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Log.d("WDBLoadListener", "page finished: " + url);
    }
}
