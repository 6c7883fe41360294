/*
 * Shows invoice information in a dialog by loading a web page into an InvoiceWebView, with the
 * page address read from the pay configuration key InvoiceH5Url. onCreate sets the layout, then
 * initViews finds the web view and binds the close handlers, and only then is the URL loaded,
 * since webView is null until initViews has run. start launches the dialog without expecting a
 * result.
 */
package com.jalnelix.transaction.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvolin.qualator.buyer.appconfig.ConfigUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.widget.InvoiceWebView;
import com.vidan.android.navtomain.ActivityStore;

public class InvoiceDialogActivity extends BaseDialogActivity {

    private InvoiceWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_invoice_dialog);
        initViews();
        String url = ConfigUtil.getConfigPay("InvoiceH5Url");
        webView.loadUrl(url);
    }

    private void initViews() {
        webView = (InvoiceWebView) findViewById(R.id.webview);
        // Tapping the outer content area or the close button dismisses the dialog without a
        // result.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.discount_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public static void start(Activity from) {
        Intent intent = new Intent(from, InvoiceDialogActivity.class);
        from.startActivity(intent);
    }

    /**
     * Reports the finished activity to ActivityStore after the framework's finish. The start
     * overrides below record each launch through them, before the launch for startActivityIfNeeded
     * and after it for the other two.
     */
    @Override
    public void finish() {
        super.finish();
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
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
