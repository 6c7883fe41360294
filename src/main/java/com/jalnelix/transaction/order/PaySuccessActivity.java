/*
 * Runs the screen shown after an order is paid. It reads order ids and amounts from the route,
 * asks the pay service for success info and payment-query details, and shows them in one header
 * row followed by a paged recommendation list, all in one DelegateAdapter. The success response
 * picks one follow-up: an image popup, a direct link load, or a reduce-share check that falls
 * through to a one-time first-buy dialog, a special-follow dialog or a notification tip. The
 * static syveVanChecked and checkedShopIds are written by the header holder and read in onPause,
 * which sends a batch collect request. onCreate and onDestroy reset both fields.
 */
package com.jalnelix.transaction.order;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.nav.Nav;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.lib.sybeza.SybeZa;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendExposedUtil;
import com.jalnelix.android.wdb.business.common.transformers.listener.BannerClickListener;
import com.jalnelix.android.wdb.business.common.transformers.thor.PoseidonService;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerBehaviorInZhugeRequest;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerBehaviorResp;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerResp;
import com.jalnelix.android.wdb.business.common.transformers.view.TransformerADView;
import com.jalnelix.android.wdb.business.common.util.BizNotificationUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.business.ui.ConsumerAccumulateView;
import com.jalnelix.android.wdb.business.ui.text.WDPriceTextView;
import com.jalnelix.android.wdb.share.ShareJump;
import com.jalnelix.android.wdb.share.view.ShareDialog;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.RecycleViewOnScrollListener;
import com.jalnelix.login.WdLogin;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.base.BaseActivity;
import com.jalnelix.transaction.cart.LoadMoreScrollListener;
import com.jalnelix.transaction.cart.adapter.cart.CartRecommendAdapter;
import com.jalnelix.transaction.cart.adapter.cart.LoadMoreAdapter;
import com.jalnelix.transaction.cart.adapter.cart.OtherCartTitleAdapter;
import com.jalnelix.transaction.config.PaySuccessConfigBean;
import com.jalnelix.transaction.util.TransactionPrefs;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.CommonDialog;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.commonserver.model.PayReduceRequest;
import com.jalnelix.transaction.vap.commonserver.model.PayReduceResponse;
import com.jalnelix.transaction.vap.pay.model.CollectShopDTO;
import com.jalnelix.transaction.vap.pay.model.CollectShopReq;
import com.jalnelix.transaction.vap.pay.model.PayQueryInfo;
import com.jalnelix.transaction.vap.pay.model.PayQueryReq;
import com.jalnelix.transaction.vap.pay.model.PaySuccessInfo;
import com.jalnelix.transaction.vap.pay.model.PaySuccessInfoModules;
import com.jalnelix.transaction.vap.pay.model.PaySuccessInfoReq;
import com.jalnelix.transaction.vap.pay.model.SpecialAttentionRequest;
import com.jalnelix.transaction.widget.TimeDownCountView;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import com.jalnelix.transaction.widget.TransactionRecycleView;
import com.jalnelix.transaction.util.Constants;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.android.lib.navcpt.NavAuth;
import com.qualator.configcenter.ConfigCenter;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import transaction.jump.UriInfo;

@NavAuth
public class PaySuccessActivity extends BaseActivity {
    /**
     * Public static timestamps in milliseconds. Of these four, only pageStartTime is written in
     * this class, at the start of onCreate.
     */
    public static long trackStartTime = 0;
    public static long trackEndTime = 0;
    public static long resumeTime = 0;
    public static long pageStartTime = 0;

    /**
     * Filled by parseOrderParams, which splits order_string or out_trade_no on commas. For
     * example, "A,B" adds "A" and "B". It stays empty when the order came from the tradeNo
     * fallback in parseRouteParams, and it is sent as the payment-query order list.
     */
    List<String> orderIds = new ArrayList<>();

    /**
     * Replaced by the recItems module's ids in handleSuccessInfo. loadGuessYouLike joins the ids
     * with underscores into the itemContext request parameter.
     */
    List<String> recItemIds = new ArrayList<>();//猜你喜欢的itemIds
    protected TransactionLoadingView loadingView;
    private TransactionRecycleView recyclerView;
    private DelegateAdapter delegateAdapter;
    private CartRecommendAdapter guessAdapter;
    /**
     * Footer row added while a next page is loading and removed when that request returns. It is
     * created once and reused on later pages.
     */
    private LoadMoreAdapter loadMoreAdapter = null;
    /**
     * Turns false once a recommendation response is null or marks itself the last page. After
     * that, loadGuessYouLike sends no more requests until a type 0 call resets it.
     */
    private boolean hasMore = true;
    private PaySuccessAdapter headerAdapter;

    /**
     * Taken from the route's path parameter, or a fixed default when that is empty. goMainPage
     * URL-decodes it again before navigating.
     */
    private String redirectPath;//跳转的主页
    /**
     * Preference key for the first-buy prompt. Once its value is true, checkFirstBuy skips the
     * prompt and goes on to the special-follow check.
     */
    private final static String PROMPT = "is_first_buy";

    /**
     * Full-screen overlay from the activity layout that holds the reduce-share alert image. It is
     * looked up only when a response carries shareAlertImgUrl.
     */
    private View shareAlertBg;
    /**
     * True only while the share overlay is visible. onBackPressed uses it to hide the overlay
     * instead of leaving the page.
     */
    private boolean shareAlertShown = false;

    /**
     * first is the order id string sent to the success request; second is true when several orders
     * were paid. parseOrderParams sets second only in the order_string branch, e.g. "A,B" gives
     * ("A,B", true). The tradeNo fallback always uses false.
     */
    Pair<String, Boolean> orderInfo;
    /**
     * Parsed from the isLeka query value. It stays 0 when the value is missing or not a number,
     * and only the value 1 makes bindPrice show the installment row.
     */
    int lekaType;
    /**
     * Raw amount strings from the route. bindPrice shows them as given, and an empty paidAmount
     * hides the price and random-reduce rows.
     */
    String paidAmount;
    String randomAmount;

    /**
     * Shared by the show, cancel and confirm events of the special-follow dialog. It holds one
     * "shopId" entry: the underscore-joined ids.
     */
    private Map<String, String> focusTraceParams;
    /**
     * Static so that the static nested holder can write them without a reference to the activity.
     * The checkbox listener and bindCollect write them; onPause reads them; onCreate and onDestroy
     * clear them. A new page instance therefore starts unchecked.
     */
    private static boolean syveVanChecked;
    private static List<String> checkedShopIds;

    /**
     * Module lookup keyed by module type, built by saveModules. It stays null when the success
     * response has no modules, so every reader checks it for null first.
     */
    Map<String, PaySuccessInfoModules> moduleMap = null;

    /**
     * Comes from the "ct" intent extra, or from the route's ct parameter when the extra is empty.
     * showReduceDialog sends it as the reduce query's uniqueId and skips that query when it is
     * empty.
     */
    private String trackCode; // 标记来源
    private String token;

    /**
     * 支付页面倒计时
     */
    TimeDownCountView countDownView;

