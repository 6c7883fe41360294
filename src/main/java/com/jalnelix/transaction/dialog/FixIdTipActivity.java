/*
 * Shows a tip screen whose lifecycle is routed through a PluginPresenter. The presenter wraps the
 * base context, may replace the theme and is notified on create, pause, destroy and each
 * startActivityForResult. Taps report back to the caller through the result code, and finish and
 * the activity-start overrides report to ActivityStore.
 */
package com.jalnelix.transaction.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.transaction.R;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

public class FixIdTipActivity extends DefaultActivity {
    /**
     * Built during construction, so it exists before the framework calls attachBaseContext.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_fix_id_tip);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        // When the presenter returns 0, the given resid is kept.
        int theme = pluginPresenter.getTheme(resid);
        super.setTheme(theme != 0 ? theme : resid);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Activity's two-argument form forwards to the three-argument overload, so the override
        // below also runs for calls made here.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    /**
     * Has the signature of an XML onClick handler.
     */
    public void onClick(View view) {
        int id = view.getId();
        // Cancel finishes without calling setResult, so the caller gets the default canceled
        // result.
        if (id == R.id.cancel_button) {
            finish();
        } else if (id == R.id.ok_button) {
            // The result must be set before finish for the caller to receive it. 1000 is the only
            // custom code this screen returns.
            setResult(1000);
            finish();
        }
    }
}
