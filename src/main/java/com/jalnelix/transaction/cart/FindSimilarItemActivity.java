/*
 * Shows a two-column grid of items similar to an expired item, with that item as a header card
 * above the list. onCreate wires the views and list, reads the expired item id from an intent
 * extra or a URI query parameter, and then requests the first page. Every request goes through
 * loadData, which sends the id with a limit of 20. The isRefresh flag travels with the request
 * into showData or showError: a full reload (first load, pull-down or retry) replaces the content,
 * and a pull-up appends to it or adds an end footer. A back-to-top button fades in and out as the
 * list scrolls, and the finish and start overrides report to ActivityStore.
 */
package com.jalnelix.transaction.cart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.BaseItemDecoration;
import com.jalnelix.lib.pulltorefresh.recyclerview.layoutmanager.WdGridLayoutManager;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.ScrollRecycleListener;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.pluto.model.SimilarRecommendRes;
import com.vidan.android.navtomain.ActivityStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import transaction.jump.UriInfo;
import transaction.jump.UriUtils;

/**
 * 商品找相似页面
 */
public class FindSimilarItemActivity extends BaseActivity implements OnRefreshListener {
    private WdRecyclerView recyclerView; // 列表组件
    private WDLoadingLayout loadingLayout; // 加载态组件
    private ImageView backTopView; //返回顶部
    private ExpireRecommendItemView expireItemView; //过期商品的头部布局
    private SimilarRecommendAdapter adapter;
    private String expireItemId; //过期商品的itemId
    /**
     * Set while the fade-out animation runs and cleared when it ends, so scroll events during
     * those 500 ms don't start a second fade.
     */
    private boolean backTopFadingOut; //返回顶部按钮正在淡出
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_find_similar);
        // initViews has to run first because initTitle, through initRecyclerView, configures
        // recyclerView, backTopView and loadingLayout. readExpireItemId must run before loadData
        // because the request sends expireItemId.
        initViews();
        initTitle();
        readExpireItemId();
        loadData(true);
    }

    private void initViews() {
        recyclerView = ((WdRecyclerView) findViewById(R.id.cart_recycler_view));
        loadingLayout = ((WDLoadingLayout) findViewById(R.id.loading_layout));
        backTopView = (ImageView) findViewById(R.id.img_back_top);
    }

    private void initTitle() {
        setTitle("相似商品");
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setOnRefreshListener(this);
        // BOTH turns on pull-down and pull-up, which the widget routes to onPullDownToRefresh and
        // onPullUpToRefresh.
        recyclerView.setMode(WdPullToRefreshBase.Mode.BOTH);
        recyclerView.setLayoutManager(new WdGridLayoutManager(this, 2));
        recyclerView.removeDefaultItemDecoration();
        recyclerView.addItemDecoration(new BaseItemDecoration(1) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = lp.getViewLayoutPosition(); // RecyclerView中从0开始
                // Position 0 gets no spacing. Odd positions get 8 on the right and even ones 8 on
                // the left, both with 16 below, so positions 1 and 2 side by side leave a 16 gap
                // between them.
                if (position == 0) { // 头部view
                    outRect.set(0, 0, 0, 0);
                } else if (position % 2 == 1) {
                    outRect.set(0, 0, 8, 16);
                } else {
                    outRect.set(8, 0, 0, 16);
                }
            }
        });

        adapter = new SimilarRecommendAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int firstVisibPos, int lastVisibPos) {
                // The adapter is assigned just above, so this guards only the case where it was
                // cleared.
                if (adapter == null) {
                    return;
                }
                Log.i("TriggerListToReport", "report" + firstVisibPos + ":" + lastVisibPos);
                // The count check does not depend on i, so one failure skips the whole range. With
                // 15 items and a range of 10..15, the count 15 is not greater than 15, so nothing
                // is reported.
                for (int i = firstVisibPos; i <= lastVisibPos && adapter.getItemCount() > lastVisibPos; i++) {
                    SimilarRecommendRes.ItemInfoBean itemInfo = adapter.getItem(i);
                    if (itemInfo != null) {
                        // Each visible item is reported with its list index and the viewType set
                        // in showData.
                        TransactionUtil.commitSpoor(itemInfo.spoor, itemInfo.adsk, itemInfo.sellerId, itemInfo.itemId, i, itemInfo.viewType, "0");
                    }
                }
            }
        });
        recyclerView.setOnScrollChangeListener(new ScrollRecycleListener() {
            @Override
            public void onScrollStateChanged(ViewGroup parent, int newState) {

            }

            @Override
            public void onScroll(ViewGroup parent, int dx, int dy) {
                //最后可见位置到第10个及以后时显示返回顶部
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getContentView().getLayoutManager();
                int lastPos = layoutManager.findLastVisibleItemPosition();
                // The show branch sets VISIBLE at once, so later scroll events fail the GONE check
                // and don't restart the fade-in. Alpha then animates up from whatever value the
                // last fade-out left.
                if (lastPos >= 10 && backTopView.getVisibility() == View.GONE) {
                    backTopView.setVisibility(View.VISIBLE);
                    backTopView.animate().alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            backTopView.setVisibility(View.VISIBLE);
                        }
                    }).start();
                } else if (lastPos < 10 && backTopView.getVisibility() == View.VISIBLE && !backTopFadingOut) {
                    backTopFadingOut = true;
                    backTopView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            backTopFadingOut = false;
                            backTopView.setVisibility(View.GONE);
                        }
                    }).start();
                }
            }
        });

        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the smooth scroll, onScroll sees the last visible position drop below 10
                // and fades the button out.
                recyclerView.smoothScrollToPosition(0);
                //点击了“返回顶部”
                WDUT.commitClickEvent("similar_backtop");
            }
        });

        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object state) {
                // Retry is a full reload, so the full-screen loading state shows again.
                loadData(true);
            }
        });
    }

    private void readExpireItemId() {
        // Falls back to the URI query parameter "item_id" only when the extra is missing or empty.
        // If neither is present, the request is sent with a null or empty id.
        expireItemId = getIntent().getStringExtra("expire_item_id");
        if (TextUtils.isEmpty(expireItemId)) { //从intent的uri参数中读取
            UriInfo uriInfo = UriUtils.parseIntentUri(getIntent());
            if (uriInfo != null && uriInfo.getQueryParams() != null && !uriInfo.getQueryParams().isEmpty() && uriInfo.getQueryParams().containsKey("item_id")) {
                expireItemId = uriInfo.getQueryParams().get("item_id");
            }
        }
    }

    /**
     * A refresh covers the screen with the loading state, while a load-more keeps the list visible
     * and relies on the pull indicator. Both build the same arguments.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            loadingLayout.showLoading();
        }
        Map<String, Object> args = new HashMap<>();
        //过期商品id
        args.put("itemId", expireItemId);
        //请求的数目
        args.put("limit", 20);

        // The callback is built with this activity and captures isRefresh, so the response is
        // handled in the mode that made the request.
        ThorLifecycleCallback<SimilarRecommendRes> callback = new ThorLifecycleCallback<SimilarRecommendRes>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, SimilarRecommendRes data) {
                handleSuccess(status, data);
            }

            public void handleSuccess(ThorStatus status, SimilarRecommendRes expireRecommendRes) {
                showData(expireRecommendRes, isRefresh);
            }

            @Override
            public void onFailureWithLifecycle(ThorException exception) {
                // Ends the pull indicator first, so a failed pull does not leave it spinning
                // behind the error or toast.
                recyclerView.onRefreshComplete();
                showError(exception.getDescription(), isRefresh);
            }
        };
        ThorService.getPlutoThorServer().similarRecommend(args, callback);
    }

    /**
     * Starts by clearing the loading and pull states. On a refresh with no items it shows the
     * empty state and returns, leaving the header and adapter as they were. On a refresh with
     * items it replaces the header only when currentItem is non-null, then replaces the adapter
     * data. On a load-more it either adds the end-of-list footer or appends.
     */
    private void showData(SimilarRecommendRes response, boolean isRefresh) {
        loadingLayout.showNormal();
        recyclerView.onRefreshComplete();
        List<SimilarRecommendRes.ItemInfoBean> itemInfos = response.itemInfos;
        SimilarRecommendRes.ItemInfoBean currentItem = response.currentItem;
        if (isRefresh) {
            if (itemInfos == null || itemInfos.size() < 1) {
                String errorContent = getResources().getString(R.string.lib_transaction_no_data_recommend);
                loadingLayout.updateLoadingState(WDLoadingLayout.LoadingState.empty().setErrorIconId(com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart).setErrorContent(errorContent));
                return;
            }
            if (currentItem != null) {
                expireItemView = new ExpireRecommendItemView(this);
                expireItemView.bindItem(currentItem, false, false);
                recyclerView.removeAllHeadView();
                recyclerView.addHeaderView(expireItemView);
            }
            for (SimilarRecommendRes.ItemInfoBean itemInfoBean : itemInfos) {
                // Every item gets viewType 100 before it reaches the adapter, and the exposure
                // report reads the same value.
                itemInfoBean.viewType = 100;
            }
            adapter.setNewData(itemInfos);
        } else {
            if (itemInfos == null || itemInfos.size() < 1) {
                // Old footers are removed first, so repeated empty pull-ups don't stack several
                // end-of-list footers.
                recyclerView.removeAllFooterView();
                View view = LayoutInflater.from(this).
                        inflate(R.layout.lib_transaction_expire_recommend_list_footer, new RelativeLayout(this), true);
                recyclerView.addFooterView(view);
                loadingLayout.setVisibility(View.GONE);
                return;
            } else {
                for (SimilarRecommendRes.ItemInfoBean itemInfoBean : itemInfos) {
                    itemInfoBean.viewType = 100;
                }
                adapter.addData(itemInfos);
            }
        }
    }

    /**
     * A failed refresh shows the full-screen error, whose retry calls loadData(true). A failed
     * load-more keeps the loaded list and only shows a toast.
     */
    private void showError(String msg, boolean isRefresh) {
        if (isRefresh) {
            loadingLayout.showError(msg);
        } else {
            loadingLayout.showNormal();
            ToastManager.appDefaultToast(AppUtil.getAppContext(), msg);
        }
    }

    @Override
    public void onPullDownToRefresh() {
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh() {
        loadData(false);
    }

    @Override
    public void finish() {
        super.finish();
        // ActivityStore is told after the finish. The start overrides below record the next start,
        // and startActivityIfNeeded records it before calling super, not after.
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
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle args) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, args);
    }
}
