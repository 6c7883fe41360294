/*
 * Shows a confirmation screen that asks the user to cancel or to keep going, and logs an exposure
 * event with the argument "outOfRange" when it opens. Cancel closes the screen without setting a
 * result, and OK returns RESULT_OK to the caller. The activity passes its context, theme,
 * lifecycle and launch calls to a PluginPresenter. It reports each finish and each launch of
 * another activity to ActivityStore.
 */
package com.jalnelix.transaction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.Constants;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

public class DeliveryCertifyActivity extends DefaultActivity {
    /**
     * Built when the activity is constructed, so it already exists when the framework calls
     * attachBaseContext, before onCreate runs.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the presenter is set up before the base activity's
        // creation logic.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_delivery_certify);
        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder()
                .setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
        builder.setArg1("outOfRange");
        WDUT.commitEvent(builder);
    }

    public void onClick(View v) {
        int id = v.getId();
        // The cancel path leaves the result unset, so the caller gets the framework default,
        // RESULT_CANCELED. Only OK reports success.
        if(id == R.id.cancel_button) {
            finish();
            // finish() does not stop this method, so the click is still tracked after the screen
            // is closed.
            WDUT.trackClickEvent("cancel");
        } else if(id == R.id.ok_button) {
            setResult(Activity.RESULT_OK);
            finish();
            WDUT.trackClickEvent("stillPreserve") ;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish () {
        super.finish();
        // Runs after the superclass finish, so ActivityStore is told about a task that is already
        // closing.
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
    public void setTheme(int resId) {
        int theme = pluginPresenter.getTheme(resId);
        // A theme of 0 from the presenter means it has no replacement, and the requested id is
        // kept. For example, setTheme(X) with getTheme(X) == 0 applies X itself.
        super.setTheme(theme == 0 ? resId : theme);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before the launch. ActivityStore records the start after
        // it.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        // Here the start is recorded before the launch, because the superclass return value is
        // returned directly.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

}
