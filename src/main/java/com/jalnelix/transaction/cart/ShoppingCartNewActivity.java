/*
 * Hosts the shopping cart as a full-screen page. On create, it inflates a container and places a
 * ShoppingCartFragment (created with false) in it. The other overrides pass lifecycle, context,
 * theme and activity-start events to a PluginPresenter, and report starts and finishes to
 * ActivityStore.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolin.compat.permission.FontBaseActivity;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.transaction.R;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.android.lib.navcpt.NavAuth;
import com.qualator.framework.bundle.PluginPresenter;

@NavAuth
public class ShoppingCartNewActivity extends FontBaseActivity implements IForbidPage {

    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is told before super.onCreate runs, the same order as the other
        // plugin-hosted activities.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_shopping_cart_new);
        ShoppingCartFragment shoppingCartFragment = ShoppingCartFragment.newInstance(false);
        // Uses commitAllowingStateLoss so the fragment transaction does not throw if state was
        // already saved, at the cost of losing it in that case.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_content, shoppingCartFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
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
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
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
        // Recorded before the start attempt, unlike the other start overrides, since super may
        // return false without starting anything.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public void setTheme(int resId) {
        int themeID = pluginPresenter.getTheme(resId);
        // The presenter's theme wins unless it returns 0, in which case the requested theme is
        // applied.
        super.setTheme(themeID != 0 ? themeID : resId);
    }
}
