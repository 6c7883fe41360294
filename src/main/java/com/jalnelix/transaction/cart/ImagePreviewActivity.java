/*
 * Shows product images full screen in a swipeable pager, with a main image on page 0 and one page
 * per URL in the extras list after it. onCreate reads the URLs, the titles, the start page and the
 * mode from the intent, then builds the pager and opens it at the requested page. Each page is a
 * fragment whose arguments are built in getItem. The page selected last is returned to the caller
 * as SKU_CURRENT_INDEX when the activity finishes. PluginPresenter is hooked into creation, base
 * context, theme, pause, destroy and activity starts.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.ArrayList;

public class ImagePreviewActivity extends AppCompatActivity implements IForbidPage {
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ArrayList<String> skuTitles;
    private ArrayList<String> imageUrls;
    private String mainImageUrl;
    private int currentIndex;
    /**
     * Mode 1 gives the "滑动查看型号" title. Any other value, including the default 2, gives "滑动查看规格".
     */
    private int pictureMode; //查看规格还是型号的标志
    /**
     * Created as a field initializer so it already exists when attachBaseContext runs, which
     * happens before onCreate.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_image_preview);
        mainImageUrl = getIntent().getStringExtra("MAIN_IMG_URL");
        imageUrls = getIntent().getStringArrayListExtra("IMG_URL_LIST");
        skuTitles = getIntent().getStringArrayListExtra("SKU_TITLE_LIST");
        currentIndex = getIntent().getIntExtra("SKU_CURRENT_INDEX", 0);
        pictureMode = getIntent().getIntExtra("picture_mode", 2);
        viewPager = findViewById(R.id.pager);
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // currentIndex counts page 0 as the main image, so index k shows imageUrls[k - 1].
        viewPager.setCurrentItem(currentIndex);
        Log.e("ImagePreview","index:" + currentIndex + "，" + (imageUrls == null ? 0 : imageUrls.size()) + "\n" + String.valueOf(imageUrls));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                TransactionUtil.commitClickEvent("sku_pic_slide");
                // Keeps the index that finish returns up to date, and sends a slide event for
                // every page change.
                currentIndex = viewPager.getCurrentItem();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * With no SKU image list, the title falls back to "商品主图".
     */
    private String getPreviewTitle(){
        if (imageUrls == null || imageUrls.size() == 0){
            return "商品主图";
        }
        return (pictureMode == 1 ? "滑动查看型号" : "滑动查看规格");
    }


    private class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // With imageUrls [a, b], position 2 gets URL b, or the main URL if b is empty, and the
            // index text "3/3".
            Fragment fragment = new ImagePreviewPagerFragment();
            Bundle bundle = new Bundle();
            if (position == 0) {
                //第一页展示主图
                bundle.putString("img_sku_url", mainImageUrl);
                bundle.putString("img_sku_title", getPreviewTitle());
            } else {
                // If a list is shorter than needed, the key is left out and the fragment shows no
                // image or title for it.
                if (imageUrls != null && imageUrls.size() > position - 1) {
                    bundle.putString("img_sku_url", TextUtils.isEmpty(imageUrls.get(position - 1)) ?
                            mainImageUrl : imageUrls.get(position - 1));
                }
                if (skuTitles != null && skuTitles.size() > position - 1) {
                    bundle.putString("img_sku_title", TextUtils.isEmpty(skuTitles.get(position - 1)) ?
                            getPreviewTitle() : skuTitles.get(position - 1));
                }
            }
            // The index text is 1-based over all pages, including the main-image page.
            bundle.putString("img_sku_index", (position + 1) + "/" + getCount());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so even the main image is not shown. Three URLs give
            // four pages.
            if (imageUrls == null) {
                return 0;
            }
            return imageUrls.size() + 1;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // The result is set before super.finish so it is delivered with this finish.
        returnCurrentIndex();
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    private void returnCurrentIndex() {
        Intent intent = new Intent();
        intent.putExtra("SKU_CURRENT_INDEX", currentIndex);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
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
        int theme = pluginPresenter.getTheme(resid);
        // A theme of 0 from the presenter means the requested theme is kept.
        if (theme != 0) {
            resid = theme;
        }
        super.setTheme(resid);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Both startActivityForResult overloads hand the intent to the presenter before starting
        // it, then record the start.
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
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle args) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, args);
    }

}