    /**
     * Order matters: route parsing must come before initViews, because initRecyclerView passes
     * orderInfo, redirectPath and the amounts to the header adapter. initViews must precede
     * loadData, which resets scrollListener and uses loadingView, and loadConfig, which writes to
     * headerAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageStartTime = System.currentTimeMillis();
        setContentView(R.layout.lib_transaction_activity_pay_success);

        // Without a login the layout stays as inflated. No views are wired and no request is sent.
        if (!WdLogin.getInstance().isLogin()) {
            return;
        }
        trackCode = getIntent().getStringExtra("ct");
        token = getIntent().getStringExtra("token");
        // Static fields outlive a single activity instance. Clearing them here stops a previous
        // payment page's checked shops from being collected by this one.
        syveVanChecked = false;
        checkedShopIds = null;

        // parseRouteParams returns false when there is no route, the query is empty, or no order
        // id can be found.
        if (!parseRouteParams()) {
            finish();
            return;
        }
        initViews();
        loadData();
        loadConfig();

    }

    private void initViews() {
        setTitle("支付成功");
        // These lookups must finish before initRecyclerView, which registers listeners on
        // recyclerView.
        loadingView = (TransactionLoadingView) findViewById(R.id.loadingView);
        recyclerView = (TransactionRecycleView) findViewById(R.id.cart_recycler_view);
        countDownView = (TimeDownCountView) findViewById(R.id.time_down_count);
        initRecyclerView();
    }


    //初始化RecyclerView，并监听曝光和滚动事件
    private void initRecyclerView() {
        // Reports each recommendation row once, when it first scrolls into view. The header and
        // title rows are excluded by the position window computed in the callback.
        RecycleViewOnScrollListener listener = new RecycleViewOnScrollListener(recyclerView);
        listener.closeExposureFilter();
        listener.setTriggerRecycleToReport(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int firstVisibleItemPosition, int lastVisibleItemPosition) {
                // guessAdapter stays null until a recommendation page with items has been
                // appended, so earlier scrolls report nothing.
                if (guessAdapter == null) {
                    return;
                }
                //猜你喜欢的开始位置（头部行和标题行之后）
                int start = headerAdapter.getItemCount() + 1;

                // With one header row, start is 2 (header at 0, title at 1). For 10 items,
                // positions 2 to 11 are reported. The first position outside that window ends the
                // whole callback, so rows after it in the same range are not visited.
                for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
                    if (position < start || position >= start + guessAdapter.mDataList.size()) {
                        return;
                    }
                    try {
                        // findOffsetPosition turns the global adapter position into the index
                        // inside the sub-adapter that owns it. That index is then looked up in the
                        // recommendation list. Any exception here is swallowed so that one bad row
                        // does not break scrolling.
                        RecommendItemModel item = guessAdapter.mDataList.get(delegateAdapter.findOffsetPosition(position));
                        // The exposed flag lives on the item model, so scrolling back over a row
                        // does not report it again.
                        if (item != null && !item.exposed) {
                            // Items with viewType 1 are reported through the group spoor commit
                            // with their seller, item id, position and type. All other items go
                            // through the guess-like exposure commit.
                            if (item.viewType == 1) {
                                TransactionUtil.commitGroupSpoor(item.spoor, null, item.sellerId, item.itemId, position, item.type);
                            } else {
                                RecommendExposedUtil.commitGuessLike(item, position);
                            }
                            item.exposed = true;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(listener);

        //监听滚动到底部事件
        scrollListener = new LoadMoreScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                // appendRecommendItems is what moves pageNo past 1. A bottom-reached event before
                // the first page arrives is ignored, so it cannot start a second request for the
                // same page.
                if (pageNo == 1) {
                    return; //防止第一次触发加载下一页
                }
                // Marks the listener busy while the page loads. The failure callback and a
                // non-null response set it back to false.
                scrollListener.setIdle(true);
                loadGuessYouLike(1); //加载猜你喜欢
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

        };
        recyclerView.addOnScrollListener(scrollListener);

        // The header adapter is added first, so it occupies position 0. The title, recommendation,
        // footer and end-marker adapters are appended after it in the order they are added. The
        // false argument goes to the DelegateAdapter constructor as given.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        headerAdapter = new PaySuccessAdapter();
        // These values come from parseRouteParams, which is why onCreate must parse the route
        // before building views.
        headerAdapter.setOrderPair(orderInfo);
        headerAdapter.setPath(redirectPath);
        headerAdapter.setAmounts(paidAmount, randomAmount);
        delegateAdapter.addAdapter(headerAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    //加载引导关注的商家数据和成功单信息
    private void loadData() {

        // scrollListener is created in initRecyclerView, so initViews must have run before this.
        scrollListener.reset();
        loadingView.showLoading();

        // encodeOrderIds receives the whole order string, e.g. "A,B", or the tradeNo fallback
        // value.
        PaySuccessInfoReq request = new PaySuccessInfoReq();
        request.encodeOrderIds = orderInfo.first;

        ThorLifecycleCallback thorCallback = new ThorLifecycleCallback<PaySuccessInfo>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, PaySuccessInfo result) {
                handleInfo(thorStatus, result);

            }


            @Override
            public void onFailureWithLifecycle(ThorException thorException) {
                // On failure, loading is hidden and page 1 of recommendations still loads. The
                // notification tip may appear, and the popup, reduce and follow chain is skipped
                // entirely.
                loadingView.setVisibility(View.GONE);
                loadGuessYouLike(0);
                showNotificationTip();
            }

            public void handleInfo(ThorStatus thorStatus, PaySuccessInfo result) {
                // Avoids touching views or opening popups after the page has started closing.
                if (isFinishing()) return;
                // A null result leaves the page as it is and starts no recommendation load.
                if (result != null) {
                    // saveModules must run first. handleSuccessInfo passes moduleMap to the header
                    // and reads recItems from it, and saveModules also stores the map on
                    // successInfo, where bindCollect reads the followShop ids.
                    saveModules(result);
                    handleSuccessInfo(result);
                    // Priority runs: togetherBuy image popup, issueCoupon image popup, togetherBuy
                    // link, issueCoupon link, then the reduce check. Example: if togetherBuy has
                    // only a link and issueCoupon has an image, the issueCoupon popup wins,
                    // because both image checks come before the link checks. Only one branch runs.
                    if (moduleMap != null && moduleMap.get("togetherBuy") != null && !TextUtils.isEmpty(moduleMap.get("togetherBuy").getImg())
                       ) {
                        // 有新人拼团弹框则直接弹出新人拼团弹框结束
                        showPopupDialog(moduleMap.get("togetherBuy").getImg(), moduleMap.get("togetherBuy").getPopupLink());
                        Map<String, String> params = new HashMap<>();
                        params.put("toUrl", moduleMap.get("togetherBuy").getPopupLink());
                        params.put("actionName", "rs_popup");
                        // Records that the popup was shown (arg1 "load_success", event 7001), with
                        // the popup link as toUrl.
                        WDUT.commitEvent(new TraceInfo.TraceBuilder()
                                .setArg1("load_success")
                                .setArgs(params)
                                .setEventId(7001));
                    } else if (moduleMap != null && moduleMap.get("issueCoupon") != null && !TextUtils.isEmpty(moduleMap.get("issueCoupon").getImg())
                           ) {
                        // 有弹框的弹框结束
                        showPopupDialog(moduleMap.get("issueCoupon").getImg(), moduleMap.get("issueCoupon").getPopupLink());
                        Map<String, String> params = new HashMap<>();
                        params.put("toUrl", moduleMap.get("issueCoupon").getPopupLink());
                        params.put("actionName", "rs_popup");
                        WDUT.commitEvent(new TraceInfo.TraceBuilder()
                                .setArg1("load_success")
                                .setArgs(params)
                                .setEventId(7001));
                    } else if (moduleMap != null && moduleMap.get("togetherBuy") != null && !TextUtils.isEmpty(moduleMap.get("togetherBuy").getPopupLink())) {
                        // 有新人拼团的跳转链接也直接跳转
                        SybeZa.INSTANCE.getDelegate().load(PaySuccessActivity.this, moduleMap.get("togetherBuy").getPopupLink());
                    } else if (moduleMap != null && moduleMap.get("issueCoupon") != null && !TextUtils.isEmpty(moduleMap.get("issueCoupon").getPopupLink())) {
                        // 有优惠券的跳转链接也直接跳转
                        SybeZa.INSTANCE.getDelegate().load(PaySuccessActivity.this, moduleMap.get("issueCoupon").getPopupLink());
                    } else {
                        //查询随机立减分享的信息
                        //都没有正常走
                        showReduceDialog();
                    }
                }
            }
        };
        // The success request and the payment query below are sent back to back. Their responses
        // may arrive in either order, and each refreshes the header on its own.
        ThorService.getPayThorServer().paySuccess(request, thorCallback);

        // The query uses the split orderIds list, not orderInfo.first, so it sends an empty list
        // when the order came from tradeNo.
        PayQueryReq payQueryReq = new PayQueryReq();
        payQueryReq.encode_order_ids = orderIds;
        ThorLifecycleCallback<PayQueryInfo> queryCallback = new ThorLifecycleCallback<PayQueryInfo>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, PayQueryInfo result) {
                handleQuery(thorStatus, result);
            }

            @Override
            public void onFailureWithLifecycle(ThorException thorException) {
            }

            // On success, the header is refreshed with self-delivery and weChatInfo data. Failure
            // does nothing, so those rows keep whatever state they were bound with while queryInfo
            // was null.
            public void handleQuery(ThorStatus thorStatus, PayQueryInfo result) {
                if (isFinishing()) return;
                if (result != null) {
                    headerAdapter.setQueryInfo(result);
                    headerAdapter.notifyDataSetChanged();
                }
            }
        };
        ThorService.getPayThorServer().getPayQuery(payQueryReq, queryCallback);
    }

    /**
     * 显示弹出框
     *
     * @param imgUrl     弹框图片地址
     * @param popupLink  直接跳转的地址
     */
    private void showPopupDialog(final String imgUrl, final String popupLink) {
        // The popup is a view added straight to the window's decor root rather than a Dialog. It
        // stays on screen until its image or close button removes it; the back key does not
        // dismiss it.
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.lib_transaction_pay_success_dialog_layout, null);
        WdImageView draweeView = (WdImageView) dialogView.findViewById(R.id.content_img);
        draweeView.load(imgUrl);
        // Tapping the image opens popupLink through HybridClient and removes the overlay. It logs
        // a page_hidden event (7001) and a trick event (2101) carrying the link.
        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 监听图片和关闭按钮情况
                HybridClient.request(v.getContext(), popupLink);
                ((ViewGroup) getWindow().getDecorView().getRootView()).removeView(dialogView);
                Map<String, String> params = new HashMap<>();
                params.put("url", imgUrl);
                params.put("popupLink", popupLink);
                params.put("actionName", "rs_popup");
                WDUT.commitEvent(new TraceInfo.TraceBuilder()
                        .setArg1("page_hidden")
                        .setArgs(params)
                        .setEventId(7001));

