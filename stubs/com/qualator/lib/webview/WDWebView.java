// Stand-in for the host app's in-house web view (not available here): the X5 WebView of tbssdk.
package com.qualator.lib.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class WDWebView extends WebView {

    public WDWebView(Context context) {
        super(context);
    }

    public WDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
