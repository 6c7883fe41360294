/*
 * Runs a dialog-style activity that loads the URL from the intent's "url" extra into a WebView. A
 * tap on the content area or the close button finishes it. finish and the start-activity overrides
 * report to ActivityStore.
 */
package com.jalnelix.transaction.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.vidan.android.navtomain.ActivityStore;

public class ExpressInsuranceDialogActivity extends BaseDialogActivity{
    private ImageView closeButton;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_dialog_express_insurance);
        webView = (WebView) findViewById(R.id.webview);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        // android.R.id.content is the activity's content frame, so clicks that no child consumes
        // finish the activity.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the field is cleared afterwards.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // ActivityStore is notified after super.finish has started closing the activity.
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);

    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // ActivityStore is told before the super call here. In the two overrides above, it is told
        // after.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