                HashMap<String, String> trickParams = new HashMap<>();
                trickParams.put("toUrl", popupLink);
                WDUT.commitEvent(new TraceInfo.TraceBuilder()
                        .setArg1("trick")
                        .setArgs(trickParams)
                        .setEventId(2101)
                );
            }
        });
        ((ViewGroup) getWindow().getDecorView().getRootView()).addView(dialogView);
        // The close button only removes the overlay and logs page_hidden. It opens no link and
        // sends no trick event.
        dialogView.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getWindow().getDecorView().getRootView()).removeView(dialogView);
                // 监听图片和关闭按钮情况
                Map<String, String> params = new HashMap<>();
                params.put("url", imgUrl);
                params.put("popupLink", popupLink);
                params.put("actionName", "rs_popup");
                WDUT.commitEvent(new TraceInfo.TraceBuilder()
                        .setArg1("page_hidden")
                        .setArgs(params)
                        .setEventId(7001));
            }
        });
        // The popup root consumes taps itself, so taps on its backdrop do not reach the page
        // underneath.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，避免穿透到弹框背后的页面
            }
        });
    }

    /**
     * The reduce query runs only when trackCode is set. When it is empty, the chain goes straight
     * to checkFirstBuy.
     */
    private void showReduceDialog() {
        // 当前没有跳转链接位或者跳转弹框链接位，查询是否有分享转发的信息

        if (!TextUtils.isEmpty(trackCode)) {
            PayReduceRequest request = new PayReduceRequest();
            request.uniqueId = trackCode;

            ThorLifecycleCallback<PayReduceResponse> reduceCallback = new ThorLifecycleCallback<PayReduceResponse>(this) {
                @Override
                public void onSuccessWithLifecycle(ThorStatus thorStatus, PayReduceResponse result) {
                    handleReduce(thorStatus, result);
                }

                @Override
                public void onFailureWithLifecycle(ThorException thorException) {
                    // On failure, the flag is cleared, the first-buy and follow chain continues,
                    // and the service's description is shown as a toast.
                    shareAlertShown = false;
                    checkFirstBuy();
                    ToastManager.appDefaultToast(PaySuccessActivity.this, thorException.getDescription());
                }

                public void handleReduce(ThorStatus thorStatus, final PayReduceResponse result) {

                    // A null response still continues to checkFirstBuy, so the later dialogs are
                    // not lost.
                    loadingView.setVisibility(View.GONE);
                    if (result == null) {
                        checkFirstBuy();
                        return;
                    }
                    //展示立减banner
                    if (!TextUtils.isEmpty(result.imgUrl)) {
                        // The header then places the share banner at index 0 of its image area.
                        // bindBanners rebuilds that area on each notify, so the banner survives
                        // later rebinds.
                        headerAdapter.setReduceResponse(result);
                        headerAdapter.notifyDataSetChanged();
                    }

                    Log.e("pay_success_log", "thread:" + Thread.currentThread().getName() + ",url:" + result.shareAlertImgUrl);
                    //展示随机立减提示框
                    shareAlertShown = false;
                    if (!TextUtils.isEmpty(result.shareAlertImgUrl)) {
                        shareAlertBg = findViewById(R.id.layout_reduce_bg);

                        RelativeLayout shareReduce = (RelativeLayout) findViewById(R.id.layout_reduce_img);
                        WdImageView imageView = (WdImageView) findViewById(R.id.img_reduce);
                        View close = findViewById(R.id.img_reduce_close);

                        // Tapping the dim background or the close icon both hide the overlay,
                        // clear the flag and log alert_cancel_share.
                        shareAlertBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareAlertShown = false;
                                shareAlertBg.setVisibility(View.GONE);
                                WDUT.commitClickEvent("alert_cancel_share");
                            }
                        });

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareAlertShown = false;
                                shareAlertBg.setVisibility(View.GONE);
                                WDUT.commitClickEvent("alert_cancel_share");
                            }
                        });

                        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                        // Opens a share dialog offering items 1 to 5. The chosen id is passed to
                        // ShareJump with the response's title, content, icon and share URL.
                        final View.OnClickListener onClickListener = v -> {
                            WDUT.commitClickEvent("alert_share");
                            ShareDialog.ShareItem[] mShareItems = new ShareDialog.ShareItem[5];
                            mShareItems[0] = ShareDialog.getShareItem(1);
                            mShareItems[1] = ShareDialog.getShareItem(2);
                            mShareItems[2] = ShareDialog.getShareItem(3);
                            mShareItems[3] = ShareDialog.getShareItem(4);
                            mShareItems[4] = ShareDialog.getShareItem(5);
                            ShareDialog shareDialog = new ShareDialog(PaySuccessActivity.this, mShareItems, new ShareDialog.OnShareListener() {
                                @Override
                                public void onShare(int id) {
                                    ShareJump.share(PaySuccessActivity.this, result.shareTitle,
                                            result.shareContent, result.shareIconUrl, result.shareUrl, id);
                                }
                            });
                            shareDialog.show();
                        };

                        imageView.setOnClickListener(onClickListener);

                        // Sizes come from the whole-screen display metrics. For a 1080 px screen
                        // with no layout params: width 1080*4/5 = 864 and height
                        // (int)(1080*1.16*0.8) = 1002. With existing params: width 1080*5/6 = 900
                        // and height (int)(1080*1.17*5/6) = 1053.
                        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();

                        if (imageParams == null) {
                            imageParams = new ViewGroup.LayoutParams(
                                    Resources.getSystem().getDisplayMetrics().widthPixels * 4 / 5,
                                    (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 1.16d * 4d / 5d)
                            );

                        } else {
                            imageParams.width = Resources.getSystem().getDisplayMetrics().widthPixels * 5 / 6;
                            imageParams.height = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 1.17d * 5d / 6d);
                        }
                        imageView.setLayoutParams(imageParams);
                        shareAlertBg.setVisibility(View.VISIBLE);
                        WDUT.commitClickEvent("show_alert_share");
                        imageView.showImgWithUri(result.shareAlertImgUrl);
                        // Set only after the overlay is visible, so the next back press hides it
                        // instead of leaving.
                        shareAlertShown = true;
                    } else {
                        // With no alert image the chain continues to checkFirstBuy, even if the
                        // reduce banner was added to the header above.
                        checkFirstBuy();
                    }

                }
            };
            ThorService.getAresThorServer().getPayReduceInfo(request, reduceCallback);
        } else {
            checkFirstBuy();
        }
    }

    /**
     * Reads the paySuccessConfig string synchronously and parses it with fastjson. Any failure,
     * including a missing config that parses to null, is caught and printed, and the header then
     * has no config images or installment data. headerAdapter must already exist, and lekaType
     * must already have been parsed from the route.
     */
    private void loadConfig() {
        try {
            PaySuccessConfigBean paySuccessConfigBean = JSON.parseObject(ConfigCenter.getInstance().getConfigSync("paySuccessConfig", String.class), PaySuccessConfigBean.class);
            List<PaySuccessConfigBean.Img> imgs = paySuccessConfigBean.imgs;
            List<PaySuccessConfigBean.Item> items = paySuccessConfigBean.items;
            PaySuccessConfigBean.InstallmentBean installmentBean = paySuccessConfigBean.installment;
            headerAdapter.setImgList(imgs);
            headerAdapter.setInstallment(installmentBean, lekaType);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Hides loading, gives the info to the header and rebinds it. It then replaces recItemIds with
     * the recItems module ids so the first recommendation request uses them as context.
     */
    private void handleSuccessInfo(PaySuccessInfo successInfo) {
        loadingView.setVisibility(View.GONE);
        headerAdapter.setSuccessInfo(successInfo, moduleMap);
        headerAdapter.notifyDataSetChanged();
        if (successInfo != null && moduleMap != null && moduleMap.get("recItems") != null) {
            recItemIds = moduleMap.get("recItems").getItemIds();
        }
        // Type 0 resets paging, so this always asks for page 1.
        loadGuessYouLike(0);
    }


    /**
     * Page number sent with each recommendation request. appendRecommendItems increments it after
     * every non-null response, even one with no items. Example: first load asks page 1, then
     * pageNo becomes 2, and the next scroll load asks page 2.
     */
    int pageNo = 1;

    /**
     * type 0 starts from page 1 and re-enables paging. type 1 is a scroll load: it appends the
     * loading footer only while hasMore is true. No request is sent once hasMore is false.
     */
    private void loadGuessYouLike(final int type) {
        if (type == 0) {
            pageNo = 1;
            hasMore = true;
        } else {
            if (hasMore) {
                if (loadMoreAdapter == null) {
                    loadMoreAdapter = new LoadMoreAdapter(409);
                }
                // The footer goes after every sub-adapter already added, so it sits at the bottom
                // of the list.
                delegateAdapter.addAdapter(loadMoreAdapter);
            }
        }
        if (hasMore) {
            GuessYouLikeReq request = new GuessYouLikeReq();
            request.source = "wd_order_finish";
            request.page = pageNo;
            Map<String, String> params = new HashMap<>();
            // Example: recItemIds ["11", "", "22"] gives itemContext "11_22".
            params.put("itemContext", joinIds(recItemIds));
            request.params = params;

            ThorLifecycleCallback thorCallback = new ThorLifecycleCallback<RecommendResp>(this) {
                @Override
                public void onSuccessWithLifecycle(ThorStatus thorStatus, RecommendResp result) {
                    handleRecommend(thorStatus, result);
                }

                @Override
                public void onFailureWithLifecycle(ThorException thorException) {
                    // Only scroll loads added the footer, so only they remove it. Clearing idle
                    // lets the next bottom-reached event retry the same page.
                    if (loadMoreAdapter != null && type == 1) {
                        delegateAdapter.removeAdapter(loadMoreAdapter);
                    }
                    scrollListener.setIdle(false);
                }


                public void handleRecommend(ThorStatus thorStatus, RecommendResp result) {
                    // The footer is removed before new items are appended, so the next page's rows
                    // and any end marker land where the footer was.
                    if (loadMoreAdapter != null && type == 1) {
                        delegateAdapter.removeAdapter(loadMoreAdapter);
                    }
                    if (result == null) {
                        hasMore = false;
                        return;
                    }
                    // When lastPage is true, hasMore becomes false, and appendRecommendItems then
                    // adds the end-of-list row.
                    hasMore = !result.lastPage;

                    List<RecommendItemModel> items = result.getItemRecommendList();
                    appendRecommendItems(items, type);
                    scrollListener.setIdle(false);
                }
            };
            WarLockTradeService warLockTradeService = ThorManager.getInstance().getService(WarLockTradeService.class);
            warLockTradeService.guessYouLikeNewest(request, thorCallback);
        }
    }

    /**
     * Joins the non-empty ids with "_" and skips null or empty entries. ["a", "", "b"] gives
     * "a_b", and an empty list gives "". ids itself must not be null.
     */
    private String joinIds(List<String> ids) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (!TextUtils.isEmpty(ids.get(i))) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(ids.get(i));
                } else {
                    stringBuilder.append("_");
                    stringBuilder.append(ids.get(i));
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Created in initRecyclerView and then reset and re-armed by loadData and the recommendation
     * callbacks.
     */
    private LoadMoreScrollListener scrollListener;


    //展示猜你喜欢列表及加载下一页数据
    private void appendRecommendItems(List<RecommendItemModel> items, int action) {
        // Counted before the empty check, so an empty page still moves paging forward.
        pageNo++;
        if (!CollectionUtil.isEmpty(items)) {
            // A first-page load adds a title row (type 401) and a new recommendation adapter after
            // the header. A scroll load appends to the existing adapter, or builds both pieces if
            // no earlier page had items.
            if (action == 0) {
                delegateAdapter.addAdapter(new OtherCartTitleAdapter(401));
                guessAdapter = new CartRecommendAdapter(items, this);
                guessAdapter.setPageSource("wd_order_finish");
                delegateAdapter.addAdapter(guessAdapter);
            } else {
                if (guessAdapter == null) {
                    delegateAdapter.addAdapter(new OtherCartTitleAdapter(401));
                    guessAdapter = new CartRecommendAdapter(items, this);
                    guessAdapter.setPageSource("wd_order_finish");
                    delegateAdapter.addAdapter(guessAdapter);
                } else {
                    guessAdapter.appendItems(items);
                }
                delegateAdapter.notifyDataSetChanged();
            }
        }
        if (!hasMore) {
            // Adds the end-of-list row (type 408) after the last page.
            delegateAdapter.addAdapter(new OtherCartTitleAdapter(408));
        }
    }


    /**
     * The orders parameter is preferred. A missing orders value makes URLDecoder.decode throw
     * inside parseOrderParams, which logs the error and returns null, so the tradeNo fallback
     * applies. Returning false makes onCreate finish the page.
     */
    private boolean parseRouteParams() {
        UriInfo uriInfo = getRoute();
        if (uriInfo == null) {
            return false;
        }
        SimpleArrayMap<String, String> params = uriInfo.getQueryParams();
        if (params == null || params.size() == 0) {
            return false;
        }
        orderInfo = parseOrderParams(params.get("orders"));

        if (orderInfo == null || TextUtils.isEmpty(orderInfo.first)) {
            orderInfo = new Pair<String, Boolean>(params.get("tradeNo"), false);
        }

        // The intent extra read in onCreate takes priority over the route's ct parameter.
        if (TextUtils.isEmpty(trackCode)) {
            trackCode = params.get("ct");
        }
        if (orderInfo == null || TextUtils.isEmpty(orderInfo.first)) {
            return false;
        }
        // An empty path falls back to a fixed in-app default, which goMainPage opens.
        redirectPath = params.get("path");
        if (TextUtils.isEmpty(redirectPath)) {
            redirectPath = "weidianbuyer://wdb/follow?groupId=1";
        }
        return true;
    }

    /**
     * orders is URL-decoded, parsed as a URI, and its query read as key/value pairs. Besides the
     * returned pair, it sets lekaType, paidAmount, randomAmount, orderIds and a tradeNo page
     * property. Example query "order_string=A,B&paidAmount=9.90" gives orderIds [A, B], the pair
     * ("A,B", true) and paidAmount "9.90".
     */
    private Pair<String, Boolean> parseOrderParams(String orders) {
        SimpleArrayMap<String, String> map = null;
        try {
            Uri uri = Uri.parse(URLDecoder.decode(orders, "UTF-8"));

            map = transaction.jump.UriUtils.parseQuery(uri.getQuery());
        } catch (Exception e) {
            LoggerFactory.getLogger("WdTransaction").w(e.getMessage(), e);
        }
        if (map == null) {
            return null;
        }
        if (map.containsKey("isLeka")) {
            try {
                // A non-numeric isLeka is ignored, and lekaType keeps its current value, 0 by
                // default.
                lekaType = Integer.parseInt(map.get("isLeka"));
            } catch (Exception e) {

            }

        }
        if (map.containsKey("paidAmount")) {
            paidAmount = map.get("paidAmount");
        }

        if (map.containsKey("randomAmount")) {
            randomAmount = map.get("randomAmount");
        }

        Pair<String, Boolean> order = null;
        // order_string wins when both keys are present. Only this branch sets second to true, and
        // only when the string contains a comma.
        if (map.containsKey("order_string")) {

            String[] out_trade_no = map.get("order_string").split(",");

            for (String no : out_trade_no) {
                orderIds.add(no);
            }
            Map<String, Object> properties = new HashMap<>(1);
            properties.put("tradeNo", map.get("order_string"));
            WDUT.appendPageProperty(this, properties);

            boolean isMore = map.get("order_string").contains(",");
            order = new Pair<>(map.get("order_string"), isMore);
        } else if (map.containsKey("out_trade_no")) {
            String[] out_trade_no = map.get("out_trade_no").split(",");

            for (String no : out_trade_no) {
                orderIds.add(no);
            }

            Map<String, Object> properties = new HashMap<>(1);
            properties.put("tradeNo", map.get("out_trade_no"));
            WDUT.appendPageProperty(this, properties);
            order = new Pair<>(map.get("out_trade_no"), false);
        }
        // Null when neither key is present, which makes parseRouteParams use tradeNo.
        return order;

    }

    /**
     * The preference is read asynchronously. A missing or false value shows the first-buy prompt.
     * true skips it and moves on to the special-follow check, so the prompt keeps appearing on
     * later payments until its button is tapped once.
     */
    private void checkFirstBuy() {
        TransactionPrefs.getBooleanAsync(this, PROMPT, false, new TransactionPrefs.ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result == null || !result) {
                    showFirstBuyDialog();
                } else {
                    handleSpecialFollow();
                }
            }
        });
    }

    private void showNotificationTip() {
        // Shows the tip dialog only when the notification helper reports that a tip should appear;
        // 0L is passed as its argument.
        if (NotificationsUtils.tipOpenNotification(PaySuccessActivity.this, 0L)) {
            BizNotificationUtil.showTipDialog(this);
        }
    }

    /**
     * Modules without a type are skipped, and for a repeated type the later module replaces the
     * earlier one. An empty module list leaves moduleMap untouched, which is null on the first
     * response.
     */
    private void saveModules(PaySuccessInfo successInfo) {
        List<PaySuccessInfoModules> modules = successInfo.getModuleList();

        if (!CollectionUtil.isEmpty(modules)) {
            moduleMap = new HashMap<>();
            for (PaySuccessInfoModules module : modules) {
                if (!TextUtils.isEmpty(module.getType())) {
                    moduleMap.put(module.getType(), module);
                }
            }
            if (moduleMap != null && moduleMap.size() > 0) {
                // bindCollect reads the followShop module from paySuccessMap, because
                // setSuccessInfo does not store the map it is given.
                successInfo.paySuccessMap = moduleMap;
            }
        }
    }

    private void handleSpecialFollow() {
        //处理特别关注
        if (moduleMap != null && moduleMap.size() > 0) {
            // The follow dialog needs a specialFollowShop module with at least one shop id. In
            // every other case the notification tip is tried instead.
            if (moduleMap.get("specialFollowShop") != null && !CollectionUtil.isEmpty(moduleMap.get("specialFollowShop").getShopIds())) {
                //符合特别关注弹框要求
                showFollowShopDialog(moduleMap.get("specialFollowShop").getShopIds());
            } else {
                //不符合特别关注弹框要求
                showNotificationTip();
            }
        } else {
            //不符合特别关注弹框要求
            showNotificationTip();
        }
    }

    private void showFirstBuyDialog() {
        CharSequence title;
        try {
            // If the prompt string cannot be loaded, the default prompt text is used and the error
            // is logged.
            title = getText(R.string.lib_transaction_prompt);
        } catch (Exception e) {
            title = getText(R.string.lib_transaction_prompt_default);
            LoggerFactory.getLogger("WdTransaction").w(e.getMessage(), e);
        }

        CommonDialog.newInstance()
                .setBodyText(title)
                .setCommonButtonTextById(this, R.string.lib_transaction_got)
                .setCommonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing true here is what stops checkFirstBuy from showing this prompt
                        // on later payments.
                        TransactionPrefs.putBoolean(PaySuccessActivity.this, PROMPT, true);
                    }
                })
                .showDialog(this);
    }

    /**
     * 特别关注浮层
     *
     * @param shopIds 浮层跳转所需的shop id列表
     */
    private void showFollowShopDialog(final List<String> shopIds) {
        // Shop ids are joined with "_" for tracing, e.g. ["a", "b"] gives "a_b". The same params
        // go with the show, cancel and confirm events. Confirming sends one follow request per
        // shop.
        focusTraceParams = new HashMap<>();
        String shopId = "";
        if (!CollectionUtil.isEmpty(shopIds)) {
            //店铺id
            for (int i = 0; i < shopIds.size(); i++) {
                if (TextUtils.isEmpty(shopId)) {
                    shopId = shopIds.get(i);
                } else {
                    shopId += "_" + shopIds.get(i);
                }
            }
        }

        focusTraceParams.put("shopId", shopId);
        WDUT.commitClickEvent("popup_focus_up", focusTraceParams);
        CommonDialog.newInstance()
                .setBodyText("你已在该家店铺购买超过2次了，开启特别关注，及时接收店铺上新提醒")
                .setCommonButtonText("确认")
                .setLeftButtonText("取消")
                .setOnLeftClickListener(new CommonDialog.OnLeftClickListener() {
                    @Override
                    public void onClick(View v) {
                        WDUT.commitClickEvent("popup_focus_cancel", focusTraceParams);
                    }
                }).setCommonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WDUT.commitClickEvent("popup_focus_focus", focusTraceParams);
                followShops(shopIds);
            }
        }).showDialog(this);
    }

    private void followShops(List<String> shopIds) {
        // Sends one specialAttention request for each non-empty id. Its callbacks do nothing with
        // the result.
        if (shopIds != null && shopIds.size() > 0) {
            for (String shopId : shopIds) {
                if (!TextUtils.isEmpty(shopId)) {
                    SpecialAttentionRequest request = new SpecialAttentionRequest();
                    request.shopId = shopId;
                    ThorCallback<Boolean> thorCallback = new ThorCallback<Boolean>() {
                        @Override
                        public void onSuccess(ThorStatus thorStatus, Boolean result) {
                            handleAttention(thorStatus,result);
                        }

                        @Override
                        public void onFailure(ThorException thorException) {

                        }

                        public void handleAttention(ThorStatus thorStatus, Boolean result){

                        }
                    };
                    ThorService.getPayThorServer().specialAttention(request, thorCallback);
                }
            }
        }
    }

    // 离开页面时若勾选了关注店铺，则批量关注
    @Override
    protected void onPause() {
        super.onPause();
        // Runs on each pause while the collect box is checked and a followShop id list exists. It
        // sends all checkedShopIds in a single batchCollectShop request, and the outcome is only
        // logged.
        if (syveVanChecked && !CollectionUtil.isEmpty(checkedShopIds)) {
            CollectShopReq collectShopReq = new CollectShopReq();
            collectShopReq.shopIds = checkedShopIds;
            ThorCallback<CollectShopDTO> thorCallback = new ThorCallback<CollectShopDTO>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, CollectShopDTO result) {
                    handleCollect(thorStatus,result);
                }

                @Override
                public void onFailure(ThorException thorException) {
                    LoggerFactory.getLogger("WdTransaction").w("batchCollectShop ERROR:" + thorException.getDescription());
                }

                public void handleCollect(ThorStatus thorStatus, CollectShopDTO result){
                    LoggerFactory.getLogger("WdTransaction").i("batchCollectShop SUCCESS:" + result.success);

                }
            };
            ThorService.getPayThorServer().batchCollectShop(collectShopReq, thorCallback);
        }
    }

    /**
     * Clears the shared static state so the next payment page starts unchecked, and unregisters
     * the recommendation adapter from WDMessager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        syveVanChecked = false;
        checkedShopIds = null;
        WDMessager.getInstance().unregister(guessAdapter);
    }

    @Override
    public void onBackPressed() {
        // While the share overlay is visible, the first back press only hides it.
        if (shareAlertShown && shareAlertBg != null) {
            shareAlertShown = false;
            shareAlertBg.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Reports to ActivityStore after the base finish has run.
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        // Each of these start paths reports to ActivityStore. startActivityIfNeeded reports before
        // calling super, and the other two report after it.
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

    /**
     * One-row header adapter. The activity calls its setters as data arrives and then notifies,
     * and bindItem pushes all stored state into the holder each time. It is static, so the collect
     * checkbox reaches the activity only through the static fields.
     */
    public static class PaySuccessAdapter extends DelegateAdapter.Adapter<PayHeaderHolder> {
        private PaySuccessInfo successInfo;
        private PayQueryInfo queryInfo;

        String paidAmountText;
        String randomAmountText;

        PaySuccessConfigBean.InstallmentBean installment;
        int installmentFlag;

        private List<PaySuccessConfigBean.Img> imgList;
        private PayReduceResponse reduceResponse;
        private Pair<String, Boolean> orderPair;

        private String path;

        @Override
        public void onBindViewHolder(PayHeaderHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public PayHeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // Always exactly one row. The exposure listener relies on this count when it works out
            // where the recommendations start.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 108;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        /**
         * Only successInfo is stored. The holder reads modules from successInfo.paySuccessMap,
         * which saveModules fills.
         */
        public void setSuccessInfo(PaySuccessInfo successInfo, Map<String, PaySuccessInfoModules> moduleMap) {
            this.successInfo = successInfo;
        }

        public void setQueryInfo(PayQueryInfo queryInfo) {
            this.queryInfo = queryInfo;
        }

        public void setAmounts(String paidAmount, String randomAmount) {
            this.paidAmountText = paidAmount;
            this.randomAmountText = randomAmount;
        }

        public void setImgList(List<PaySuccessConfigBean.Img> list) {
            this.imgList = list;
        }
        /**
         * installmentFlag holds the route's isLeka value. bindPrice shows the installment row only
         * when it is 1 and installment is not null.
         */
        public void setInstallment(PaySuccessConfigBean.InstallmentBean installment,int isLeka) {
            this.installment = installment;
            this.installmentFlag = isLeka;
        }

        public void setReduceResponse(PayReduceResponse reduceResponse) {
            this.reduceResponse = reduceResponse;
        }

        public void setOrderPair(Pair<String, Boolean> orderPair) {
            this.orderPair = orderPair;
        }

        public void setPath(String path) {
            this.path = path;
        }

        /**
         * Runs on every notify, so each bind method must fully reset its own views. The checkbox
         * listener is attached after bindCollect. On a rebind, the earlier listener is still set
         * when bindCollect calls setChecked, but it only writes back the value it was given.
         */
        public void bindItem(PayHeaderHolder holder, int position) {
            holder.bindBanners(imgList, reduceResponse);
            holder.bindCollect(successInfo);
            holder.bindSelfDelivery(queryInfo);
            holder.bindWeChat(queryInfo);
            holder.bindCompleteClick(orderPair);
            holder.bindGoMainPage(path);
            holder.bindPrice(paidAmountText, randomAmountText, installment,installmentFlag);

            //关注商铺
            holder.collectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the activity's static flag, which onPause reads when the page is
                    // left.
                    syveVanChecked = isChecked;
                }
            });
        }

        /**
         * Creating a holder also starts its banner request, so each new holder sends one request.
         */
        public PayHeaderHolder createHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_activity_pay_success_header, parent, false);
            return new PayHeaderHolder(item);
        }
    }

    /**
     * Holds the header views. Its bind methods show or hide sections based on the data passed in
     * and wire their clicks.
     */
    public static class PayHeaderHolder extends RecyclerView.ViewHolder {
        private AppCompatCheckBox collectCheckBox;
        private TextView payCompleteView;

        private LinearLayout priceLayout;
        private WDPriceTextView priceView;
        private TextView randomReduceView;
        private TextView installmentView;

        private LinearLayout imgConfigLayout;

        private RelativeLayout goodsCodeLayout;
        private TextView goodsCodeView;

        private ConsumerAccumulateView wechatView;
        private TransformerADView bannerView1;
        private TransformerADView bannerView2;

        /**
         * The banner request starts as soon as the views are found. Its callback shows or hides
         * bannerView1 and bannerView2 on its own, independent of later binds.
         */
        public PayHeaderHolder(View itemView) {
            super(itemView);
            collectCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox_collect_shop);
            payCompleteView = (TextView) itemView.findViewById(R.id.pay_complete);

            priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_pay_price);
            priceView = (WDPriceTextView) itemView.findViewById(R.id.pay_price);
            randomReduceView = (TextView) itemView.findViewById(R.id.pay_random_reduce);
            installmentView = (TextView) itemView.findViewById(R.id.installment);

            imgConfigLayout = (LinearLayout) itemView.findViewById(R.id.img_config_layout);

            goodsCodeLayout = (RelativeLayout) itemView.findViewById(R.id.get_goods_code_view);
            goodsCodeView = (TextView) itemView.findViewById(R.id.get_goods_code);

            wechatView = (ConsumerAccumulateView) itemView.findViewById(R.id.contact_wechat_view);
            bannerView1 = (TransformerADView) itemView.findViewById(R.id.transformview1);
            bannerView2 = (TransformerADView) itemView.findViewById(R.id.transformview2);

            //加载banner
            loadTransformers();
        }

        private void loadTransformers() {
            String[] tags = new String[]{"paySucccessCybertron", "paySucccessCybertron2"};
            Map<String, String> properties = null;
            // Page parameters are passed only when the host is a DefaultActivity; otherwise the
            // request is created with null properties.
            if (itemView.getContext() instanceof DefaultActivity) {
                properties = ((DefaultActivity) itemView.getContext()).mParams;
            }
            TransformerBehaviorInZhugeRequest request = TransformerBehaviorInZhugeRequest.create(properties, tags);
            ThorManager.getInstance().getService(PoseidonService.class)
                    .getBehaviorTransformersInfoInZunGe(request, new ThorCallback<TransformerBehaviorResp>() {
                        @Override
                        public void onSuccess(ThorStatus thorStatus, TransformerBehaviorResp result) {
                            handleBehavior(thorStatus,result);
                        }

                        public void handleBehavior(ThorStatus thorStatus, TransformerBehaviorResp result){

                            if (result != null && result.data != null) {
                                final TransformerResp.Data1 data1 = result.data.get("paySucccessCybertron");
                                // Only the first dataList entry is used. sourceType "common"
                                // renders an image with click and exposure events, "h5" renders a
                                // web view of redirectUrl, and anything else or missing data hides
                                // the banner.
                                if (data1 != null && !CollectionUtil.isEmpty(data1.dataList) && data1.dataList.get(0).renderDataJson != null && !TextUtils.isEmpty(data1.dataList.get(0).renderDataJson.sourceType)) {
                                    if ("common".equals(data1.dataList.get(0).renderDataJson.sourceType)) {
                                        bannerView1.setVisibility(View.VISIBLE);
                                        // The side padding scales 48 units of a 750-wide design,
                                        // halved. On a 1080 px screen: 1080*48/750/2 = 34.56, so
                                        // 34.
                                        int padding = (int) (AppUtil.getScreenWidth(AppUtil.getAppContext()) * 48f / 750f / 2f);
                                        bannerView1.setPadding(padding, 0, padding, 0);
                                        bannerView1.renderImage(data1.dataList.get(0).renderImage, data1.dataList.get(0).redirectUrl);
                                        bannerView1.setBannerClickListener(new BannerClickListener() {
                                            @Override
                                            public void onClick() {
                                                Map<String, String> clickParams = new HashMap<>();
                                                clickParams.put("actionName", "rs_banner");
                                                clickParams.put("url", data1.dataList.get(0).redirectUrl);
                                                if (!TextUtils.isEmpty(data1.dataList.get(0).materialId)) {
                                                    clickParams.put("materialId", data1.dataList.get(0).materialId);
                                                }
                                                if (!TextUtils.isEmpty(data1.dataList.get(0).materialKey)) {
                                                    clickParams.put("materialKey", data1.dataList.get(0).materialKey);
                                                }
                                                // Banner clicks log actionName, url and, when
                                                // present, materialId and materialKey. bannerView2
                                                // uses the same fields under finance_banner.
                                                WDUT.commitClickEvent("activityBanner", clickParams);
                                            }
                                        });

                                        //banner展示曝光
                                        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder();
                                        Map<String, String> params = new HashMap<>();
                                        params.put("actionName", "rs_banner");
                                        if (!TextUtils.isEmpty(data1.dataList.get(0).materialId)) {
                                            params.put("materialId", data1.dataList.get(0).materialId);
                                        }
                                        if (!TextUtils.isEmpty(data1.dataList.get(0).materialKey)) {
                                            params.put("materialKey", data1.dataList.get(0).materialKey);
                                        }
                                        // The exposure event is sent once, when the response is
                                        // rendered, under page pay_success.
                                        builder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
                                        builder.setPage("pay_success");
                                        builder.setArg1("activityBanner");
                                        builder.setArgs(params);
                                        WDUT.commitEvent(builder);

                                    } else if ("h5".equals(data1.dataList.get(0).renderDataJson.sourceType)) {
                                        bannerView1.setVisibility(View.VISIBLE);
                                        bannerView1.renderWebView(data1.dataList.get(0).redirectUrl);
                                    } else {
                                        bannerView1.setVisibility(View.GONE);
                                    }
                                } else {
                                    bannerView1.setVisibility(View.GONE);
                                }

                                final TransformerResp.Data1 data2 = result.data.get("paySucccessCybertron2");
                                if (data2 != null && !CollectionUtil.isEmpty(data2.dataList) && data2.dataList.get(0).renderDataJson != null && !TextUtils.isEmpty(data2.dataList.get(0).renderDataJson.sourceType)) {
                                    if ("common".equals(data2.dataList.get(0).renderDataJson.sourceType)) {
                                        bannerView2.setVisibility(View.VISIBLE);
                                        int padding = (int) (AppUtil.getScreenWidth(AppUtil.getAppContext()) * 48f / 750f / 2f);
                                        // Works out to width*18/750. On a 1080 px screen:
                                        // 1080*18/750 = 25.92, so 25.
                                        int paddingBottom = (int) (AppUtil.getScreenWidth(AppUtil.getAppContext()) * 216f / 750f * 18f / 216f);
                                        bannerView2.setPadding(padding, 0, padding, paddingBottom);
                                        bannerView2.renderImage(data2.dataList.get(0).renderImage, data2.dataList.get(0).redirectUrl);
                                        bannerView2.setBannerClickListener(new BannerClickListener() {
                                            @Override
                                            public void onClick() {
                                                Map<String, String> clickParams = new HashMap<>();
                                                clickParams.put("actionName", "rs_banner");
                                                clickParams.put("url", data2.dataList.get(0).redirectUrl);
                                                if (!TextUtils.isEmpty(data2.dataList.get(0).materialId)) {
                                                    clickParams.put("materialId", data2.dataList.get(0).materialId);
                                                }
                                                if (!TextUtils.isEmpty(data2.dataList.get(0).materialKey)) {
                                                    clickParams.put("materialKey", data2.dataList.get(0).materialKey);
                                                }
                                                WDUT.commitClickEvent("finance_banner", clickParams);
                                            }
                                        });

                                        //banner展示曝光
                                        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder();
                                        Map<String, String> params = new HashMap<>();
                                        params.put("actionName", "rs_banner");
                                        if (!TextUtils.isEmpty(data2.dataList.get(0).materialId)) {
                                            params.put("materialId", data2.dataList.get(0).materialId);
                                        }
                                        if (!TextUtils.isEmpty(data2.dataList.get(0).materialKey)) {
                                            params.put("materialKey", data2.dataList.get(0).materialKey);
                                        }
                                        builder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
                                        builder.setPage("pay_success");
                                        builder.setArg1("finance_banner");
                                        builder.setArgs(params);
                                        WDUT.commitEvent(builder);
                                    } else if ("h5".equals(data2.dataList.get(0).renderDataJson.sourceType)) {
                                        bannerView2.setVisibility(View.VISIBLE);
                                        bannerView2.renderWebView(data2.dataList.get(0).redirectUrl);
                                    } else {
                                        bannerView2.setVisibility(View.GONE);
                                    }
                                } else {
                                    bannerView2.setVisibility(View.GONE);
                                }

                            } else {
                                // With no data for either tag, both banners are hidden; the
                                // failure callback does the same.
                                bannerView1.setVisibility(View.GONE);
                                bannerView2.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(ThorException thorException) {
                            bannerView1.setVisibility(View.GONE);
                            bannerView2.setVisibility(View.GONE);
                        }
                    });
        }

        /**
         * Prepends the currency string to paidAmount. Character 0 gets 12 dip text and the rest 21
         * dip, e.g. "9.90" shows a small prefix before a large 9.90. The random-reduce row needs
         * both amounts.
         */
        public void bindPrice(String paidAmount, String randomAmount, PaySuccessConfigBean.InstallmentBean installment,int isLeka) {
            if (!TextUtils.isEmpty(paidAmount)) {
                priceLayout.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(priceView.getContext().getResources().getString(R.string.lib_transaction_yuan));
                spannableStringBuilder.append(paidAmount);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(21, true), 1, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceView.setText(spannableStringBuilder);
            } else {
                priceLayout.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(randomAmount) || TextUtils.isEmpty(paidAmount)) {
                randomReduceView.setVisibility(View.GONE);
            } else {
                randomReduceView.setVisibility(View.VISIBLE);
                String temp = "支付随机立减";
                temp += randomReduceView.getContext().getResources().getString(R.string.lib_transaction_yuan) + randomAmount;
                randomReduceView.setText(temp);
            }

            if (isLeka == 1 && installment != null) {
                installmentView.setVisibility(View.VISIBLE);
                // An empty configured name falls back to built-in text, and an empty url falls
                // back to a built-in page.
                installmentView.setText(TextUtils.isEmpty(installment.name) ? "查看我的分期还款详情" : installment.name);
                installmentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(v.getContext()).toUri(TextUtils.isEmpty(installment.url) ? "https://pay.example/pay-h5/financial-h5/index.html#/" : installment.url);
                    }
                });
            } else {
                installmentView.setVisibility(View.GONE);
            }
        }


        /**
         * With a null pair, no click listener is set on the complete button.
         */
        public void bindCompleteClick(final Pair<String, Boolean> query) {
            if (query == null) {
                return;
            }
            payCompleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onFindOrderClick(v, query);
                }
            });
        }

        public void bindGoMainPage(final String path) {
            // Opens the stored path and then finishes the page.
            itemView.findViewById(R.id.txt_go_main_page).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goMainPage(path);
                }
            });
        }

        /**
         * A null queryInfo returns without touching goodsCodeLayout. The row shows only for
         * is_self_delivery 1 with a detail_url. A zero code shows a placeholder instead of digits.
         */
        public void bindSelfDelivery(final PayQueryInfo queryInfo) {
            if (queryInfo == null) {
                return;
            }
            if (queryInfo.is_self_delivery == 1 && queryInfo.self_delivery_info != null && !TextUtils.isEmpty(queryInfo.self_delivery_info.detail_url)) {
                goodsCodeLayout.setVisibility(View.VISIBLE);
                if (queryInfo.self_delivery_info.code != 0) {
                    String code = "" + queryInfo.self_delivery_info.code;
                    StringBuilder temp = new StringBuilder();
                    // Adds two spaces after every fourth digit, so 12345678 shows as "1234  5678
                    // ", with a trailing gap when the length is a multiple of four.
                    for (int i = 0; i < code.length(); i++) {
                        temp.append(code.charAt(i));
                        if ((i + 1) % 4 == 0 && i != 0) {
                            temp.append("  ");
                        }
                    }
                    goodsCodeView.setText(temp);
                } else {
                    goodsCodeView.setText("生成中...点击查看");
                }
                goodsCodeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(v.getContext()).toUri(queryInfo.self_delivery_info.detail_url);
                        Map<String, String> params = new HashMap<>(1);
                        params.put("url", "" + queryInfo.self_delivery_info.detail_url);
                        WDUT.commitClickEvent("lading_code", params);
                    }
                });
            } else {
                goodsCodeLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Writes the activity's static collect state. checkedShopIds comes from the followShop
         * module. The first bind that shows the collect row checks the box; later binds keep the
         * user's choice, and a hidden row clears syveVanChecked. A null successInfo leaves both
         * untouched.
         */
        public void bindCollect(PaySuccessInfo successInfo) {
            if (successInfo == null) {
                return;
            }
            // Trace: the first bind with followShop ids [s1] finds collectShown false, so the flag
            // becomes true and the box is checked. If the user unchecks it, the flag becomes
            // false. A later rebind sees collectShown true and keeps the box unchecked.
            boolean collectShown = !CollectionUtil.isEmpty(checkedShopIds);
            Map<String, PaySuccessInfoModules> moduleMap = successInfo.paySuccessMap;
            if (moduleMap != null) {
                if (moduleMap.get("followShop") != null) {
                    checkedShopIds = moduleMap.get("followShop").getShopIds();
                }
            }
            itemView.findViewById(R.id.order_detail).setVisibility(View.VISIBLE);
            itemView.setVisibility(View.VISIBLE);
            if (CollectionUtil.isEmpty(checkedShopIds)) {
                itemView.findViewById(R.id.collect_layout).setVisibility(View.GONE);
                syveVanChecked = false;
            } else {
                itemView.findViewById(R.id.collect_layout).setVisibility(View.VISIBLE);
                if (!collectShown) {
                    syveVanChecked = true;
                }
                collectCheckBox.setChecked(syveVanChecked);
            }
            // onFindOrderClick reads this tag back. Until success info arrives, the tag is null
            // and a tap only finishes the page.
            payCompleteView.setTag(successInfo);
        }

        public void bindBanners(List<PaySuccessConfigBean.Img> imgList, PayReduceResponse reduceResponse) {
            if (imgConfigLayout != null) {
                // The image area is rebuilt on every bind so that repeated notifies do not stack
                // duplicate images.
                imgConfigLayout.removeAllViews();
            }
            addBannerImages(imgList);
            // The share banner is added last but inserted at index 0, so it sits above the config
            // images.
            addShareBanner(reduceResponse);
        }

        private void addBannerImages(List<PaySuccessConfigBean.Img> list) {
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    final PaySuccessConfigBean.Img img = list.get(i);
                    // Entries that are null or have no imgUrl are skipped. If every entry is
                    // skipped, the layout's visibility is left as it was.
                    if (img == null || TextUtils.isEmpty(img.imgUrl)) {
                        continue;
                    }
                    WdImageView imageView = new WdImageView(itemView.getContext());
                    imageView.showImgWithUri(img.imgUrl);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigates with the WdTransaction context rather than the view's own
                            // context.
                            Nav.from(WdTransaction.getInstance().getContext()).toUri(img.jumpUrl);
                        }
                    });
                    GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                    // Each image is full width and one third of the screen width tall, e.g. 360 px
                    // on a 1080 px screen.
                    imgConfigLayout.addView(imageView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Resources.getSystem().getDisplayMetrics().widthPixels / 3));
                    imgConfigLayout.setVisibility(View.VISIBLE);
                }
            } else {
                imgConfigLayout.setVisibility(View.GONE);
            }
        }

        private void addShareBanner(final PayReduceResponse result) {
            // Adds nothing without imgUrl. The activity hands over the response only when imgUrl
            // is set.
            if (result == null || TextUtils.isEmpty(result.imgUrl)) {
                return;
            }
            WdImageView imageView = new WdImageView(itemView.getContext());
            imageView.showImgWithUri(result.imgUrl);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WDUT.commitClickEvent("banner_share");
                    ShareDialog.ShareItem[] mShareItems = new ShareDialog.ShareItem[5];
                    mShareItems[0] = ShareDialog.getShareItem(1);
                    mShareItems[1] = ShareDialog.getShareItem(2);
                    mShareItems[2] = ShareDialog.getShareItem(3);
                    mShareItems[3] = ShareDialog.getShareItem(4);
                    mShareItems[4] = ShareDialog.getShareItem(5);
                    ShareDialog shareDialog = new ShareDialog(itemView.getContext(), mShareItems, new ShareDialog.OnShareListener() {
                        @Override
                        public void onShare(int id) {
                            ShareJump.share(itemView.getContext(), result.shareTitle,
                                    result.shareContent, result.shareIconUrl, result.shareUrl, id);
                        }
                    });
                    shareDialog.show();

                }
            });
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundColor(Color.WHITE);
            imgConfigLayout.addView(imageView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Resources.getSystem().getDisplayMetrics().widthPixels / 3));
            imgConfigLayout.setVisibility(View.VISIBLE);
        }

        private void onFindOrderClick(View v, Pair<String, Boolean> query) {
            PaySuccessInfo successInfo = (PaySuccessInfo) v.getTag();
            if (successInfo != null) {
                try {
                    // Evaluates as (query not null and multi-order) or empty redirect URL.
                    // Multi-order payments and missing redirects go to the order list; otherwise
                    // the server's redirect URL opens.
                    if (query != null && query.second || TextUtils.isEmpty(successInfo.getRedirectUrl())) {
                        Nav.from(itemView.getContext()).toUri("weidianbuyer://wdb/order_list?type=0");
                    } else {
                        String url = successInfo.getRedirectUrl();
                        Nav.from(itemView.getContext()).toUri(url);
                    }

                } catch (Exception e) {
                    LoggerFactory.getLogger("WdTransaction").w(e.getMessage(), e);
                }
            }
            // The page finishes after the tap whether or not navigation happened, and the click is
            // tracked afterwards.
            if (itemView.getContext() instanceof Activity) {
                ((Activity) itemView.getContext()).finish();
            }
            WDUT.trackClickEvent("pay_success_find_order");
        }

        private void goMainPage(String path) {
            try {
                // The path is decoded once more here, after parseRouteParams. A decoding error is
                // printed, and the page still finishes.
                Nav.from(itemView.getContext()).toUri(URLDecoder.decode(path, "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (itemView.getContext() instanceof Activity) {
                ((Activity) itemView.getContext()).finish();
            }
        }

        public void bindWeChat(PayQueryInfo queryInfo) {
            // Shown only when the query carries weChatInfo, with 12 dp horizontal and 18 dp
            // vertical padding and 14 as the display-name text size.
            if (queryInfo != null && queryInfo.weChatInfo != null) {
                wechatView.setVisibility(View.VISIBLE);
                wechatView.setPadding(
                        AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),12),
                        AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),18f),
                        AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),12),
                        AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),18f));
                wechatView.setDisplayNameTextSize(14);
                wechatView.setData(queryInfo.weChatInfo);
            } else {
                wechatView.setVisibility(View.GONE);
            }
        }
    }

}
