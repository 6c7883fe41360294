/*
 * Web view that adds a TransformerPlugin to a JS bridge so the loaded page can hide the view or
 * report its width-to-height ratio. A reported ratio within the optional maximum sets the height
 * to the measured width divided by the ratio, makes the view opaque and sets a 10dp top margin.
 * setupWebView runs from the constructor and builds the bridge and a web creator whose load
 * listener logs page load time. setWHRadio also records a timestamp in PaySuccessActivity's static
 * fields and logs the gap from its track end time.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.webview.WDBJSBridge;
import com.jalnelix.android.wdb.webview.WDBWebCreator;
import com.jalnelix.android.wdb.webview.impl.AbsLoadListener;
import com.jalnelix.transaction.order.PaySuccessActivity;
import com.qualator.lib.webview.WDWebView;
import transaction.jsbridge.TransformerPlugin;

/**
 * 根据页面回传的宽高比设置Webview的高度
 */
public class TransformWebView extends WDWebView {

    /**
     * Upper bound on the page's ratio; 0, the default, accepts any ratio.
     */
    private float maxWhRatio;
    private WDBWebCreator webCreator;
    private WDBJSBridge jsBridge;

    public TransformWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public WDBJSBridge getWDBJSBridge() {
        return jsBridge;
    }

    public void setupWebView() {
        TransformerPlugin transformerPlugin = new TransformerPlugin(getContext());
        transformerPlugin.setPageHiddenListener(new TransformerPlugin.PageHiddenListener() {
            @Override
            public void onPageHidden() {
                // GONE hides the view and also removes its space from the layout.
                setVisibility(View.GONE);
            }
        });

        transformerPlugin.setRefreshHeightListener(new TransformerPlugin.RefreshHeightListener() {
            @Override
            public void onRefreshHeight(double ratio) {
                if (shouldApplyRatio(ratio)) {
                    setWHRadio(ratio);
                    setAlpha(1);
                    // The cast requires the parent to supply margin-capable layout params.
                    ViewGroup.MarginLayoutParams parma = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    parma.topMargin =  AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 10);
                    setLayoutParams(parma);
                }
            }
        });
        setVerticalScrollBarEnabled(false);

        jsBridge = WDBJSBridge.create(this);
        jsBridge.addPlugin(transformerPlugin);
        //测试加载时间
        webCreator = WDBWebCreator.with(this)
                .setJSBridge(jsBridge)
                .setLoadListener(new LoadTimingListener(getContext()))
                .createWDWeb();
    }

    public void setWHRadio(double ratio) {
        PaySuccessActivity.resumeTime = System.currentTimeMillis();
        Log.d("PaySuccessActivity", "webviewLoadTime = " + (PaySuccessActivity.resumeTime - PaySuccessActivity.trackEndTime));

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        double width = getMeasuredWidth();
        // Height is width divided by ratio, so a 1080px-wide view with ratio 2.0 gets 540px.
        // Before the first measure the width is 0, and the height is set to 0.
        layoutParams.height = width > 0 ? (int) (width / ratio) : 0;
        setLayoutParams(layoutParams);
        requestLayout();
    }

    private boolean shouldApplyRatio(double ratio) {
        // Accepts when no maximum is set or the ratio is at most the maximum: with a max of 3.0, a
        // ratio of 3.0 passes and 3.5 is rejected.
        return maxWhRatio == 0 || !(maxWhRatio < ratio);
    }

    public void setMaxWHRatio(float maxWhRatio) {
        this.maxWhRatio = maxWhRatio;
    }

    public static class LoadTimingListener extends AbsLoadListener {
        /**
         * Set when a page starts and read when it finishes to log elapsed milliseconds.
         */
        long pageStartTime  = 0;

        public LoadTimingListener(Context context) {
            super(context);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            pageStartTime = System.currentTimeMillis();
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Log.d("TransformWebView", "loadingTime =" + String.valueOf(System.currentTimeMillis() - pageStartTime));
        }
    }
}
