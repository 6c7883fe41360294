/*
 * Lists a shop's promotion add-on items in a two-column grid that loads 20 per page on pull-up,
 * with a promotion header above and a merged total price below. start packs the filters into
 * extras. onCreate reads them, binds views, sends the promotion and merge-price requests, and
 * registers a local receiver for add-to-cart broadcasts. pageNum is shared by the request and its
 * callbacks: 0 marks the first page, which alone shows the header, the empty state or the error
 * state. A successful add marks the item as in cart and refreshes the price.
 */
package com.jalnelix.transaction.cart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.transaction.util.PriceUtil;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.MergePromotionReq;
import com.jalnelix.transaction.vap.cart.model.MergePromotionResp;
import com.jalnelix.transaction.vap.cart.model.QueryShopPromotionReqDTO2;
import com.jalnelix.transaction.vap.cart.model.QueryShopPromotionRespDTO2;
import com.jalnelix.transaction.vap.cart.model.ReItemModel;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import com.vidan.android.navtomain.ActivityStore;

import transaction.addon.AddOnItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddOnItemActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Both id extras are underscore-joined strings: KEY_ITEM_IDS carries the ids argument of
     * start, and KEY_IDS carries the selectIds argument.
     */
    private static final String KEY_ITEM_IDS = "itemIds";
    private static final String KEY_TOOL_CODE_VIEW = "tool_code_view";
    private static final String KEY_PARTITION_ID = "partition_id";
    private static final String KEY_ACTIVITY_ID = "activity_id";
    private static final String KEY_CREATOR_ID = "creator_id";
    private static final String KEY_SHOP_ID = "shopId";
    private static final String KEY_IDS = "ids";

    private WdRecyclerView recyclerView;
    private ImageView backTopView;
    private boolean backTopFadingOut; //返回顶部按钮正在淡出
    private TextView backCartView;
    private TransactionLoadingView loadingView;
    private LinearLayout descLayout;

    private TextView sumPriceView;
    private TextView priceDesView;

    private AddOnItemAdapter adapter;
    /**
     * Handed to the adapter at construction; after each page it is reassigned to that page's list,
     * which is also passed to adapter.addData.
     */
    private List<ReItemModel> items = new ArrayList<>();
    private List<String> itemIds;
    private List<String> selectedIds;
    private String shopId;
    /**
     * Millisecond timestamp, as text, of when the extras were read; every merged-price request
     * reuses it.
     */
    private String addTimeFrom;

    //筛选项Key
    private String partitionId;
    private String activityId;
    private String toolCodeView;
    private String creatorId;

    /**
     * Advances only after a non-empty page, so after a failed or empty page the next pull-up asks
     * for the same page again.
     */
    private int pageNum = 0;

    private AddCartReceiver receiver = new AddCartReceiver();

    /**
     * Each argument is stored under its key as given, null included, and read back in
     * readIntentExtras.
     */
    public static void start(Context context, String partitionId, String activityId, String toolCodeView, String creatorId, String shopId, String ids, String selectIds) {
        Intent intent = new Intent(context, AddOnItemActivity.class);
        intent.putExtra(KEY_PARTITION_ID,partitionId);
        intent.putExtra(KEY_ACTIVITY_ID,activityId);
        intent.putExtra(KEY_TOOL_CODE_VIEW,toolCodeView);
        intent.putExtra(KEY_CREATOR_ID,creatorId);
        intent.putExtra(KEY_ITEM_IDS, ids);
        intent.putExtra(KEY_IDS, selectIds);
        intent.putExtra(KEY_SHOP_ID, shopId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_add_on_item);
        // Extras must be read before the two requests below, which send them; the receiver is
        // registered last, after the adapter exists.
        readIntentExtras();
        bindViews();
        setListeners();
        loadPromotion();
        loadMergePrice();
        registerAddCartReceiver();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        String ids = intent.getStringExtra(KEY_ITEM_IDS);
        if (!TextUtils.isEmpty(ids)) {
            // For example, "a_b_c" becomes a fixed-size list [a, b, c]; a missing or empty extra
            // leaves the list null, and null is then sent in the request.
            itemIds = Arrays.asList(ids.split("_"));
        }

        String selIds = intent.getStringExtra(KEY_IDS);
        if (!TextUtils.isEmpty(selIds)) {
            selectedIds = Arrays.asList(selIds.split("_"));
        }
        shopId = intent.getStringExtra(KEY_SHOP_ID);
        partitionId = intent.getStringExtra(KEY_PARTITION_ID);
        activityId = intent.getStringExtra(KEY_ACTIVITY_ID);
        toolCodeView = intent.getStringExtra(KEY_TOOL_CODE_VIEW);
        creatorId = intent.getStringExtra(KEY_CREATOR_ID);
        addTimeFrom = String.valueOf(System.currentTimeMillis());
    }

    private void bindViews() {
        loadingView = findViewById(R.id.loadingView);
        descLayout = findViewById(R.id.add_on_item_des);
        recyclerView = findViewById(R.id.recycler_view);
        backCartView = findViewById(R.id.back_cart);
        backTopView = findViewById(R.id.back_top);
        sumPriceView = findViewById(R.id.sum_price_tv);
        priceDesView = findViewById(R.id.price_des_tv);
    }

    private void setListeners() {

        setTitle("");

        initRecycler();

        backCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click, then closes this screen.
                TransactionUtil.commitClickEvent("together_tocart");
                finish();
            }
        });

        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionUtil.commitClickEvent("cart_backtop");
                // Jumps straight to the first item without smooth scrolling; the scroll listener
                // then fades the button out.
                recyclerView.getContentView().scrollToPosition(0);
            }
        });
    }

    private void initRecycler() {
        // GridLayoutManager extends LinearLayoutManager, so the cast in the scroll listener below
        // holds.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Only pulling at the end is enabled, so loading is driven by onPullUpToRefresh and the
        // pull-down callback stays empty.
        recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AddOnItemAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.getContentView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pos = ((LinearLayoutManager) AddOnItemActivity.this.recyclerView.getContentView()
                        .getLayoutManager()).findLastVisibleItemPosition();
                // Once the last visible position reaches 10 (for example, item 12 in view), a
                // hidden button fades in over 500 ms; scrolling back below 10 fades it out.
                if (pos >= 10 && backTopView.getVisibility() == View.GONE) {
                    backTopView.setVisibility(View.VISIBLE);
                    backTopView.animate().alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            backTopView.setVisibility(View.VISIBLE);
                        }
                    }).start();
                } else if (pos < 10 && backTopView.getVisibility() == View.VISIBLE && !backTopFadingOut) {
                    // Set so that scroll events during the fade-out don't start it again; the end
                    // listener clears the flag and hides the view.
                    backTopFadingOut = true;
                    backTopView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            backTopFadingOut = false;
                            backTopView.setVisibility(View.GONE);
                        }
                    }).start();
                }
            }
        });
        recyclerView.setOnRefreshListener(this);
    }

    private void showPromotion(QueryShopPromotionRespDTO2 item) {
        if (item == null) {
            descLayout.setVisibility(View.GONE);
            return;
        } else {
            descLayout.setVisibility(View.VISIBLE);
            // Old header views are removed first, so repeated calls leave a single header.
            descLayout.removeAllViews();
        }
        LayoutInflater loyoutInflater = getLayoutInflater();
        View rootView = loyoutInflater.inflate(R.layout.lib_transaction_cart_shop_promotion_inadd, descLayout, false);
        TextView titleView = rootView.findViewById(R.id.txt_acname);
        TextView desView = rootView.findViewById(R.id.txt_acdesc);
        // The title row is hidden when the activity name is empty; the description is set as it
        // comes.
        if (!TextUtils.isEmpty(item.actName)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.actName);
        } else {
            titleView.setVisibility(View.GONE);
        }
        desView.setText(item.actDesc);
        descLayout.addView(rootView);
    }

    private void loadPromotion() {
        QueryShopPromotionReqDTO2 req = new QueryShopPromotionReqDTO2();
        req.partitionId = partitionId;
        req.activityId = activityId;
        req.toolCodeView = toolCodeView;
        req.shopId = shopId;
        req.creatorId = creatorId;
        req.selectedItemIds = itemIds;
        // pageNum is the page to fetch next, with 20 items per page.
        req.pageNum = pageNum;
        req.pageSize = 20;

        ThorLifecycleCallback<QueryShopPromotionRespDTO2> callback = new ThorLifecycleCallback<QueryShopPromotionRespDTO2>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, QueryShopPromotionRespDTO2 resp) {
                handleResult(status, resp);
            }

            public void handleResult(ThorStatus status, QueryShopPromotionRespDTO2 data) {

                // Always ends the pull indicator first, whether the page has items or not.
                recyclerView.onRefreshComplete();

                if (data == null || CollectionUtil.isEmpty(data.recommendItemRespList)) {
                    // An empty first page shows the empty state, and an empty later page pauses
                    // auto-loading. For example, after pages 0 and 1 load, pageNum is 2, and an
                    // empty page 2 leaves it at 2.
                    if (pageNum == 0) {
                        showEmpty();
                    } else {
                        recyclerView.pauseAutoLoading();
                    }
                    return;
                }
                onItemsLoaded(data);
                // The header is drawn from the first page's response only.
                if (pageNum == 0) {
                    showPromotion(data);
                }
                ++pageNum;
            }

            @Override
            public void onFailureWithLifecycle(ThorException exception) {
                recyclerView.onRefreshComplete();
                // A failure on a later page keeps the list already shown and leaves pageNum as it
                // is.
                if (pageNum == 0) {
                    showError(exception.getDescription());
                }
            }
        };
        ThorService
                .getCartThorServer()
                .shopPromotion(req, callback);
    }

    private void onItemsLoaded(QueryShopPromotionRespDTO2 resp) {
        items = resp.recommendItemRespList;
        adapter.addData(items);
        // Hides the loading view once items are in.
        loadingView.setVisibility(View.GONE);
    }

    private void showError(String msg) {
        descLayout.setVisibility(View.GONE);
        // A server message is shown without retry. With no message, a generic error offers
        // refresh, which calls loadPromotion again with pageNum still 0.
        if (!TextUtils.isEmpty(msg)) {
            loadingView.showError(msg);
            loadingView.setSupportRefresh(false);
        } else {
            loadingView.showRequestError();
            loadingView.setSupportRefresh(true);
            loadingView.setRefreshListener(new TransactionLoadingView.RefreshListener() {
                @Override
                public void onRefresh() {
                    loadPromotion();
                }
            });
        }
    }

    private void showEmpty() {
        descLayout.setVisibility(View.GONE);
        loadingView.setNoDataGoListener(new TransactionLoadingView.NoDataGoListener() {
            @Override
            public void onNoDataGo() {
                // The no-data action opens the detail page of this shop.
                transaction.jump.UriUtils.openShopDetail(shopId);
            }
        });
        loadingView.showNoData(R.drawable.lib_transaction_shopping_cart, getResources().getString(R.string.lib_transaction_no_data_add_on));
    }

    @Override
    public void onPullDownToRefresh() {

    }

    @Override
    public void onPullUpToRefresh() {
        loadPromotion();
    }

    private void loadMergePrice() {
        MergePromotionReq request = new MergePromotionReq();
        request.source = "native";
        request.shopId = shopId;
        request.partitionId = partitionId;
        request.selectedIds = selectedIds;
        request.creatorId = creatorId;
        request.addTimeFrom = addTimeFrom;
        // The request is rebuilt from the fields on each call, so repeated loads send the same
        // filters and timestamp.
        ThorService
                .getCartThorServer()
                .mergePromotion(request, new ThorLifecycleCallback<MergePromotionResp>(this) {
                    @Override
                    public void onSuccessWithLifecycle(ThorStatus status, MergePromotionResp mergePromotionResp) {
                        handleResult(status,mergePromotionResp);
                    }

                    public void handleResult(ThorStatus status, MergePromotionResp resp) {

                        // A null response leaves the previous price and text shown; failures below
                        // are likewise ignored.
                        if (resp == null) return;

                        StringBuilder builder = new StringBuilder();
                        builder.append(PriceUtil.getPriceString(resp.totalPrice));
                        // Points are appended after the formatted price only when nonzero, as
                        // price, then "+", then points.
                        if (resp.totalVpoint != 0) {
                            builder.append("+")
                                    .append(resp.totalVpoint)
                                    .append("");
                        }
                        sumPriceView.setText(builder.toString());
                        priceDesView.setText(resp.cartAct);
                    }

                    @Override
                    public void onFailureWithLifecycle(ThorException exception) {

                    }
                });
    }

    private void registerAddCartReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AddCartReceiver.ACTION_NAME);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered with the local broadcast manager, so only broadcasts sent through it arrive;
        // onDestroy unregisters the receiver before calling super.
        TransactionUtil.getLocalBroadcastManager().registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        TransactionUtil.getLocalBroadcastManager().unregisterReceiver(receiver);
        super.onDestroy();
    }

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

    private class AddCartReceiver extends BroadcastReceiver {
        private static final String ACTION_NAME = "action_add_cart";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing result extra counts as success.
            boolean addSuccess = intent.getBooleanExtra("action_add_cart_result", true);
            if (action.equals(ACTION_NAME) && addSuccess) {
                String itemId = intent.getExtras().getString("action_add_cart_item_id");
                // Only the first item with a matching, nonempty itemId is marked, then the whole
                // list is redrawn; the price is reloaded even when no item matches.
                for (ReItemModel item : adapter.getData()) {
                    if (!TextUtils.isEmpty(item.itemId) && item.itemId.equals(itemId)) {
                        item.inCart = true;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

                loadMergePrice();
            }
        }
    }
}
