/*
 * Shows a paged, two-column list of items that a shop coupon applies to, along with a bar giving
 * the running total and how much more must be spent to reach the coupon threshold. The launch
 * extras (passed items, shop, coupon, owner, promotion ids and a confirm time) feed two
 * independent requests. searchCouponItems fills the list using the current sort, keyword,
 * price-range and category state kept in fields. calculatePriceDiff fills the price bar, and it
 * runs again whenever a local "action_add_cart" broadcast reports success. Every filter change
 * reloads from page 0, and pulling at the end fetches the next page. Plugin-presenter hooks wrap
 * the lifecycle, theme, base context and activity starts.
 */
package com.jalnelix.transaction.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.transaction.util.PriceUtil;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.order.adapter.AddOnItemAdapter;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.ItemInfo;
import com.jalnelix.transaction.vap.promotion.model.request.CalculatePriceDiffRequest;
import com.jalnelix.transaction.vap.promotion.model.request.SearchCouponItemsRequest;
import com.jalnelix.transaction.vap.promotion.model.response.CalculatePriceDiffResponse;
import com.jalnelix.transaction.vap.promotion.model.response.SearchCouponItemsResponse;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从订单进入的凑单页
 */
public class AddOnItemFromOrderActivity extends DefaultActivity implements OnRefreshListener {

    /**
     * Full-screen state view. It is hidden after a non-empty item response and reused for the
     * no-data and error states.
     */
    private TransactionLoadingView loadingView;
    private WdRecyclerView recyclerView;
    private ImageView backTopButton;
    private TextView sumPriceText;
    private TextView priceDescText;
    /**
     * Read from the intent before setupRecyclerView runs, because the adapter receives it at
     * construction.
     */
    private String shopId;
    private AddOnItemAdapter itemAdapter;
    /**
     * Items passed in by start(). They supply the page-property item ids and the one-time SKU list
     * for price-diff requests. This is null if the extra was absent.
     */
    private ArrayList<ItemInfo> itemInfos;

    private ImageView backImage;
    private LinearLayout searchContainer;
    private EditText searchEdit;
    private TextView searchButton;

    private LinearLayout compositeFilterContainer;
    private TextView compositeFilterText;
    private LinearLayout soldCountFilterContainer;
    private TextView soldCountFilterText;

    private LinearLayout sortPriceContainer;
    private TextView sortPriceText;
    private LinearLayout categoryFilterContainer;
    private TextView categoryFilterText;
    private HorizontalScrollView priceFilterScrollView;
    private LinearLayout priceFilterContainer;
    private LinearLayout categoryFilterPanel;
    private String couponId;
    /**
     * Both stay null until the first non-empty fresh item response, and handleItemsResponse treats
     * that null state as "filter rows not built yet".
     */
    private List<SearchCouponItemsResponse.PriceRange> priceRanges;
    private List<SearchCouponItemsResponse.ItemCategory> categories;
    /**
     * "" means composite order, "sold" means sales count, "price" means price. It drives the
     * request's tabKey and asc fields as well as which filter label is highlighted.
     */
    private String sortKey = "";
    private String couponOwnerId;
    /**
     * Null means no price filter. The injected "不限价格" entry is still a non-null value when
     * selected, so its own min and max fields are sent.
     */
    private SearchCouponItemsResponse.PriceRange selectedPriceRange;
    private SearchCouponItemsResponse.ItemCategory selectedCategory;
    /**
     * Read only while sortKey is "price". Sales sorting always sends descending.
     */
    private boolean sortAscending;
    private TextView couponTitleText;
    /**
     * Sent as firstEntryTime in every price-diff request. It falls back to the launch moment when
     * the extra is missing.
     */
    private long confirmTime;
    private TextView backCartText;
    /**
     * Set from the item response's shopCoupon. If the first price-diff reply arrives before any
     * item response, this is still null, and the "already enjoyed" line is hidden even when the
     * threshold is met.
     */
    private SearchCouponItemsResponse.ShopCouponBriefInfo shopCouponInfo;
    private String promotionId;

    /**
     * Built as a field initializer so it already exists when attachBaseContext runs, which happens
     * before onCreate.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    /**
     * Posts "update_confirm_order" on every finish, including both back buttons, so subscribers
     * can refresh after items may have been added here.
     */
    @Override
    public void finish() {
        super.finish();
        WDMessager.getInstance().post("update_confirm_order");
        ActivityStore.detectAppTask(this);
    }

