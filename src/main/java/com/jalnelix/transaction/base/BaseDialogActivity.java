/*
 * Dialog-styled screen that hooks the same PluginPresenter lifecycle, context and theme calls as
 * the other base activities, and on every resume sizes its content to 70% of the window height.
 */
package com.jalnelix.transaction.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvolin.compat.permission.FontBaseActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.qualator.framework.bundle.PluginPresenter;

public class BaseDialogActivity extends FontBaseActivity {

    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    protected void onResume() {
        super.onResume();
        adjustHeight();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0, 0 turns off the transition animation for this pause.
        overridePendingTransition(0, 0);
        pluginPresenter.onPause();
    }

    protected void adjustHeight() {
        // Multiplying before dividing keeps integer precision; for example, a 1999 px window gives
        // 1999*70/100 = 1399 px.
        int screenHeight = TransactionUtil.getWindowHeight(this) * 70 / 100;
        ViewGroup contentView = findViewById(android.R.id.content);
        // The first child of the content frame is the root of the layout set with setContentView,
        // so a layout must be set before the first resume.
        ViewGroup parent = (ViewGroup) contentView.getChildAt(0);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parent.getLayoutParams();
        // The params are cast to FrameLayout's type because the content view is a FrameLayout;
        // when none are set, the height is left alone.
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = screenHeight;
        parent.setLayoutParams(layoutParams);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    public void setTheme(int resid) {
        int newTheme = pluginPresenter.getTheme(resid);
        if (newTheme != 0) {
            resid = newTheme;
        }
        super.setTheme(resid);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }
}
