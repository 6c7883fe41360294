/*
 * Base screen for the transaction pages. It routes creation, pause, destruction, theme choice, the
 * base context and result-returning launches through a PluginPresenter, and reports finishing and
 * outgoing launches to ActivityStore. Subclasses must call setContentView with a layout holding a
 * toolbar, a page_title text and a back image before using setTitle or getToolbar, because those
 * views are looked up only there. The intent's URI is parsed once in onCreate and kept for
 * getRoute.
 */
package com.jalnelix.transaction.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.SimpleArrayMap;

import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.tool.FontUtils;
import com.jalnelix.transaction.R;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import transaction.jump.UriInfo;
import transaction.jump.UriUtils;

public class BaseActivity extends DefaultActivity {
    private Toolbar mToolbar;
    /**
     * Created in the constructor with this activity, so it already exists when the framework calls
     * attachBaseContext before onCreate.
     */
    PluginPresenter mPluginPresenter = new PluginPresenter(this);
    private TextView mTitle;
    private UriInfo mRoute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is told of creation before the superclass's onCreate runs, and the route
        // is parsed only after both.
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        initRouter(getIntent());
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mToolbar = findViewById(R.id.toolbar);
        // Blanks the toolbar's own title so only page_title shows text; the back image simply
        // calls onBackPressed.
        mToolbar.setTitle("");
        mTitle = findViewById(R.id.page_title);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(mToolbar);
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Only valid after setContentView, which sets mTitle; called earlier it throws a
     * NullPointerException.
     */
    protected void setTitle(String title) {
        mTitle.setText(title);
        FontUtils.changeViewFont(mTitle, 1);
    }

    private void initRouter(Intent intent) {

        // Null when the intent carries no parsable URI, in which case getRoute returns null too.
        mRoute = UriUtils.parseIntentUri(intent);
        if (mRoute == null) {
            return;
        }
        SimpleArrayMap<String, String> request = mRoute.getQueryParams();
        if (request != null && request.size() == 0) {
            // nothing is done for a route without query parameters
        }
    }

    public UriInfo getRoute() {
        return mRoute;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every later use of the base context goes through the context the presenter builds from
        // base.
        super.attachBaseContext(mPluginPresenter.createContext(base));
    }

    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resId) {
        // A result of 0 means no replacement, so the requested theme is kept.
        int newTheme = mPluginPresenter.getTheme(resId);
        if (newTheme != 0) {
            resId = newTheme;
        }
        super.setTheme(resId);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Both result-launch overloads notify the presenter with the intent before launching it,
        // then record the launch.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Unlike the other launch overrides, this records the launch before asking the superclass,
        // whatever it returns.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }


}