    /**
     * Spaces grid cells of view type 100 in the two-column layout and leaves other view types with
     * no offsets. The column is inferred from position parity. With spacing 10, position 0 gets
     * top 20 and right 5, and position 3 gets top 10 and left 5, so neighbouring columns sit 10
     * apart.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            int viewType = adapter.getItemViewType(position);
            if (viewType == 100) {
                // Positions 0 and 1 form the first row, so they get double top spacing to separate
                // the grid from the header area.
                if (position == 0 || position == 1) {
                    outRect.top = spacing * 2;
                } else {
                    outRect.top = spacing;
                }
                if (position % 2 == 1) {
                    outRect.left = spacing / 2;
                } else {
                    outRect.right = spacing / 2;
                }
            }

        }
    }

    /**
     * The plugin presenter is started before super.onCreate. The intent is read before views are
     * bound and set up, because the adapter and requests need the ids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();// 插件
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_add_on_item_from_order);

        readIntentExtras();
        bindViews();
        initViews();

        // The item load and the price-diff request run in parallel, and their replies can arrive
        // in either order.
        loadItems(false);
        loadPriceDiff();

        registerCartReceiver();

        addPageProperties();

    }

    /**
     * Attaches the passed item ids, joined with "_", and the shop id to the page for analytics.
     */
    private void addPageProperties() {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", joinItemIds(itemInfos, "_"));
        params.put("shopId", shopId);
        WDUT.appendPageProperty(this, params);
    }

    /**
     * Puts the separator before every id except when the builder is still empty. For example, ids
     * 11 and 22 with "_" give "11_22".
     */
    public String joinItemIds(ArrayList<ItemInfo> strings, String interval) {
        StringBuilder result = new StringBuilder();
        // 拼接各商品的itemId，以interval分隔
        for (ItemInfo itemId : strings) {
            if (!TextUtils.isEmpty(result)) {
                result.append(interval);
            }
            result.append(itemId.getItemId());
        }
        return result.toString();
    }


    /**
     * The items travel as one serializable extra, so a List that is not Serializable is silently
     * dropped, and the screen then starts with no passed items. The extra keys must match
     * readIntentExtras.
     */
    public static void start(Context context, List<ItemInfo> itemInfos, String shopId, String couponOwnerId, String couponId, long confirmTime, String promotionId) {
        Intent intent = new Intent(context, AddOnItemFromOrderActivity.class);
        if (itemInfos instanceof Serializable) {
            intent.putExtra("itemIds", (Serializable) itemInfos);
        }
        intent.putExtra("shopId", shopId);
        intent.putExtra("couponOwnerId", couponOwnerId);
        intent.putExtra("coupon_id", couponId);
        intent.putExtra("confirm_time", confirmTime);
        intent.putExtra("promotionId", promotionId);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Unchecked cast of the extra written by start(). It yields null when the extra is
        // missing.
        itemInfos = (ArrayList<ItemInfo>) intent.getSerializableExtra("itemIds");
        shopId = intent.getStringExtra("shopId");
        couponId = intent.getStringExtra("coupon_id");
        couponOwnerId = intent.getStringExtra("couponOwnerId");
        promotionId = intent.getStringExtra("promotionId");
        confirmTime = intent.getLongExtra("confirm_time", System.currentTimeMillis());
    }

    private void bindViews() {
        loadingView = findViewById(R.id.loadingView);
        recyclerView = findViewById(R.id.recycler_view);
        backTopButton = findViewById(R.id.back_top);
        sumPriceText = findViewById(R.id.sum_price_tv);
        priceDescText = findViewById(R.id.price_des_tv);
        backImage = findViewById(R.id.img_back);
        searchContainer = findViewById(R.id.content_search);
        searchEdit = findViewById(R.id.edt_search);
        searchButton = findViewById(R.id.tv_search);

        compositeFilterContainer = findViewById(R.id.content_filter_composite);
        compositeFilterText = findViewById(R.id.tv_filter_composite);
        soldCountFilterContainer = findViewById(R.id.content_filter_soldcount);
        soldCountFilterText = findViewById(R.id.tv_filter_soldcount);
        sortPriceContainer = findViewById(R.id.content_filter_sort_price);
        sortPriceText = findViewById(R.id.tv_filter_sort_price);
        categoryFilterContainer = findViewById(R.id.content_filter_category);
        categoryFilterText = findViewById(R.id.tv_filter_category);
        categoryFilterPanel = findViewById(R.id.content_category_filter);
        priceFilterScrollView = findViewById(R.id.price_filter_scrollview);
        priceFilterContainer = findViewById(R.id.content_filter_price);
        // The price-range row stays hidden until buildPriceFilters gets a non-empty list of
        // ranges.
        priceFilterScrollView.setVisibility(View.GONE);
        couponTitleText = findViewById(R.id.tv_coupon_title);
        backCartText = findViewById(R.id.back_cart);
    }


    /**
     * Wires navigation, the back-to-top button, search, the sort and filter tabs, and the category
     * panel, then highlights the initial state. With sortKey "" that means the composite tab and
     * the "全部分类" label.
     */
    private void initViews() {
        setTitle("凑单");
        setupRecyclerView();
        // One listener serves both the back arrow and the back-to-cart text, so both log "add_end"
        // and finish.
        OnClickListener onBackClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                WDUT.commitClickEvent("add_end");
                finish();
            }
        };

        backImage.setOnClickListener(onBackClickListener);
        backCartText.setOnClickListener(onBackClickListener);

        backTopButton.setOnClickListener(new OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 TransactionUtil.commitClickEvent("cart_backtop");
                                                 // Scrolls the inner RecyclerView, not the
                                                 // pull-to-refresh wrapper.
                                                 recyclerView.getContentView().scrollToPosition(0);
                                             }
                                         }
        );
        // A tap on the panel background closes the panel. Taps on category entries are handled by
        // their own listeners.
        categoryFilterPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryFilterPanel.setVisibility(View.GONE);
            }
        });

        setupSearchListeners();

        setupFilterClicks();

        updateFilterState();
    }


    /**
     * Acts only when the window's soft-input state is not SOFT_INPUT_STATE_HIDDEN and some view
     * holds focus, whose window token is needed to hide the keyboard.
     */
    public void hideKeyboard() {//如果输入法在窗口上已经显示，则隐藏
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                if (imm == null)
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Composite and sales tabs reload only when switching to them. The price tab reloads on every
     * tap and flips direction on repeat taps, so the first tap gives ascending, the second
     * descending and the third ascending again. The category tab only toggles the panel.
     * updateFilterState runs after every click.
     */
    private void setupFilterClicks() {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.content_filter_composite:
                        // Tapping the already active composite tab neither reloads nor logs an
                        // event.
                        if (!"".equals(sortKey)) {
                            sortKey = "";
                            loadItems(false);
                            WDUT.commitClickEvent("com_sort");
                        }
                        break;
                    case R.id.content_filter_soldcount:
                        if (!"sold".equals(sortKey)) {
                            sortKey = "sold";
                            sortAscending = false;
                            loadItems(false);
                            WDUT.commitClickEvent("sale_sort");
                        }
                        break;
                    case R.id.content_filter_sort_price:
                        if (!"price".equals(sortKey)) {
                            sortKey = "price";
                            // Switching to price sorting always starts ascending. The else branch
                            // flips the direction on repeat taps.
                            sortAscending = true;
                        } else {
                            sortAscending = !sortAscending;
                        }
                        loadItems(false);
                        Map<String, String> map = new HashMap<>();
                        map.put("isAsc", String.valueOf(sortAscending));
                        WDUT.commitClickEvent("price_sort", map);
                        break;
                    case R.id.content_filter_category:
                        if (categoryFilterPanel.getVisibility() == View.VISIBLE) {
                            categoryFilterPanel.setVisibility(View.GONE);
                        } else {
                            categoryFilterPanel.setVisibility(View.VISIBLE);
                        }
                        WDUT.commitClickEvent("type_sort");
                        break;
                }
                updateFilterState();
            }
        };

        compositeFilterContainer.setOnClickListener(listener);
        soldCountFilterContainer.setOnClickListener(listener);
        sortPriceContainer.setOnClickListener(listener);
        categoryFilterContainer.setOnClickListener(listener);
    }

    /**
     * Highlights the label for the current sortKey. For price it shows the "sort_down" drawable
     * when ascending and the "sort_up" drawable when descending. Any other sortKey value leaves
     * these labels unchanged. The category label shows the selected name, or "全部分类" when none is
     * selected.
     */
    private void updateFilterState() {
        switch (sortKey) {
            case "":
                compositeFilterText.setSelected(true);
                soldCountFilterText.setSelected(false);
                sortPriceText.setSelected(false);
                sortPriceText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.lib_transaction_normal_price_sort), null);
                break;
            case "sold":
                compositeFilterText.setSelected(false);
                soldCountFilterText.setSelected(true);
                sortPriceText.setSelected(false);
                sortPriceText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.lib_transaction_normal_price_sort), null);
                break;
            case "price":
                compositeFilterText.setSelected(false);
                soldCountFilterText.setSelected(false);
                sortPriceText.setSelected(true);
                if (sortAscending) {
                    sortPriceText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.lib_transaction_price_selected_price_sort_down), null);
                } else {
                    sortPriceText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.lib_transaction_selected_price_sort_up), null);
                }
                break;
        }
        if (selectedCategory != null) {
            categoryFilterText.setSelected(true);
            categoryFilterText.setText(selectedCategory.cateName);
        } else {
            categoryFilterText.setSelected(false);
            categoryFilterText.setText("全部分类");
        }
    }

    /**
     * The button reloads page 0 with the typed keyword, clears focus and hides the keyboard. The
     * IME search action does the same but keeps focus. It returns false, so the action is not
     * marked as handled.
     */
    private void setupSearchListeners() {
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadItems(false);
                searchEdit.clearFocus();
                hideKeyboard();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadItems(false);
                    hideKeyboard();
                }
                return false;
            }
        });
    }

    /**
     * Two-column grid. Only pulling at the end is enabled, which drives onPullUpToRefresh to load
     * the next page.
     */
    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= itemAdapter.getItemCount()) {
                    return 2;    // 超出商品数据的位置占满整行
                }
                return 1;
            }
        });
        recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Item decoration offsets are in pixels, so this gives 10px gaps whatever the screen
        // density.
        recyclerView.getContentView().addItemDecoration(new SpacingItemDecoration(10));
        itemAdapter = new AddOnItemAdapter(this, shopId);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.getContentView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The GridLayoutManager set above extends LinearLayoutManager, so this cast holds.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) AddOnItemFromOrderActivity.this.recyclerView.getContentView().getLayoutManager();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                // Fades the button in over 500ms once the last visible position reaches 10, for
                // example when rows up to position 12 are on screen. It fades back out below 10.
                // The visibility checks stop the animation from restarting on every scroll event.
                if (last >= 10 && backTopButton.getVisibility() == View.GONE) {
                    backTopButton.setVisibility(View.VISIBLE);
                    backTopButton.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            backTopButton.setVisibility(View.VISIBLE);
                        }
                    }).start();
                } else if (last < 10 && backTopButton.getVisibility() == View.VISIBLE) {
                    backTopButton.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            backTopButton.setVisibility(View.GONE);
                        }
                    }).start();
                }

            }
        });

        recyclerView.setOnRefreshListener(this);
        // The wrapper reports visible position ranges, which trackExposure turns into per-item
        // exposure events.
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int i, int i1) {
                trackExposure(i, i1);
            }
        }, 500);
    }

    /**
     * Reports one exposure per position from i to i1 inclusive, clipped to the adapter data. For
     * example, i=2 and i1=5 with 4 items reports positions 2 and 3.
     */
    private void trackExposure(int i, int i1) {
        HashMap<String, String> params = new HashMap<>();
        while ((i <= i1) && (i < itemAdapter.getData().size())) {
            SearchCouponItemsResponse.ItemBaseVO itemBaseVO = itemAdapter.getData().get(i);
            params.clear();
            params.put("arg1", "coupon_add_order");
            params.put("itemId", itemBaseVO.itemId);
            params.put("shopId", itemBaseVO.shopId);
            WDUT.trackExposure(params);
            i++;
        }
    }

    /**
     * A null coupon hides the title but keeps any earlier shopCouponInfo, which the price bar
     * still uses.
     */
    private void showCouponInfo(SearchCouponItemsResponse.ShopCouponBriefInfo shopCoupon) {
        if (shopCoupon == null) {
            couponTitleText.setVisibility(View.GONE);
        } else {
            this.shopCouponInfo = shopCoupon;
            couponTitleText.setVisibility(View.VISIBLE);
            couponTitleText.setText("以下商品可享受" + shopCoupon.desc + "的优惠券");
        }
    }

    /**
     * Zero-based page index. It is reset by fresh loads and advanced by load-more.
     */
    private int pageNum = 0;
    private int pageSize = 10;

    /**
     * Every call closes the category panel. A fresh load resets to page 0, and load-more advances
     * the page before the request is built. Optional fields are set only when active: tabKey for a
     * non-empty sortKey, keyWord for non-empty text, asc for price or sales sorting, min and max
     * for a chosen range, and category for a chosen id other than 0, which is sent as no category.
     */
    private void loadItems(boolean isLoadMore) {
        categoryFilterPanel.setVisibility(View.GONE);
        if (isLoadMore) {
            pageNum++;
        } else {
            pageNum = 0;
        }

        SearchCouponItemsRequest request = new SearchCouponItemsRequest();

        request.shopId = shopId;
        request.couponOwnerId = couponOwnerId;
        request.couponId = couponId;
        request.pageNum = pageNum;
        request.pageSize = pageSize;
        request.promotionId = promotionId;

        if (!"".equals(sortKey)) {
            request.tabKey = sortKey;
        }

        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            request.keyWord = searchEdit.getText().toString();
        }

        if ("price".equals(sortKey)) {
            request.asc = sortAscending;
        } else if ("sold".equals(sortKey)) {
            request.asc = false;
        }

        if (selectedPriceRange != null) {
            request.minPrice = selectedPriceRange.minPrice;
            request.maxPrice = selectedPriceRange.maxPrice;
        }
        if (selectedCategory != null && selectedCategory.cateId != 0) {
            request.category = selectedCategory.cateId;
        }

        ThorLifecycleCallback callback = new ThorLifecycleCallback<SearchCouponItemsResponse>(this) {

            @Override
            public void onSuccessWithLifecycle(ThorStatus status, SearchCouponItemsResponse o) {
                handleSuccess(status, o);
            }

            public void handleSuccess(ThorStatus status, SearchCouponItemsResponse response) {
                handleItemsResponse(response, isLoadMore);
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                // Rolls the page back only if no later call has changed pageNum. For example, if
                // the page 2 load fails while pageNum is still 2, it returns to 1, so the next
                // pull retries page 2. A fresh load made meanwhile, which set pageNum to 0, is
                // left alone.
                if (isLoadMore && pageNum == request.pageNum) {
                    pageNum--;
                }
                handleLoadError(e.getDescription(), isLoadMore);
            }
        };
        ThorService.getPromotionServer().searchCouponItems(request, callback);
    }


    /**
     * An empty load-more reply means there are no more pages, so auto-loading is paused. An empty
     * fresh reply clears the list, shows the empty state and returns early, which skips the filter
     * build and coupon title. The filter rows are therefore built from the first non-empty reply.
     */
    private void handleItemsResponse(SearchCouponItemsResponse response, boolean isLoadMore) {
        recyclerView.onRefreshComplete();

        if (isLoadMore) {
            if (CollectionUtil.isEmpty(response.filledUpItemList)) {
                recyclerView.pauseAutoLoading();
            } else {
                itemAdapter.addData(response.filledUpItemList);
            }
        } else {
            if (CollectionUtil.isEmpty(response.filledUpItemList)) {
                if (itemAdapter.getData() != null) {
                    itemAdapter.getData().clear();
                    itemAdapter.notifyDataSetChanged();
                }
                showEmptyState();
                return;
            }
            itemAdapter.setNewData(response.filledUpItemList);
        }
        // Runs while both lists are still null. If the response carried neither list, they stay
        // null and the build is attempted again on the next reply.
        if (priceRanges == null && categories == null) {
            priceRanges = response.priceRangeList;
            categories = response.categoryList;
            buildPriceFilters();
            buildCategoryFilters();
        }
        loadingView.setVisibility(View.GONE);
        showCouponInfo(response.shopCoupon);
    }

    /**
     * Adds one entry per category to the panel. Tapping the selected entry clears the choice.
     * Tapping another entry makes it the only selected one. Either way the panel closes, the label
     * refreshes and page 0 reloads. With no categories, the category tab is hidden.
     */
    private void buildCategoryFilters() {
        if (CollectionUtil.isEmpty(categories)) {
            categoryFilterContainer.setVisibility(View.GONE);
            return;
        }
        categoryFilterContainer.setVisibility(View.VISIBLE);
        ViewGroup categoryContainer = categoryFilterPanel.findViewById(R.id.content_inner_category_filter);
        categoryContainer.removeAllViews();
        for (final SearchCouponItemsResponse.ItemCategory category : categories) {
            final TextView categoryView = (TextView) LayoutInflater.from(this).inflate(R.layout.lib_transaction_view_category, categoryContainer, false);
            categoryContainer.addView(categoryView);
            categoryView.setText(category.cateName);
            categoryView.setTag(category);
            categoryView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (categoryView.isSelected()) {
                        categoryView.setSelected(false);
                        selectedCategory = null;
                    } else {
                        selectedCategory = category;
                        clearSelection();
                        categoryView.setSelected(true);
                    }

                    categoryFilterPanel.setVisibility(View.GONE);
                    updateFilterState();
                    loadItems(false);
                }

                // Deselects every entry before the tapped one is marked, so at most one stays
                // selected.
                private void clearSelection() {
                    final int childCount = categoryContainer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        categoryContainer.getChildAt(i).setSelected(false);
                    }
                }
            });
        }
    }

    /**
     * Inserts a "不限价格" entry at the head of priceRanges, which changes the response's list, then
     * adds one chip per range. Tapping a selected chip clears the filter. Tapping any other chip
     * makes it the single selection. Each tap logs "price_select" with the chip's desc, min and
     * max, then reloads page 0. No chip starts selected.
     */
    private void buildPriceFilters() {
        if (CollectionUtil.isEmpty(priceRanges)) {
            priceFilterScrollView.setVisibility(View.GONE);
            return;
        }
        priceFilterScrollView.setVisibility(View.VISIBLE);
        priceFilterContainer.removeAllViews();

        SearchCouponItemsResponse.PriceRange priceRange = new SearchCouponItemsResponse.PriceRange();
        priceRange.desc = "不限价格";
        priceRanges.add(0, priceRange);

        for (final SearchCouponItemsResponse.PriceRange filter : priceRanges) {
            final TextView priceView = (TextView) LayoutInflater.from(this).inflate(R.layout.lib_transaction_view_price_filter, priceFilterContainer, false);
            priceFilterContainer.addView(priceView);
            priceView.setText(filter.desc);
            priceView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (priceView.isSelected()) {
                        selectedPriceRange = null;
                        priceView.setSelected(false);
                    } else {
                        selectedPriceRange = filter;
                        clearSelection();
                        priceView.setSelected(true);
                    }

                    Map map = new HashMap<>();
                    map.put("desc", filter.desc);
                    map.put("minPrice", filter.minPrice);
                    map.put("maxPrice", filter.maxPrice);
                    WDUT.commitClickEvent("price_select", map);

                    loadItems(false);
                }

                // Deselects every chip so the tapped one becomes the only one selected.
                private void clearSelection() {
                    final int childCount = priceFilterContainer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        priceFilterContainer.getChildAt(i).setSelected(false);
                    }
                }

            });
        }
    }

    /**
     * Only a fresh load that leaves the list empty takes over the screen. It shows the server
     * description if there is one, or otherwise a generic error with a retry that reloads page 0.
     * Load-more failures, and failures with items already shown, appear only as a toast of the
     * description.
     */
    private void handleLoadError(String description, boolean isLoadMore) {
        recyclerView.onRefreshComplete();
        //只有非加载更多且列表为空时才让 loading view 显示错误
        if (!isLoadMore && CollectionUtil.isEmpty(itemAdapter.getData())) {
            couponTitleText.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(description)) {
                loadingView.showError(description);
            } else {
                loadingView.showRequestError();
                loadingView.setSupportRefresh(true);
                loadingView.setRefreshListener(new TransactionLoadingView.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadItems(false);
                    }
                });
            }
        } else {
            ToastManager.appDefaultToast(this, description);
        }
    }

    /**
     * Hides the coupon title and shows the no-data image and text in the loading view.
     */
    private void showEmptyState() {
        couponTitleText.setVisibility(View.GONE);
        loadingView.showNoData(R.drawable.lib_transaction_shopping_cart, getResources().getString(R.string.lib_transaction_no_data_add_on));
    }

    /**
     * Pull-down restarts from page 0 with the current filters.
     */
    @Override
    public void onPullDownToRefresh() {
        loadItems(false);
    }

    /**
     * Pull-up requests the next page, and a failure rolls pageNum back in loadItems.
     */
    @Override
    public void onPullUpToRefresh() {
        loadItems(true);
    }

    /**
     * The same instance must be used for registerReceiver in onCreate and unregisterReceiver in
     * onDestroy.
     */
    private BroadcastReceiver addCartReceiver = new AddCartReceiver();

    /**
     * Recalculates the price bar for "action_add_cart" broadcasts. A missing result extra defaults
     * to true, so only an explicit false result is ignored.
     */
    private class AddCartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean result = intent.getBooleanExtra("action_add_cart_result", true);
            if ("action_add_cart".equals(action) && result) {
                loadPriceDiff();
            }
        }
    }


    /**
     * Built lazily on the first price-diff call from the passed items, then reused unchanged for
     * every later request. It is empty when no items were passed.
     */
    List<CalculatePriceDiffRequest.ItemSkuDTO> itemSkuList;

    private List<CalculatePriceDiffRequest.ItemSkuDTO> buildItemSkuList() {
        if (itemSkuList == null) {  //由传入的itemInfos构建
            itemSkuList = new ArrayList<>();
            if (itemInfos != null) {
                for (ItemInfo itemInfo : itemInfos) {
                    itemSkuList.add(new CalculatePriceDiffRequest.ItemSkuDTO(itemInfo.getItemId(), itemInfo.getItemSkuId(), itemInfo.getQuantity()));
                }
            }
        }
        return itemSkuList;
    }

    /**
     * On success the total is shown with "￥" through PriceUtil. A met threshold shows "已享受" plus
     * the coupon description when coupon info is known. Otherwise, a non-empty diffPrice such as
     * "12.5" shows "还差12.5元可享受优惠". A null reply or a failure leaves the previous text as it was.
     */
    private void loadPriceDiff() {
        CalculatePriceDiffRequest calculatePriceDiffRequest = new CalculatePriceDiffRequest();

        calculatePriceDiffRequest.firstEntryTime = confirmTime;
        calculatePriceDiffRequest.shopId = shopId;
        calculatePriceDiffRequest.couponId = couponId;
        calculatePriceDiffRequest.couponOwnerId = couponOwnerId;
        calculatePriceDiffRequest.promotionId = promotionId;
        calculatePriceDiffRequest.itemSkuDTOList = buildItemSkuList();

        ThorService.getPromotionServer().calculatePriceDiff(calculatePriceDiffRequest, new ThorLifecycleCallback<CalculatePriceDiffResponse>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, CalculatePriceDiffResponse o) {
                handleSuccess(status, o);
            }

            public void handleSuccess(ThorStatus thorStatus, CalculatePriceDiffResponse response) {
                if (response == null) {
                    return;
                }

                String formatPrice = "￥" + PriceUtil.getPriceString(response.totalPrice);
                sumPriceText.setText(formatPrice);
                if (response.thresholdIsMet) {
                    if (shopCouponInfo != null) {
                        priceDescText.setText("已享受" + shopCouponInfo.desc);
                        priceDescText.setVisibility(View.VISIBLE);
                    } else {
                        priceDescText.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(response.diffPrice)) {
                        priceDescText.setText("还差" + response.diffPrice + "元可享受优惠");
                        priceDescText.setVisibility(View.VISIBLE);
                    } else {
                        priceDescText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {

            }
        });
    }

    /**
     * Registers with the local broadcast manager, not system-wide. Because the filter lists the
     * DEFAULT category, intents with no category or only DEFAULT both match.
     */
    private void registerCartReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_add_cart");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        TransactionUtil.getLocalBroadcastManager().registerReceiver(addCartReceiver, intentFilter);
    }

    /**
     * Unregisters before super.onDestroy so no broadcast reaches a destroyed screen. The plugin
     * presenter is torn down last.
     */
    @Override
    protected void onDestroy() {
        TransactionUtil.getLocalBroadcastManager().unregisterReceiver(addCartReceiver);
        super.onDestroy();

        pluginPresenter.onDestroy();
    }

    /**
     * Lets the plugin presenter wrap the base context, so resources are resolved through it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    /**
     * A theme id of 0 from the presenter means no override, so the requested theme is kept.
     */
    @Override
    public void setTheme(int resid) {
        int theme = pluginPresenter.getTheme(resid);
        super.setTheme(theme == 0 ? resid : theme);
    }

    /**
     * Each start path records the launch in ActivityStore after the start call.
     */
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * The presenter sees the intent before the start. The single-argument form and the options
     * form are handled the same way.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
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

    /**
     * Unlike the other start paths, this records the launch before the call, and it records it
     * even when super returns false.
     */
    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
