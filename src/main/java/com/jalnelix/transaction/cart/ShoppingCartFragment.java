/*
 * Fetches the cart tabs, then the cart of the chosen tab, an others-bought block and paged
 * recommendations, and shows them as sections of one RecyclerView through a DelegateAdapter
 * holding one sub-adapter per section or shop. Selection lives in flags on the models of
 * mCurrentResponse, which shop adapters change and report through CartEventListener; the fragment
 * then recounts, totals locally and asks the server to refresh promotions. Each successful cart
 * load rebuilds every section in onLoadCartSuccess, carrying selections over from mLastResponse.
 * Checkout goes from the pay button through an optional separate-buy check and coupon claiming to
 * gotoOrderConfirm.
 */
package com.jalnelix.transaction.cart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.view.VDHeaderLoadingView;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.lifecycle.app.AppLifecycleFragment;
import com.jalnelix.android.lib.popmenu.WDBMoreMenu;
import com.jalnelix.android.lib.popmenu.WDBPopMenuHelper;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.emergencytip.EmergencyTipInterface;
import com.jalnelix.android.wdb.business.common.emergencytip.thor.response.RootEmergencyTip;
import com.jalnelix.android.wdb.business.common.recommend.holder.StaggeredRecommendV1ViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.message.CouponCardUpdateEvent;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendExposedUtil;
import com.jalnelix.android.wdb.business.common.remind.RemindManager;
import com.jalnelix.android.wdb.business.common.remind.dialog.OrderRemindPayDialog;
import com.jalnelix.android.wdb.business.common.remind.response.RemindPayBarResp;
import com.jalnelix.android.wdb.business.common.remind.response.RemindPayToastResp;
import com.jalnelix.android.wdb.business.common.remind.view.RemindPayBar;
import com.jalnelix.android.wdb.business.common.transformers.listener.RemoveListener;
import com.jalnelix.android.wdb.business.common.util.TouchUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.android.wdb.business.tool.FastJsonUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.RecycleViewOnScrollListener;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.base.BaseDialogFragment;
import com.jalnelix.transaction.cart.adapter.cart.CartHeadAdapter;
import com.jalnelix.transaction.cart.adapter.cart.CartRecommendAdapter;
import com.jalnelix.transaction.cart.adapter.cart.EmptyCartAdapter;
import com.jalnelix.transaction.cart.adapter.cart.ExpireGoodsAdapter;
import com.jalnelix.transaction.cart.adapter.cart.LoadMoreAdapter;
import com.jalnelix.transaction.cart.adapter.cart.OtherCartTitleAdapter;
import com.jalnelix.transaction.cart.adapter.cart.OthersBuyAdapter;
import com.jalnelix.transaction.cart.adapter.cart.ShopCartAdapter;
import com.jalnelix.transaction.cart.adapter.cart.ShoppingCartConstant;
import com.jalnelix.transaction.cart.model.KeyValue2;
import com.jalnelix.transaction.cart.model.RecommendTagsResponse;
import com.jalnelix.transaction.cart.model.RedEnvelopeDO;
import com.jalnelix.transaction.cart.view.CartTabView;
import com.jalnelix.transaction.dialog.CartPromotionDetailDialogFragment;
import com.jalnelix.transaction.dialog.SeparateBuyDialogFragment;
import com.jalnelix.transaction.event.EditCardEvent;
import com.jalnelix.transaction.order.OrderItemView;
import com.jalnelix.transaction.util.AddCartResReceiver;
import com.jalnelix.transaction.util.InsetsPaddingHelper;
import com.jalnelix.transaction.util.PriceUtil;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.TransactionPriceTextView;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.BatchFetchShopCouponReq;
import com.jalnelix.transaction.vap.cart.model.BatchFetchShopCouponResp;
import com.jalnelix.transaction.vap.cart.model.CartInstallmentReq;
import com.jalnelix.transaction.vap.cart.model.CartTagsRespDTO;
import com.jalnelix.transaction.vap.cart.model.CrossAct;
import com.jalnelix.transaction.vap.cart.model.DeleteCartProxyReqDTO2;
import com.jalnelix.transaction.vap.cart.model.EditCartRespDTO;
import com.jalnelix.transaction.vap.cart.model.ExtendDTo;
import com.jalnelix.transaction.vap.cart.model.ItemCartModel2;
import com.jalnelix.transaction.vap.cart.model.ItemPartitionDetail;
import com.jalnelix.transaction.vap.cart.model.PurchaseItem;
import com.jalnelix.transaction.vap.cart.model.QueryCartPromotionReqDTO2;
import com.jalnelix.transaction.vap.cart.model.QueryCartProxyReqDTO2;
import com.jalnelix.transaction.vap.cart.model.QueryCartProxyRespDTO2;
import com.jalnelix.transaction.vap.cart.model.RefreshCartPromotionReq;
import com.jalnelix.transaction.vap.cart.model.RefreshCartPromotionResp;
import com.jalnelix.transaction.vap.cart.model.SeperateBuyReq;
import com.jalnelix.transaction.vap.cart.model.SeperateBuyResp;
import com.jalnelix.transaction.vap.cart.model.ShopItemModel2;
import com.jalnelix.transaction.vap.cart.model.UnFetchedCoupon;
import com.jalnelix.transaction.vap.njord.GetRecommendByServiceReqDTO;
import com.jalnelix.transaction.vap.njord.GetRecommendByServiceResponse;
import com.jalnelix.transaction.widget.CartCrossActView;
import com.jalnelix.transaction.widget.SkuWebView;
import com.jalnelix.transaction.widget.TransactionRecycleView;
import com.jalnelix.transaction.util.Constants;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

import transaction.cartdata.CartDataLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Each ShopCartAdapter is built with this fragment as its CartEventListener, so selection, count,
 * SKU and shop changes come back here; AddCartListener is the callback of the local add-to-cart
 * broadcast receiver.
 */
public class ShoppingCartFragment extends AppLifecycleFragment implements EmergencyTipInterface,
        ShoppingCartConstant.CartEventListener, AddCartResReceiver.AddCartListener {

    /**
     * Load modes for the guess-you-like list: LOAD_REFRESH restarts at page 1 and rebuilds the
     * section with its title, while LOAD_MORE appends the next page behind a temporary loading
     * row.
     */
    private static final int LOAD_REFRESH = 0;
    private static final int LOAD_MORE = 1;

    /**
     * True while the recommendation service still has pages. It is set from the inverse of
     * lastPage, forced false by a null response and reset to true on each refresh; while it is
     * false loadGuessYouLike sends nothing and the 408 footer row is appended.
     */
    boolean isAutoLoadMore = true;

    private WDImageView wdivGuiderItemImg;
    private TextView tvGuiderText;
    private LinearLayout contentGuiderRecommendWords;

    private AppCompatCheckBox mEditMenu;
    private TransactionRecycleView mRecyclerView;
    private RecycleViewOnScrollListener onScrollListener;
    private LoadMoreScrollListener moreOnScrollListener;
    private View mView;
    private ImageView mBackImg;
    private TextView mTitleTv;
    private ImageView mBackTopImg;
    /**
     * Makes sure the fade-out is started once instead of on every scroll event while it runs; it
     * is cleared when the animation ends.
     */
    private boolean backTopFadingOut; //返回顶部按钮正在淡出
    private VIcon commodityLogoImg, commodityCloseImg;
    private TextView commodityNumTipTv;

    private ImageView ivArrow;
    private ImageView ivEmergencyClose;
    private TextView tvEmergencyDes;
    private View emergencyTipContent;

    private Button cartPayBtn;
    private Button cartDltBtn;
    private ViewGroup contentGuiderRecommend;
    private LinearLayout payLayout;
    private LinearLayout contentPrice;

    private CartCrossActView mCartCrossActView;

    private LinearLayout contentPromotion;
    private TextView tvPromotionPrice,tvGoToPromotionDetail;

    private TransactionPriceTextView cartFinalPriceTxt;
    private LinearLayout commodityNumTipView;
    private TextView totalPrice;
    private WDBMoreMenu mMoreMenu;
    private CartTabView cartTabView;

    /**
     * Entries of the launching URI's comma-separated "items" query parameter, each in the
     * itemId_skuId form matched by dealFirstEnterCheckData; null when the parameter is absent or
     * empty.
     */
    private String[] mSelectedItems;
    /**
     * The cart being shown. Adapters and this fragment write selection flags and edit modes
     * straight into its model objects, and it is replaced on each successful cart load.
     */
    private QueryCartProxyRespDTO2 mCurrentResponse;
    /**
     * The previous cart response, kept so applySltState can copy its selections onto the next
     * load.
     */
    private QueryCartProxyRespDTO2 mLastResponse;
    /**
     * Latest promotion result saved by updatePromotionInfo. showCartPay reuses it when called with
     * queryNum false, and its unfetchedCoupons are claimed before checkout; null when the last
     * update had no result.
     */
    private RefreshCartPromotionResp refreshCartPromotionResp;
    /**
     * True only while the app bar is fully expanded (offset 0); pull-to-refresh may start only
     * then.
     */
    private boolean canRefresh = true;
    private AppBarLayout appBarLayout;
    /**
     * Ends the pull-to-refresh animation. onRefreshComplete posts it with a delay and
     * onDestroyView removes it, so it cannot run against a destroyed view.
     */
    private RefreshRunnable mRunner;
    /**
     * Set through addEmergencyTip and read only by updateEmergencyTip during setupView, so only a
     * tip supplied before the view is first created is shown.
     */
    private RootEmergencyTip.EmergencyTip2 emergencyTip2;
    /**
     * Set after a separate-buy response. The next onLoadCartSuccess passes it to showCartPay, so
     * that one reload queries promotions again, and then clears it; other loads reuse the stored
     * promotion result.
     */
    private boolean go2ConfirmRefreshPromotion = false;

    /**
     * Kept as one instance so the same runnable can be posted by onRefreshComplete and removed in
     * onDestroyView.
     */
    class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            mRefreshLayout.refreshComplete();
        }
    }

    /**
     * From the factory argument, default true. In this mode the root gets a 50dp bottom padding
     * and the back and more buttons are hidden; the value is also passed to the promotion detail
     * dialog.
     */
    private boolean isFragmentMode = true;
    private RemindPayBar mRemindPayBar;
    /**
     * Holds a pay reminder that arrived while the fragment was not visible; onResume launches it
     * once and clears it.
     */
    private RemindPayToastResp mRemindPayToastResp;
    private WDLoadingLayout mLoadingView;

    private PtrFrameLayout mRefreshLayout;

    /**
     * Title row of view type 204 above the other-cart shops, showing the other cart's total count.
     */
    private OtherCartTitleAdapter otherBuyHeadAdapter;

    /**
     * Created anew by each loadData; the cart, others-bought and first recommendation page
     * requests go through it, and onRefreshCart reuses the most recent one.
     */
    private CartDataLoader cartDataManager;

    private AppCompatCheckBox payAllCheckBox;

    private AddCartResReceiver addCartResReceiver;
    /**
     * Flat adapter position of the guess-you-like title row, with 0 meaning not known yet. It
     * drives the guide bar condition and the scroll targets of goToGuessLike and goToEnvelope.
     */
    private int positionGuessLikeHead;

    private static final String ARG_PARAM1 = "ShoppingCartFragment_param1";

    /**
     * Next recommendation page to request. It is reset to 1 on refresh and incremented after each
     * page arrives, so it equals 1 only until the first page is in.
     */
    private int page = 1;
    /**
     * One-shot permission to show the guide bar: cleared when the bar appears and set again by
     * pull-to-refresh.
     */
    private boolean isRefresh = true;
    /**
     * Scroll distance accumulated since the list was last near the top.
     */
    private int totalDy = 0;
    /**
     * Whether the recommendation header section is shown; its remove callback turns this off for
     * the rest of the fragment's life.
     */
    private boolean isShowRecommend = true;

    public ShoppingCartFragment() {
        mRunner = new RefreshRunnable();
        WDMessager.getInstance().register(this);
    }

    /**
     * Passing the mode through arguments, which onCreate reads, keeps it when the system
     * re-creates the fragment.
     */
    public static ShoppingCartFragment newInstance(boolean isFragmentMode) {
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isFragmentMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The add-to-cart receiver registered here is unregistered in onDestroy.
        registerAddCartReceiver();
    }

    /**
     * Unregisters the fragment and the recommendation adapter from WDMessager before the
     * superclass teardown, then removes the local broadcast receiver.
     */
    @Override
    public void onDestroy() {
        WDMessager.getInstance().unregister(this);
        WDMessager.getInstance().unregister(mRecommendAdapter);
        super.onDestroy();
        TransactionUtil.getLocalBroadcastManager().unregisterReceiver(addCartResReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps its default true.
        if (getArguments() != null) {
            isFragmentMode = getArguments().getBoolean(ARG_PARAM1, true);
        }
        isShowRecommend = true;
    }

    /**
     * The view is inflated and set up only once and cached in mView; later calls return the same
     * view and refetch only when the loading state is still showing, which covers a first load
     * that never finished. On first creation the order matters: initCheckOrder reads the intent,
     * initView binds widgets, setupView creates the DelegateAdapter that loading depends on, and
     * freshCartNum(true) fetches tabs before starting loadData.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(
                    R.layout.lib_transaction_fragment_shopping_cart, container, false);
            // Leaves 50dp at the bottom in fragment mode and no padding in activity mode.
            mView.findViewById(R.id.parent).setPadding(0, 0, 0, isFragmentMode ? AppUtil.DensityUtil.dip2px(getContext(), 50.0F) : 0);
            initCheckOrder();
            // Static flag consumed by the first successful cart load, which then preselects
            // mSelectedItems.
            isFirstEnter = true;
            initView();
            setupView();
            freshCartNum(true);
            // Records the initial tab as a page property for analytics.
            Map<String,String> pageProperties=new HashMap<>(4);
            pageProperties.put("tabName","全部");
            WDUT.appendPageProperty(this, pageProperties);
        } else {
            if (mLoadingView != null && mLoadingView.isLoading()) {
                freshCartNum(true);
            }
        }
        return mView;
    }

    /**
     * Static, so it is shared by every instance of this fragment.
     */
    public static boolean isFirstEnter = false;

    public void addEmergencyTip(RootEmergencyTip.EmergencyTip2 emergencyTip2) {
        this.emergencyTip2 = emergencyTip2;
    }

    /**
     * Shows the emergency tip bar when a tip is present and hides it otherwise. The selected state
     * is set in a posted runnable, after the text has been applied. Without a redirect URL the
     * arrow is made INVISIBLE rather than GONE, so the bar keeps its layout. Closing hides the bar
     * only in this view; the stored tip is kept.
     */
    private void updateEmergencyTip() {
        if (emergencyTip2 != null) {
            emergencyTipContent.setVisibility(View.VISIBLE);
            tvEmergencyDes.setText(emergencyTip2.renderTitle);
            tvEmergencyDes.post(new Runnable() {
                @Override
                public void run() {
                    tvEmergencyDes.setSelected(true);
                }
            });
            emergencyTipContent.setOnClickListener(v -> Nav.from(getContext()).toUri(emergencyTip2.redirectUrl));

            if (!TextUtils.isEmpty(emergencyTip2.redirectUrl)) {
                ivArrow.setVisibility(View.VISIBLE);
            } else {
                ivArrow.setVisibility(View.INVISIBLE);
            }

            ivEmergencyClose.setOnClickListener(v -> emergencyTipContent.setVisibility(View.GONE));
        } else {
            emergencyTipContent.setVisibility(View.GONE);
        }
    }

    private void initCheckOrder() {
        // Reads preselection from the activity's intent data: items=11_5,12_ gives the array
        // ["11_5", "12_"]. getActivity() is dereferenced, so the fragment must be attached.
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            String items = uri.getQueryParameter("items");
            if (!TextUtils.isEmpty(items)) {
                mSelectedItems = items.split(",");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Listens for local broadcasts with action "action_add_cart" and the default category; the
     * receiver calls back into addCart through AddCartListener.
     */
    private void registerAddCartReceiver() {
        addCartResReceiver = new AddCartResReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_add_cart");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        TransactionUtil.getLocalBroadcastManager().registerReceiver(addCartResReceiver, filter);
    }

    /**
     * Binds every widget from the cached root view; it must run before setupView and any load,
     * which use these fields without null checks.
     */
    private void initView() {
        appBarLayout = (AppBarLayout) mView.findViewById(R.id.app_bar_layout);
        mTitleTv = (TextView) mView.findViewById(R.id.page_title);
        mBackImg = (ImageView) mView.findViewById(R.id.back);
        mMoreMenu = (WDBMoreMenu) mView.findViewById(R.id.more_btn);
        cartTabView = (CartTabView) mView.findViewById(R.id.cart_tab_view);

        mRefreshLayout = (PtrFrameLayout) mView.findViewById(R.id.swipe_refresh);
        // Horizontal drags inside the list do not start a pull-to-refresh.
        mRefreshLayout.disableWhenHorizontalMove(true);

        mRecyclerView = (TransactionRecycleView) mView.findViewById(R.id.cart_recycler_view);

        mBackTopImg = (ImageView) mView.findViewById(R.id.back_top);

        mLoadingView = (WDLoadingLayout) mView.findViewById(R.id.loadingView);
        // The loading state stays until the first cart result replaces it with showNormal or
        // showError.
        mLoadingView.showLoading();

        payLayout = (LinearLayout) mView.findViewById(R.id.go_pay);
        cartFinalPriceTxt = (TransactionPriceTextView) mView.findViewById(R.id.price_final);
        cartPayBtn = (Button) mView.findViewById(R.id.pay);
        cartDltBtn = (Button) mView.findViewById(R.id.edit_delete);
        contentGuiderRecommend = (ViewGroup) mView.findViewById(R.id.content_guider_recommend);
        wdivGuiderItemImg = (WDImageView) mView.findViewById(R.id.wdiv_guider_item_img);
        tvGuiderText = (TextView) mView.findViewById(R.id.tv_guider_text);
        contentGuiderRecommendWords = (LinearLayout) mView.findViewById(R.id.content_guider_recommend_words);
        // On Lollipop and later the guide bar's shadow follows its background's outline at 30%
        // alpha, which needs the view to have a background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentGuiderRecommend.setOutlineProvider(new ViewOutlineProvider() {

                @Override
                public void getOutline(View view, Outline outline) {
                    view.getBackground().getOutline(outline);
                    outline.setAlpha(0.3f);

                }
            });
        }
        payAllCheckBox = (AppCompatCheckBox) mView.findViewById(R.id.checkbox_all);
        mEditMenu = (AppCompatCheckBox) mView.findViewById(R.id.edit_text);
        contentPrice = (LinearLayout) mView.findViewById(R.id.content_price);
        totalPrice = (TextView) mView.findViewById(R.id.total_price);
        contentPromotion = (LinearLayout) mView.findViewById(R.id.content_promotion);
        tvPromotionPrice = (TextView) mView.findViewById(R.id.tv_promotion_price);
        tvGoToPromotionDetail = (TextView) mView.findViewById(R.id.tv_go_to_promotion_detail);
        mRemindPayBar = (RemindPayBar) mView.findViewById(R.id.remind_pay_bar);
        mCartCrossActView = (CartCrossActView) mView.findViewById(R.id.cart_cross_act_view);
        emergencyTipContent = mView.findViewById(R.id.emergency_tip_content);
        tvEmergencyDes = (TextView) mView.findViewById(R.id.tv_emergency_des);
        ivArrow = (ImageView) mView.findViewById(R.id.iv_arrow);
        ivEmergencyClose = (ImageView) mView.findViewById(R.id.iv_emergency_close);

        commodityNumTipView = (LinearLayout) mView.findViewById(R.id.commodity_num_tip_view);
        commodityLogoImg = (VIcon) mView.findViewById(R.id.commodity_num_tip_logo);
        commodityNumTipTv = (TextView) mView.findViewById(R.id.commodity_num_tip_tv);
        commodityCloseImg = (VIcon) mView.findViewById(R.id.commodity_num_close_img);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ends any refresh animation still running when the fragment was stopped.
        if (mRefreshLayout != null) {
            mRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Other code can set the shared cart refresh flag; the reload here is silent (firstLoad
        // false), and loadData clears the flag.
        if (WdTransaction.getInstance().isCartRefreshFlag()) {
            loadData(false);
        }
        // A reminder stored while the fragment was hidden is shown once, then dropped.
        if (mRemindPayToastResp != null) {
            Intent intent = new Intent(getContext(), OrderRemindPayDialog.class);
            intent.putExtra("remind_pay_resp", mRemindPayToastResp);
            intent.putExtra("remind_pay_source", "cart");
            getContext().startActivity(intent);
            mRemindPayToastResp = null;
        }
    }

    /**
     * Fetches the user's preferred keywords to fill the guide bar. Without an icon the image gets
     * a transparent overlay; without keywords one bold heading and a single click-to-view tag are
     * shown; otherwise up to three keywords become tags. A failure leaves the bar as it was.
     */
    private void updateGuessLikeBtn() {
        ThorService.getAresThorServer().getRecommendTags(new Object(), new ThorLifecycleCallback<RecommendTagsResponse>(this) {
            public void onSuccessWithLifecycle(ThorStatus thorStatus, RecommendTagsResponse o) {
                handleSuccess(thorStatus, o);
            }

            public void handleSuccess(ThorStatus thorStatus, RecommendTagsResponse recommendTagsResponse) {
                // Old tags are removed first so repeated loads do not pile up.
                contentGuiderRecommendWords.removeAllViews();
                if (recommendTagsResponse == null || TextUtils.isEmpty(recommendTagsResponse.icon)) {
                    wdivGuiderItemImg.getHierarchy().setOverlayImage(new ColorDrawable(Color.TRANSPARENT));
                } else {
                    wdivGuiderItemImg.load(recommendTagsResponse.icon);
                }
                if (recommendTagsResponse == null || CollectionUtil.isEmpty(recommendTagsResponse.userPreferKeywords)) {
                    tvGuiderText.setText("你可能会喜欢这些");
                    tvGuiderText.getPaint().setFakeBoldText(true);
                    tvGuiderText.setTextColor(0xFF333333);
                    tvGuiderText.setTextSize(12);
                    contentGuiderRecommendWords.addView(createTagView("点击查看", contentGuiderRecommendWords, true, true));
                    return;
                }
                // Caps the tags at three: five keywords give count 3, two give 2.
                int count = recommendTagsResponse.userPreferKeywords.size() > 3 ? 3 : recommendTagsResponse.userPreferKeywords.size();
                for (int i = 0; i < count; i++) {
                    String s = recommendTagsResponse.userPreferKeywords.get(i);
                    contentGuiderRecommendWords.addView(createTagView(s, contentGuiderRecommendWords, false, i == 0));
                }
                tvGuiderText.setText("你可能会喜欢这些，点击查看");
                tvGuiderText.getPaint().setFakeBoldText(false);
                tvGuiderText.setTextSize(11);
                tvGuiderText.setTextColor(0xFF666666);
            }

            public void onFailureWithLifecycle(ThorException e) {
            }

            // isOnlyOneShow selects the lighter, smaller, non-bold style of the lone fallback tag;
            // isFirst drops the 9dp left padding so the first tag lines up with the text before
            // it.
            private View createTagView(String s, LinearLayout contentGuiderRecommendWords, boolean isOnlyOneShow, boolean isFirst) {
                TextView textView = new TextView(getContext());
                textView.setTextColor(isOnlyOneShow ? 0xFF666666 : 0xFF333333);
                textView.setTextSize(isOnlyOneShow ? 11 : 12);
                textView.getPaint().setFakeBoldText(!isOnlyOneShow);
                int paddingH = AppUtil.DensityUtil.dip2px(getContext(), 9.0F);
                if (isFirst) {
                    textView.setPadding(0, 0, paddingH, 0);
                } else {
                    textView.setPadding(paddingH, 0, paddingH, 0);
                }
                textView.setSingleLine();
                textView.setText(s);
                return textView;
            }
        });
    }

    private void setTitle(String title) {
        mTitleTv.setText(title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRecyclerView != null) {
            // Drops a pending mRunner so it cannot touch the refresh layout after the view is
            // gone.
            mRecyclerView.removeCallbacks(mRunner);
        }
    }

    /**
     * Pins or unpins the app bar. On the first call each child's original scroll flags are saved
     * in its view tag, so enabling restores them and disabling sets 0; this relies on those
     * children carrying no other tag.
     */
    private void setAppBarLayoutScrollable(boolean b) {
        for (int i = 0; i < appBarLayout.getChildCount(); i++) {
            View view = appBarLayout.getChildAt(i);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) view.getLayoutParams();
            if (view.getTag() == null) {
                view.setTag(layoutParams.getScrollFlags());
            }
            if (b) {
                layoutParams.setScrollFlags((Integer) view.getTag());
            } else {
                layoutParams.setScrollFlags(0);
            }
        }
    }

    private void setupView() {
        // setupRecyclerView creates delegateAdapter, which every load callback uses, so setupView
        // must finish before any loading starts.
        immersiveAdapter();
        updateEmergencyTip();

        setTitle("购物车");
        setupSwipeRefreshLayout();
        setupRecyclerView();

        mBackImg.setOnClickListener(new OrderItemView.PriceTypeClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        if (isFragmentMode) {
            // the default fragment mode
            mBackImg.setVisibility(View.GONE);
            mMoreMenu.setVisibility(View.GONE);
            mEditMenu.setVisibility(View.VISIBLE);
        } else {
            mBackImg.setVisibility(View.VISIBLE);
            mEditMenu.setVisibility(View.VISIBLE);
            mMoreMenu.setVisibility(View.VISIBLE);
        }

        mBackTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionUtil.commitClickEvent("cart_backtop");
                mRecyclerView.scrollToPosition(0);
            }
        });

        contentGuiderRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the guide bar hides it and scrolls to the recommendations.
                TransactionUtil.commitClickEvent("skip_guess_like");
                contentGuiderRecommend.setVisibility(View.GONE);
                goToEnvelope();
            }
        });
        cartTabView.setTabSelectListener(new CartTabView.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // A tab change does a full reload with the loading view, since the cart request
                // carries the current tab key.
                loadData();
                Map<String, String> args = new HashMap<>();
                args.put("cartTab", cartTabView.getCurrentTabName());
                WDUT.appendPageProperty(ShoppingCartFragment.this, args);
                WDUT.commitClickEvent("cart_tab", args);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh checks this flag, so refresh only starts with the app bar fully
                // expanded.
                canRefresh = verticalOffset == 0;
            }
        });
        // 全选操作
        mView.findViewById(R.id.checkbox_all_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the checkbox first, so isChecked below is the new state.
                // Only shops with canSel and items whose canOrder is not 0 change. itemCountSel
                // counts items set to selected, so unchecking yields 0; two selectable shops with
                // three orderable items each give 6 when checking. Afterwards totals are
                // recomputed with a promotion query and the delete button shows the count.
                payAllCheckBox.performClick();
                boolean isChecked = payAllCheckBox.isChecked();
                int itemCountSel = 0;
                if (hasNormalCart()) {
                    for (ShopItemModel2 shop :
                            mCurrentResponse.shops) {
                        if (!shop.canSel) {
                            continue;
                        }
                        shop.isShopSel = isChecked;
                        if (!CollectionUtil.isEmpty(shop.partitions)) {
                            for (ItemPartitionDetail detail :
                                    shop.partitions) {
                                for (ItemCartModel2 model : detail.itemList) {
                                    if (model.canOrder == 0) {
                                        continue;
                                    }
                                    model.isItemSel = isChecked;
                                    if (isChecked) {
                                        itemCountSel += 1;
                                    }
                                }
                            }
                        }
                    }
                    // Shop rows read the flags from the models, so only the shop adapters need a
                    // redraw.
                    for (DelegateAdapter.Adapter adapter :
                            cartAdapters) {
                        if (adapter instanceof ShopCartAdapter) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                if (hasOtherCart()) {
                    for (ShopItemModel2 shop :
                            mCurrentResponse.otherShops.shops) {
                        if (!shop.canSel) {
                            continue;
                        }
                        shop.isShopSel = isChecked;
                        if (!CollectionUtil.isEmpty(shop.partitions)) {
                            for (ItemPartitionDetail detail :
                                    shop.partitions) {
                                for (ItemCartModel2 model : detail.itemList) {
                                    if (model.canOrder == 0) {
                                        continue;
                                    }
                                    model.isItemSel = isChecked;
                                    if (isChecked) {
                                        itemCountSel += 1;
                                    }
                                }
                            }
                        }
                    }
                    for (DelegateAdapter.Adapter adapter :
                            otherCartAdapters) {
                        if (adapter instanceof ShopCartAdapter) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                showCartPay(mCurrentResponse, true);
                updateDeleteBtn(itemCountSel);
                if (isChecked) {
                    // Only the checking action is reported, under a different event in edit mode.
                    WDUT.commitClickEvent(mEditMenu.isChecked() ? "cart_edit_all" : "cart_all");
                }
            }
        });

        // 更多菜单
        mMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu(v);
            }
        });

        // The edit listener installed by initEdit switches this text when edit mode changes.
        mEditMenu.setText("编辑");
        // 删除按钮的处理

        cartDltBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag holds the selected count stored by updateDeleteBtn, which the
                // confirmation text shows.
                showDeleteDialog("确定要删除这" + v.getTag() + "个商品吗？");
            }
        });
    }

    private void immersiveAdapter() {
        // Pads the fake status bar view with the window insets.
        InsetsPaddingHelper.attachTo(mView.findViewById(R.id.fake_status_bar));
    }

    private void deleteItems() {
        // Deletes every selected item of both carts in one request. It collects the selected ids,
        // a map from each shop to its selected items, and the shops whose isShopSel is set; the
        // local models change only in the success callback, so a failed request leaves the cart as
        // it was. itemCountOtherCart counts deleted other-cart items so that cart's total can be
        // lowered.
        if (noCarts()) return;
        ArrayList<ShopItemModel2> shopsToRemove = new ArrayList<>();
        HashMap<ShopItemModel2, List<ItemCartModel2>> shopItemsAll = new HashMap<>();

        DeleteCartProxyReqDTO2 reqDTO = new DeleteCartProxyReqDTO2();
        ArrayList<String> ids = new ArrayList<>();
        reqDTO.idList = ids;
        List<String> itemIds = new ArrayList<>();
        boolean hasItemSel;
        List<ItemCartModel2> itemList;
        int itemCountOtherCart = 0;
        if (hasNormalCart()) {
            for (ShopItemModel2 shop : mCurrentResponse.shops) {
                hasItemSel = false;
                itemList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(shop.partitions)) {
                    itemIds.clear();
                    for (ItemPartitionDetail detail :
                            shop.partitions) {
                        for (ItemCartModel2 model : detail.itemList) {
                            if (model.isItemSel) {
                                itemList.add(model);
                                ids.add(model.id);
                                hasItemSel = true;
                            } else {
                                itemIds.add(model.id);
                            }
                        }
                    }
                    if (hasItemSel) {
                        itemIds.clear();
                        shopItemsAll.put(shop, itemList);
                    }
                }
                if (shop.isShopSel) {
                    shopsToRemove.add(shop);
                }
            }
        }

        if (hasOtherCart()) {
            for (ShopItemModel2 shop : mCurrentResponse.otherShops.shops) {
                itemList = new ArrayList<>();
                hasItemSel = false;
                if (!CollectionUtil.isEmpty(shop.partitions)) {
                    itemIds.clear();
                    for (ItemPartitionDetail detail : shop.partitions
                            ) {
                        for (ItemCartModel2 model : detail.itemList) {
                            if (model.isItemSel) {
                                itemList.add(model);
                                ids.add(model.id);
                                itemCountOtherCart++;
                                hasItemSel = true;
                            } else {
                                itemIds.add(model.id);
                            }
                        }
                    }
                    if (hasItemSel) {
                        itemIds.clear();
                        shopItemsAll.put(shop, itemList);
                    }
                }
                if (shop.isShopSel) {
                    shopsToRemove.add(shop);
                }
            }

        }

        // Copied into an effectively final local so the anonymous callback can capture it.
        int itemCountOtherCartFinal = itemCountOtherCart;
        ThorService.getCartThorServer().deleteCart(reqDTO, new ThorLifecycleCallback<Boolean>(this) {
            public void onSuccessWithLifecycle(ThorStatus thorStatus, Boolean o) {
                handleSuccess(thorStatus, o);
            }

            public void handleSuccess(ThorStatus thorStatus, Boolean aBoolean) {
                onDeleteItemsSuccess(shopItemsAll, shopsToRemove, itemCountOtherCartFinal);
                TransactionUtil.showToast("删除成功");
            }

            public void onFailureWithLifecycle(ThorException e) {
                TransactionUtil.showToast("删除失败");
            }
        });
    }

    /**
     * Removes the given items from every partition of the shop, matching by the items' equals.
     */
    private void removeItemsInShopModel(ShopItemModel2 shopModel, List<ItemCartModel2> items) {

        if (!CollectionUtil.isEmpty(shopModel.partitions)) {
            for (ItemPartitionDetail detail :
                    shopModel.partitions) {
                detail.itemList.removeAll(items);
            }
        }
    }

    /**
     * Applies a confirmed deletion locally instead of reloading. The same map is applied to both
     * shop lists; indexOf gives -1 for shops of the other list, so set is skipped, and set only
     * puts the same object back. Shops marked selected are dropped and the other cart's total
     * lowered, e.g. 7 minus 2 deleted gives 5. The list is then rebuilt from the edited response,
     * recommendations reload, the scroll position is kept and the bottom bar shows the delete
     * button at 0.
     */
    private void onDeleteItemsSuccess(HashMap<ShopItemModel2, List<ItemCartModel2>> deleted, ArrayList<ShopItemModel2> removedShops, int itemCountOtherCart) {
        if (mCurrentResponse == null) return;
        int pos;
        if (hasNormalCart()) {
            for (Map.Entry<ShopItemModel2, List<ItemCartModel2>> entry : deleted.entrySet()) {
                ShopItemModel2 shop = entry.getKey();
                removeItemsInShopModel(shop, entry.getValue());
                pos = mCurrentResponse.shops.indexOf(shop);
                if (pos > -1) {
                    mCurrentResponse.shops.set(pos, shop);
                }
            }
            mCurrentResponse.shops.removeAll(removedShops);
        }

        if (hasOtherCart()) {
            for (Map.Entry<ShopItemModel2, List<ItemCartModel2>> entry : deleted.entrySet()) {
                ShopItemModel2 shop = entry.getKey();
                removeItemsInShopModel(shop, entry.getValue());
                pos = mCurrentResponse.otherShops.shops.indexOf(shop);
                if (pos > -1) {
                    mCurrentResponse.otherShops.shops.set(pos, shop);
                }
            }
            mCurrentResponse.otherShops.shops.removeAll(removedShops);
            mCurrentResponse.otherShops.totalNum = mCurrentResponse.otherShops.totalNum - itemCountOtherCart;
        }
        if (judgeNoData(mCurrentResponse)) {
            showNoData();
        } else {
            delegateAdapter.removeAdapter(mCartEmptyAdapter);
            delegateAdapter.notifyDataSetChanged();
        }
        onLoadCartSuccess(mCurrentResponse);
        loadGuessYouLike(LOAD_REFRESH);
        int currentPos = mRecyclerView.getFirstVisiblePosition();
        mRecyclerView.scrollToPosition(currentPos);
        resetBottomArea(2);
    }

    private void showPopMenu(View v) {
        // Shows the more menu with message, home and feedback entries.
        ArrayList popMenus = WDBPopMenuHelper.buildMenus(new WDBPopMenuHelper.WDBMenu.MenuType[]{
                WDBPopMenuHelper.WDBMenu.MenuType.MSG,
                WDBPopMenuHelper.WDBMenu.MenuType.MAIN,
                WDBPopMenuHelper.WDBMenu.MenuType.FEEDBACK});
        WDBPopMenuHelper.showPopMenu(getActivity(), (WDBMoreMenu) v, popMenus, null);
    }

    // Layouts

    private CartHeadAdapter recommendHeadAdapter;
    /**
     * Cached lazily in onScrolled; the cast relies on the list's layout manager being a
     * LinearLayoutManager.
     */
    private LinearLayoutManager mLinearLayoutManager = null;
    /**
     * The single adapter of the list, holding one sub-adapter per section or shop.
     * onLoadCartSuccess clears and refills it, and the recommendation and others-bought loads
     * append to it.
     */
    private DelegateAdapter delegateAdapter;

    /**
     * Created once and reused by showNoData.
     */
    private EmptyCartAdapter mCartEmptyAdapter = null;
    /**
     * One ShopCartAdapter per normal shop, rebuilt on each cart load and used to redraw shops
     * after selection, edit and promotion changes.
     */
    private List<DelegateAdapter.Adapter> cartAdapters = new LinkedList<>();
    /**
     * The same for the other cart's shops.
     */
    private List<DelegateAdapter.Adapter> otherCartAdapters = new LinkedList<>();
    /**
     * Loading row of view type 409, created once and added only while a further page is loading.
     */
    private LoadMoreAdapter loadMoreAdapter = null;
    /**
     * Kept across refreshes: later refreshes replace its items instead of creating a new adapter.
     */
    private CartRecommendAdapter mRecommendAdapter;


    /**
     * Installs scroll handling and the VirtualLayoutManager. statusHeight is the window height
     * minus four 50dp bars and the status bar: a 2000px window with 150px per 50dp and a 75px
     * status bar gives 1325px, so the guide bar needs more than 2650px of scrolling.
     */
    private void setupRecyclerView() {


        int height = TransactionUtil.getWindowHeight(getActivity());
        int statusHeight = height - TransactionUtil.DensityUtil.dipToPx(50.0F) * 4 - TransactionUtil.getStatusHeight(getContext());
        moreOnScrollListener = new LoadMoreScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                // Page 1 means the first page has not arrived, so scroll-triggered paging waits
                // for it. setIdle(true) here is paired with setIdle(false) in the recommendation
                // callbacks.
                if (page == 1) return;
                moreOnScrollListener.setIdle(true);
                loadGuessYouLike(LOAD_MORE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                if (mLinearLayoutManager == null) {
                    mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                }
                int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

                int firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Near the top the accumulated distance restarts, so the guide bar needs a fresh
                // long scroll.
                if (firstItemPosition <= 1) {
                    totalDy = 0;
                }
                // The back-to-top button fades in once the tenth row is visible and fades out when
                // it is not; both fades take 500ms.
                if (lastVisibleItemPosition >= 10 && mBackTopImg.getVisibility() == View.GONE) {
                    mBackTopImg.setVisibility(View.VISIBLE);
                    mBackTopImg.animate().alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mBackTopImg.setVisibility(View.VISIBLE);
                        }
                    }).start();
                } else if (lastVisibleItemPosition < 10 && mBackTopImg.getVisibility() == View.VISIBLE && !backTopFadingOut) {
                    backTopFadingOut = true;
                    mBackTopImg.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            backTopFadingOut = false;
                            mBackTopImg.setVisibility(View.GONE);
                        }
                    }).start();
                }
                // The guide bar appears once per refresh when the user has scrolled more than
                // twice statusHeight, the recommendation title is not yet on screen, the bar is
                // hidden and the all tab is selected. While positionGuessLikeHead is 0 no position
                // is below it, so the bar waits until recommendations are placed. It is reported,
                // slides up from its own height and fades out after 10 seconds if still visible.
                if (isRefresh && totalDy > statusHeight * 2 &&
                        lastVisibleItemPosition < positionGuessLikeHead &&
                        contentGuiderRecommend.getVisibility() == View.GONE &&
                        cartTabView.isAllTabSelected()) {
                    isRefresh = false;
                    HashMap<String, String> args = new HashMap<>(2);
                    args.put("guideBar", "1");
                    WDUT.commitEvent(RecommendExposedUtil.spoorTraceBuilderFactory(args, spm()));
                    contentGuiderRecommend.setVisibility(View.VISIBLE);
                    contentGuiderRecommend.setTranslationY(contentGuiderRecommend.getMeasuredHeight());
                    contentGuiderRecommend.animate().alpha(1).setDuration(300).translationY(0).start();
                    contentGuiderRecommend.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (contentGuiderRecommend.getVisibility() == View.VISIBLE) {
                                contentGuiderRecommend.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        contentGuiderRecommend.setVisibility(View.GONE);
                                        contentGuiderRecommend.animate().setListener(null);
                                    }
                                }).start();
                            }

                        }
                    }, 10000);
                }
            }
        };
        mRecyclerView.addOnScrollListener(moreOnScrollListener);
        onScrollListener = new RecycleViewOnScrollListener(mRecyclerView);
        onScrollListener.closeExposureFilter();
        onScrollListener.setTriggerRecycleToReport(new TriggerRecycleToReport() {
            // Reports exposure for rows on screen. It first finds which sub-adapters hold the
            // first and last visible flat positions, then walks those adapters, converting flat
            // positions to adapter-local ones with findOffsetPosition and advancing
            // firstVisibleItemPosition as rows are handled. Each model's exposed flag keeps it to
            // one report.
            public void triggerReport(int firstVisibleItemPosition, final int lastVisibleItemPosition) {
                try {
                    int adapterItemCount = -1;
                    int lastAdapterI = 0;
                    int firstAdapterI = -1;
                    for (int adapterI = 0; adapterI < delegateAdapter.getAdaptersCount(); adapterI++) {
                        // The +1 and -1 cancel, so after adapter i the value is the flat position
                        // of its last row: counts 1, 4 and 3 give 0, 4 and 7, and a last visible
                        // position of 5 stops the loop at the third adapter.
                        adapterItemCount = adapterItemCount + 1 + delegateAdapter.findAdapterByIndex(adapterI).getItemCount() - 1;
                        if (adapterItemCount >= firstVisibleItemPosition && firstAdapterI == -1) {
                            firstAdapterI = adapterI;
                        }
                        if (adapterItemCount >= lastVisibleItemPosition) {
                            lastAdapterI = adapterI;
                            break;
                        }
                    }
                    for (int i = firstAdapterI; i <= lastAdapterI; i++) {
                        DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(i);
                        if (adapter instanceof CartHeadAdapter) {
                            // The header counts as one row, so the walk moves one position past
                            // it.
                            firstVisibleItemPosition = firstVisibleItemPosition + 1;
                        } else if (adapter instanceof CartRecommendAdapter) {
                            int tempPos = delegateAdapter.findOffsetPosition(firstVisibleItemPosition);
                            for (int j = tempPos; j < ((CartRecommendAdapter) adapter).mDataList.size()
                                    && firstVisibleItemPosition <= lastVisibleItemPosition; j++, firstVisibleItemPosition++) {
                                RecommendItemModel model = ((CartRecommendAdapter) adapter).mDataList.get(j);
                                if (!model.exposed) {
                                    // View type 1 rows are reported through the group spoor call
                                    // and all other rows as guess-you-like exposures, with the
                                    // adapter index as position.
                                    if (model.viewType == 1) {
                                        TransactionUtil.commitGroupSpoor(model.spoor, null, model.sellerId, model.itemId, i, model.type, spm());
                                    } else {
                                        RecommendExposedUtil.commitGuessLike(model, i, spm());
                                    }
                                    model.exposed = true;
                                }
                            }
                        } else if (adapter instanceof ShopCartAdapter) {
                            int tempPos = delegateAdapter.findOffsetPosition(firstVisibleItemPosition);
                            for (int j = tempPos; j < adapter.getItemCount() && firstVisibleItemPosition <= lastVisibleItemPosition; j++, firstVisibleItemPosition++) {
                                // Only rows of view type 203 are cart items; other shop rows are
                                // skipped while the position still advances.
                                if (adapter.getItemViewType(j) == 203) {
                                    ItemCartModel2 model = (ItemCartModel2) ((ShopCartAdapter) adapter).items.get(j);
                                    if (!model.exposed) {
                                        HashMap<String, String> args = new HashMap<>(2);
                                        args.put("itemId", model.itemId);
                                        args.put("shopId", model.shopId);
                                        args.put("redInfo", model.cashCouponText);
                                        args.put("priceInfo", model.priceTypeText);
                                        if (model.experience != null) {
                                            args.put("experienceId", model.experience.id);
                                        }
                                        args.put("saleCnt", model.days7BuyNumText);
                                        args.put("discount", model.promotionInvalidTimeText);
                                        // "1" marks items of the other cart, flagged isOther by
                                        // loadCartData.
                                        args.put("sortType", model.isOther ? "1" : "0");
                                        WDUT.commitEvent(RecommendExposedUtil.spoorTraceBuilderFactory(args, spm()));
                                        model.exposed = true;
                                    }
                                }
                            }
                        } else if (adapter instanceof OthersBuyAdapter) {
                            int tempPos = delegateAdapter.findOffsetPosition(firstVisibleItemPosition);
                            for (int j = tempPos; j < adapter.getItemCount() && firstVisibleItemPosition <= lastVisibleItemPosition; j++, firstVisibleItemPosition++) {
                                PurchaseItem model = ((OthersBuyAdapter) adapter).items.get(j);
                                if (!model.exposed) {
                                    exportOthersBuy(model);
                                    model.exposed = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any mismatch between positions and data is printed and dropped, so exposure
                    // reporting cannot break scrolling.
                    e.printStackTrace();
                }
            }
        });
        mRecyclerView.addOnScrollListener(onScrollListener);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(virtualLayoutManager);

        // false keeps the sub-adapters' view types apart, so equal type numbers from different
        // adapters do not share view holders. The adapter is attached to the list later, by the
        // load callbacks.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
    }

    /**
     * 曝光埋点
     *
     * @param purchaseItem
     */
    private void exportOthersBuy(PurchaseItem purchaseItem) {
        // Reports the recommendations actually shown on one others-bought card, the first
        // min(size, showNum). Three items with showNum 2 send two events with cardType "0"; any
        // other showNum gives "1". The page falls back to the current page when spm() is empty.
        for (int i = 0, size = purchaseItem.recommendItems.size(); i < size && i < purchaseItem.showNum; i++) {
            PurchaseItem.RecommendItem recommendItem = purchaseItem.recommendItems.get(i);
            HashMap<String, String> args = new HashMap<>(2);
            args.put("itemId", recommendItem.itemId);
            args.put("shopId", recommendItem.shopId);
            args.put("adsk", recommendItem.adsk);
            args.put("spoor", recommendItem.spoor);
            args.put("sourceItemId", purchaseItem.itemId);
            args.put("cardType", purchaseItem.showNum == 2 ? "0" : "1");
            TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
            builder.setArgs(args);
            builder.setPage(TextUtils.isEmpty(spm()) ? WDUT.getCurPage() : spm());
            builder.setArg1("cart_recitem");
            WDUT.commitEvent(builder);
        }
    }

    /**
     * set up the pull-to-refresh layout
     */
    private void setupSwipeRefreshLayout() {
        // Uses the customer-supplied header when a UiCustomer exists, else the default one; the
        // header object must be both a View and a PtrUIHandler, as it is cast to both.
        UiCustomer uiCustomer = WdTransaction.getInstance().getUiCustomer();
        Object ptrHeader = uiCustomer == null ? new VDHeaderLoadingView(getActivity()) : uiCustomer.getCustomPtrHeader();
        mRefreshLayout.setHeaderView((View) ptrHeader);
        mRefreshLayout.addPtrUIHandler((PtrUIHandler) ptrHeader);
        mRefreshLayout.setPtrHandler(new PtrHandler() {
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pulling re-arms the guide bar and reloads silently, keeping the current content
                // until new data arrives.
                isRefresh = true;
                loadData(false);
            }

            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Refresh starts only with the app bar fully expanded and the list unable to
                // scroll further up.
                return canRefresh & !TransactionUtil.canChildScrollUp(mRecyclerView);
            }

        });
    }

    /**
     * Fetches the cart tabs. With isNeedRefresh true the cart load starts only after this answer,
     * because loadCartData sends the current tab key; a null answer or an empty tab list removes
     * the tab bar, and a failure removes it and loads anyway. With false, as after loads,
     * deletions and additions, only tab labels are updated and only a null answer removes the bar.
     */
    private void freshCartNum(final boolean isNeedRefresh) {
        ThorLifecycleCallback<CartTagsRespDTO> callback = new ThorLifecycleCallback<CartTagsRespDTO>(this) {
            public void onSuccessWithLifecycle(ThorStatus thorStatus, CartTagsRespDTO o) {
                handleSuccess(thorStatus, o);
            }

            public void handleSuccess(ThorStatus thorStatus, CartTagsRespDTO dataInfo) {
                // The result is dropped once the fragment is detached, since its views may be
                // gone.
                if (isDetached()) {
                    return;
                }

                if (dataInfo == null || (CollectionUtil.isEmpty(dataInfo.cartTabList) && isNeedRefresh)) {
                    appBarLayout.removeView(cartTabView);
                } else {
                    setCardTitle(dataInfo);
                }
                if (isNeedRefresh) {
                    loadData();
                    Map<String, String> args = null;
                    // Analytics errors are ignored so they cannot stop the load.
                    try {
                        args = new HashMap<>();
                        args.put("cartTab", cartTabView.getCurrentTabName());
                        WDUT.appendPageProperty(ShoppingCartFragment.this, args);

                    } catch (Exception e) {
                        //ignore
                    }
                }
            }

            public void onFailureWithLifecycle(ThorException e) {
                if (isNeedRefresh) {
                    appBarLayout.removeView(cartTabView);
                    loadData();
                }
            }
        };
        WdTransaction.getInstance().getCardTags(callback);

    }

    public void setCardTitle(CartTagsRespDTO cartTagsRespDTO) {
        cartTabView.setData(cartTagsRespDTO);
    }

    @Override
    public void cardCountChanged() {
        // Called by the shop adapters after selection changes. It counts every selected item of
        // both carts for the delete button, then recomputes select-all: it turns false at the
        // first selectable shop that is unselected or holds an orderable unselected item. Shops
        // with canSel false are ignored, so a cart whose shops are all unselectable leaves
        // select-all checked.
        if (noCarts()) return;
        int count = 0;
        if (hasNormalCart()) {

            for (ShopItemModel2 shopItemModel : mCurrentResponse.shops) {
                if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                    for (ItemPartitionDetail detail :
                            shopItemModel.partitions) {
                        for (ItemCartModel2 item :
                                detail.itemList) {
                            if (item.isItemSel) {
                                count += 1;
                            }
                        }
                    }
                }
            }
        }
        if (hasOtherCart()) {
            for (ShopItemModel2 shopItemModel : mCurrentResponse.otherShops.shops) {
                if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                    for (ItemPartitionDetail detail :
                            shopItemModel.partitions) {
                        for (ItemCartModel2 item :
                                detail.itemList) {
                            if (item.isItemSel) {
                                count += 1;
                            }
                        }
                    }
                }
            }
        }

        // 修改全选缓存
        boolean isAll = true;
        updateDeleteBtn(count);
        if (hasNormalCart()) {
            for (ShopItemModel2 shopItemModel : mCurrentResponse.shops) {
                if (!shopItemModel.canSel) {
                    continue;
                }
                if (!shopItemModel.isShopSel) {
                    isAll = false;
                    break;
                } else {
                    if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                        for (ItemPartitionDetail detail :
                                shopItemModel.partitions) {
                            for (ItemCartModel2 item :
                                    detail.itemList) {
                                // The break leaves only the item loop; isAll is already false, and
                                // the shop-level check below ends the shop loop.
                                if (!item.isItemSel && item.canOrder != 0) {
                                    isAll = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (!isAll) {
                        break;
                    }
                }

            }
        }
        if (hasOtherCart()) {
            for (ShopItemModel2 shopItemModel : mCurrentResponse.otherShops.shops) {
                if (!shopItemModel.canSel) {
                    continue;
                }
                if (!shopItemModel.isShopSel) {
                    isAll = false;
                    break;
                } else {
                    if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                        for (ItemPartitionDetail detail :
                                shopItemModel.partitions) {
                            for (ItemCartModel2 item :
                                    detail.itemList) {
                                if (!item.isItemSel && item.canOrder != 0) {
                                    isAll = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (!isAll) {
                        break;
                    }
                }

            }
        }
        payAllCheckBox.setChecked(isAll);

    }

    /**
     * Three selected items enable the button, label it with 3 and store 3 in the tag for the
     * confirmation text; 0 disables it.
     */
    private void updateDeleteBtn(int i) {
        cartDltBtn.setEnabled(i > 0);
        cartDltBtn.setText("删除(" + i + ")");
        cartDltBtn.setTag(i);
    }

    @Override
    public void cardDelete(ItemCartModel2 cart) {
        // Only the tab data is refetched here; the cart itself is not reloaded.
        freshCartNum(false);
    }


    public void cardAdd() {
        // Like cardDelete, this only refreshes the tab data.
        freshCartNum(false);

    }

    @Override
    public void cartPayChanged(QueryCartProxyRespDTO2 dto) {
        // Recomputes totals and queries promotions.
        showCartPay(dto, true);
    }

    @Override
    public void cartSkuChanged(final ShopCartAdapter shopCartAdapter, final ItemCartModel2 item, ShopItemModel2 shopItemModel, final int startPosition, final int count) {
        // Sends a quantity or SKU edit for one item. item.count already holds the new count and
        // lastSkuCount the old one: a null answer or a failure restores the old count and posts a
        // failed "sku_edit" event so the row can revert; success posts the new count with the
        // server's price texts, redraws the changed rows and recomputes totals only when the item
        // is selected.
        QueryCartPromotionReqDTO2 request = new QueryCartPromotionReqDTO2();
        request.count = count;
        request.id = item.id;
        request.payType = item.payType;
        request.skuId = item.skuId;
        ThorLifecycleCallback<EditCartRespDTO> callback = new ThorLifecycleCallback<EditCartRespDTO>(this) {
            public void onSuccessWithLifecycle(ThorStatus thorStatus, EditCartRespDTO o) {
                handleSuccess(thorStatus, o);
            }

            public void handleSuccess(ThorStatus thorStatus, EditCartRespDTO queryCartPromotionRespDTO) {
                if (queryCartPromotionRespDTO == null) {
                    item.count = item.lastSkuCount;
                    EditCardEvent event = new EditCardEvent();
                    event.success = false;
                    event.newCount = item.count;
                    event.id = item.id;
                    WDMessager.getInstance().post("sku_edit", event);
                } else {
                    EditCardEvent event = new EditCardEvent();
                    event.success = true;
                    event.newCount = item.count;
                    event.id = item.id;
                    event.priceDesc = queryCartPromotionRespDTO.getPriceDesc();
                    event.toastPriceDesc = queryCartPromotionRespDTO.getToastPriceDesc();
                    event.cashCouponText = queryCartPromotionRespDTO.getCashCouponText();
                    event.crossTaxDesc = queryCartPromotionRespDTO.crossTaxDesc;
                    WDMessager.getInstance().post("sku_edit", event);
                    // Errors from the range notify are ignored; the event above is already posted.
                    try {
                        shopCartAdapter.notifyItemRangeChanged(startPosition, count);
                    } catch (Exception e) {
                        ///ignore exception
                    }
                    if (item.isItemSel) {
                        cartPayChanged(shopCartAdapter.queryResp);
                    }
                }
            }

            public void onFailureWithLifecycle(ThorException e) {
                if (!TextUtils.isEmpty(e.getDescription())) {
                    TransactionUtil.showToast(e.getDescription());
                } else {
                    TransactionUtil.showToast("请选择合适的购买数量");
                }
                item.count = item.lastSkuCount;
                EditCardEvent event = new EditCardEvent();
                event.success = false;
                event.newCount = item.count;
                event.id = item.id;
                WDMessager.getInstance().post("sku_edit", event);

            }

        };

        ThorService.getCartThorServer().editCart(request, callback);
    }

    @Override
    public void removeShop(ShopCartAdapter shopCartAdapter) {
        // Removes one shop after its items are gone. remove does nothing on the list that does not
        // hold the shop, and the adapter is dropped from both tracking lists and from the
        // delegate.
        if (hasNormalCart()) {
            mCurrentResponse.shops.remove(shopCartAdapter.shop);
        }

        if (hasOtherCart()) {
            mCurrentResponse.otherShops.shops.remove(shopCartAdapter.shop);
        }

        shopCartAdapter.items.clear();
        shopCartAdapter.notifyDataSetChanged();
        cartAdapters.remove(shopCartAdapter);
        otherCartAdapters.remove(shopCartAdapter);
        delegateAdapter.removeAdapter(shopCartAdapter);
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void gotoAddOnItem(ShopItemModel2 shopModel2, ItemPartitionDetail detail) {
        // Opens the add-on page for one promotion partition with that partition's selected items
        // joined by "_": itemIds 11 and 22 with cart ids a and b give "11_22" and "a_b".
        HashMap<String, String> args = new HashMap<>(1);
        args.put("shopId", shopModel2.shopId);
        TransactionUtil.commitClickEvent("cart_together", args);
        TransactionUtil.commitPageEvent("together", "购物车", "去凑单按钮", args);
        StringBuilder builder = new StringBuilder();
        StringBuilder cartIdsBuilder = new StringBuilder();
        if (detail != null) {
            for (ItemCartModel2 model : detail.itemList) {
                if (!model.isItemSel) {
                    continue;
                }
                if (!TextUtils.isEmpty(builder)) {
                    builder.append("_");
                    cartIdsBuilder.append("_");
                }
                builder.append(model.itemId);
                cartIdsBuilder.append(model.id);
            }
        }

        AddOnItemActivity.start(getContext(), detail.partitionId, detail.activityId, detail.toolCodeView, detail.creatorId, shopModel2.shopId, builder.toString(), cartIdsBuilder.toString());
    }

    private void updatePositionGuessLikeHead() {
        // Finds the flat position of the guess-you-like title (view type 401) by summing the item
        // counts of the sub-adapters before it: a 1-row header and a 5-row shop before the title
        // give 6. Without that title the position stays 0.
        if (delegateAdapter != null) {
            positionGuessLikeHead = 0;
            int count = 0;
            for (int i = 0; i < delegateAdapter.getAdaptersCount(); i++) {
                DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(i);
                if (!(adapter instanceof OtherCartTitleAdapter) || ((OtherCartTitleAdapter) adapter).viewType != 401) {
                    count += adapter.getItemCount();
                } else {
                    positionGuessLikeHead = count;
                }
            }
        }
    }

    @Override
    public void goToGuessLike() {
        // Smooth-scrolls so the row two past the title lands at the top; does nothing while the
        // position is 0.
        updatePositionGuessLikeHead();
        if (positionGuessLikeHead != 0) {
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(getContext()) {
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            linearSmoothScroller.setTargetPosition(positionGuessLikeHead + 2);
            mRecyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
        }
    }

    public void goToEnvelope() {
        // Scrolls to the recommendations from the guide bar. For a title at 40 it first jumps to
        // 35 without animation so the smooth scroll is short, then smooth-scrolls to 40 in a
        // posted runnable, after the jump is laid out. Positions below 5 get only the smooth
        // scroll.
        updatePositionGuessLikeHead();
        if (positionGuessLikeHead != 0) {
            if (positionGuessLikeHead >= 5) {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(positionGuessLikeHead - 5, 0);
            }
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {


                    LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(getContext()) {
                        protected int getVerticalSnapPreference() {
                            return SNAP_TO_START;
                        }
                    };
                    linearSmoothScroller.setTargetPosition(positionGuessLikeHead);
                    mRecyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
                }
            });

        }
    }


    public void guessLikeBtnClose() {
        // Hides the guide bar without scrolling.
        contentGuiderRecommend.setVisibility(View.GONE);
    }

    @Override
    public void showH5PopupWindow(String url) {

        // Shows a URL in a full-window SkuWebView on the activity's decor view, reusing one
        // already there. The context must be an Activity, and nothing is shown when the decor view
        // is not a ViewGroup. A new view takes the layout params of the decor's first child when
        // it has any.
        SkuWebView skuWebView = getSkuWebView();
        if (skuWebView == null) {
            skuWebView = new SkuWebView(getContext());
            ViewGroup parentView;
            View decorView = ((Activity) getContext()).getWindow() == null ? null : ((Activity) getContext()).getWindow().getDecorView();
            if (decorView != null && decorView instanceof ViewGroup) {
                parentView = (ViewGroup) decorView;
            } else {
                return;
            }

            ViewGroup.LayoutParams layoutParams = parentView.getChildAt(0).getLayoutParams();
            if (layoutParams != null) {
                parentView.addView(skuWebView, layoutParams);
            } else {
                parentView.addView(skuWebView);
            }
        }
        skuWebView.setVisibility(View.VISIBLE);
        skuWebView.loadUrl(url);
    }

    private SkuWebView getSkuWebView() {
        // Scans only the decor view's direct children, where showH5PopupWindow adds the view.
        ViewGroup parentview = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        for (int i = 0; i < parentview.getChildCount(); i++) {
            if (parentview.getChildAt(i) instanceof SkuWebView) {
                return (SkuWebView) parentview.getChildAt(i);
            }
        }
        return null;
    }

    private void loadData() {
        // Full load with the loading screen and a guide bar refresh.
        loadData(true);
    }

    private void loadData(boolean firstLoad) {
        // firstLoad true hides the top tip, shows the loading screen and refreshes the guide tags;
        // false reloads silently over the current content. Each call creates a new CartDataLoader
        // and, on the all tab while isShowRecommend holds, a new header section; other tabs skip
        // the others-bought load. A pay reminder is also requested: shown at once when visible,
        // stored for onResume otherwise, and when none may be shown a resumed fragment requests
        // the reminder bar instead.
        if (firstLoad) commodityNumTipView.setVisibility(View.GONE);
        if (onScrollListener != null) onScrollListener.clearExpouseFilter();
        if (firstLoad) {
            mLoadingView.showLoading();
            updateGuessLikeBtn();
        }
        // Clearing the shared flag keeps onResume from reloading again.
        WdTransaction.getInstance().setCartRefreshFlag(false);
        if (isShowRecommend && "all".equals(cartTabView.getCurrentTabKey())) {
            recommendHeadAdapter = new CartHeadAdapter(new RemoveListener() {
                public void remove() {
                    // Removing the header turns it off for the rest of this fragment's life.
                    isShowRecommend = false;
                    delegateAdapter.removeAdapter(recommendHeadAdapter);
                    delegateAdapter.notifyDataSetChanged();
                }
            });
        }
        cartDataManager = new CartDataLoader();
        loadCartData(firstLoad);
        if (cartTabView.isAllTabSelected()) {
            loadOthersBuy();
        } else {
            cartDataManager.skipRecommend();
        }
        Log.e(getClass().toString(), "requestRemindData");
        RemindManager.INSTANCE.requestRemindData(getActivity(), "cart", new RemindManager.RequestRemindDialogListener() {
            public void onDialogShow(boolean canShow, RemindPayToastResp remindPayToastResp) {
                if (canShow) {
                    if (isVisible()) {
                        Intent intent = new Intent(getContext(), OrderRemindPayDialog.class);
                        intent.putExtra("remind_pay_resp", remindPayToastResp);
                        intent.putExtra("remind_pay_source", "cart");
                        getContext().startActivity(intent);
                    } else {
                        mRemindPayToastResp = remindPayToastResp;
                    }
                } else {
                    if (!isResumed()) {
                        return;
                    }
                    Log.e(ShoppingCartFragment.this.getClass().toString(), "requestRemindBarData");
                    RemindManager.INSTANCE.requestRemindBarData(getActivity(), new RemindManager.RemindBarDataListener() {
                        public void getRemindBar(RemindPayBarResp remindPayBarResp) {
                            mRemindPayBar.setVisibility(View.VISIBLE);
                            mRemindPayBar.setData(remindPayBarResp);
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新推荐商品数据
     *
     * @param queryResp
     */
    private void refreshGuessYouLike(final QueryCartProxyRespDTO2 queryResp) {
        // Loads the first recommendation page for a freshly loaded cart; CartDataLoader calls it
        // through onCartLoaded. It resets paging, derives itemInfo from the cart and keeps it for
        // later pages; on success it sets isAutoLoadMore from lastPage and copies the
        // similar-items timing into static fields of the view holder before adding the section.
        GuessYouLikeReq req = new GuessYouLikeReq();
        page = 1;
        req.source = "wd_cart";
        req.page = page;
        req.queryOperationBanner = true;
        Map params = new HashMap<>();
        itemInfo = getRecentTenItemInfo(queryResp);
        params.put("itemInfo", itemInfo == null ? "" : itemInfo);
        req.params = params;
        ThorLifecycleCallback<RecommendResp> callback = new ThorLifecycleCallback<RecommendResp>(this) {
            public void onSuccessWithLifecycle(ThorStatus thorStatus, RecommendResp o) {
                handleSuccess(thorStatus, o);
            }

            public void handleSuccess(ThorStatus thorStatus, RecommendResp recommendResp) {
                WDUT.postSyncPageProperty(ShoppingCartFragment.this);
                if (recommendResp == null) {
                    // An empty answer stops further paging.
                    isAutoLoadMore = false;
                    return;
                } else {
                    isAutoLoadMore = !recommendResp.lastPage;
                    StaggeredRecommendV1ViewHolder.showSimilarRecommendLimitTime = recommendResp.showSimilarItemsTime;
                    StaggeredRecommendV1ViewHolder.showSimilarRecommendMaxLimitTime = recommendResp.showSimilarMaxTime;
                }
                onLoadGuessYouLikeSuccess(recommendResp.getItemRecommendList(), LOAD_REFRESH);
                moreOnScrollListener.setIdle(false);
            }

            public void onFailureWithLifecycle(ThorException e) {
                moreOnScrollListener.setIdle(false);
            }

        };
        cartDataManager.loadGuessYouLike(req, callback);
    }

    /**
     * JSON of recent cart items from getRecentTenItemInfo, sent with every recommendation page; an
     * empty string when there is none.
     */
    private String itemInfo;

    /**
     * 获取最近十个加购的商品信息
     *
     * @return
     */
    private String getRecentTenItemInfo(QueryCartProxyRespDTO2 queryCartProxyRespDTO) {
        // Uses only the normal cart. Items are sorted by ItemCartModel2's natural order and put
        // into an insertion-ordered map of itemId to createTime; a repeated itemId keeps its first
        // place but takes the later createTime, and the loop stops at ten keys. Twelve items with
        // distinct ids give the first ten after sorting; an empty cart gives "{}" and a null
        // response null.
        if (queryCartProxyRespDTO == null) return null;
        LinkedHashMap itemInfo = new LinkedHashMap<>();
        List<ItemCartModel2> itemList = new ArrayList<>();//获取所有ItemCart
        List<ShopItemModel2> shops = queryCartProxyRespDTO.shops;
        if (shops != null && queryCartProxyRespDTO.shops.size() > 0) {
            for (int i = 0; i < queryCartProxyRespDTO.shops.size(); i++) {
                ShopItemModel2 shopItemModel = queryCartProxyRespDTO.shops.get(i);
                if (shopItemModel != null) {
                    if (shopItemModel.partitions != null && shopItemModel.partitions.size() > 0) {
                        for (int j = 0; j < shopItemModel.partitions.size(); j++) {
                            List<ItemCartModel2> tmpItemList = shopItemModel.partitions.get(j).itemList;
                            if (tmpItemList != null && tmpItemList.size() > 0) {
                                for (int k = 0; k < tmpItemList.size(); k++) {
                                    ItemCartModel2 itemCart = tmpItemList.get(k);
                                    if (itemCart != null) {
                                        itemList.add(itemCart);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        Collections.sort(itemList);
        if (itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                ItemCartModel2 itemCartModel = itemList.get(i);
                if (itemCartModel != null) {
                    itemInfo.put(itemCartModel.itemId, itemCartModel.createTime);
                    if (itemInfo.entrySet().size() >= 10) {//只需要前10个
                        return JSON.toJSONString(itemInfo);
                    }
                }
            }
        }
        return JSON.toJSONString(itemInfo);
    }

    private void loadOthersBuy() {
        // Loads the others-bought block for the all tab. Success and failure both make sure
        // mCurrentResponse exists and build the section; purchaseItems is replaced only when the
        // whole response path is present, otherwise the value already on mCurrentResponse stays.
        GetRecommendByServiceReqDTO reqDTO = new GetRecommendByServiceReqDTO();
        reqDTO.serviceName = "wd_shopping_cart_common_recommend";
        ThorLifecycleCallback<GetRecommendByServiceResponse> callback = new ThorLifecycleCallback<GetRecommendByServiceResponse>(this) {
            public void onSuccessWithLifecycle(ThorStatus thorStatus, GetRecommendByServiceResponse o) {
                handleSuccess(thorStatus, o);
            }

            public void handleSuccess(ThorStatus thorStatus, GetRecommendByServiceResponse recommendResp) {
                mCurrentResponse = mCurrentResponse == null ? new QueryCartProxyRespDTO2() : mCurrentResponse;
                if (recommendResp != null && recommendResp.value != null && recommendResp.value.payload != null && recommendResp.value.payload.purchaseItems != null) {
                    mCurrentResponse.purchaseItems = recommendResp.value.payload.purchaseItems;
                }
                onLoadOthersBuySuccess(mCurrentResponse);
            }

            public void onFailureWithLifecycle(ThorException e) {
                mCurrentResponse = mCurrentResponse == null ? new QueryCartProxyRespDTO2() : mCurrentResponse;
                onLoadOthersBuySuccess(mCurrentResponse);
            }

        };

        cartDataManager.prepareRecommend(reqDTO, callback);
    }


    private void loadCartData(final boolean firstLoad) {
        // On success the old response becomes mLastResponse, the loading screen goes away, the top
        // tip is updated, shop selectability is set and other-cart shops and items are marked
        // isOther; the first load after creation applies the preselection before onLoadCartSuccess
        // rebuilds the list. A failure shows the error page on a first load and a toast otherwise.
        // The extra listener starts the first recommendation page once the cart is known.
        QueryCartProxyReqDTO2 dto = new QueryCartProxyReqDTO2();
        dto.tabKey = cartTabView.getCurrentTabKey();

        ThorLifecycleCallback<QueryCartProxyRespDTO2> callback = new ThorLifecycleCallback<QueryCartProxyRespDTO2>(this) {

            public void onSuccessWithLifecycle(ThorStatus thorStatus, QueryCartProxyRespDTO2 o) {
                handleSuccess(thorStatus, o);
            }

            public void handleSuccess(ThorStatus thorStatus, QueryCartProxyRespDTO2 queryResp) {
                if (mCurrentResponse != null) {
                    mLastResponse = mCurrentResponse;
                }
                mLoadingView.showNormal();
                mCurrentResponse = queryResp;
                updateCommodityNumView(queryResp.topTip);
                ShopCartAdapter.updateShopsSelectable(queryResp.shops);
                if (hasOtherCart()) {
                    ShopCartAdapter.updateShopsSelectable(queryResp.otherShops.shops);
                    for (ShopItemModel2 shopItemModel : queryResp.otherShops.shops) {
                        shopItemModel.isOther = true;
                        if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                            for (ItemPartitionDetail detail :
                                    shopItemModel.partitions) {
                                if (!CollectionUtil.isEmpty(detail.itemList)) {
                                    for (ItemCartModel2 model :
                                            detail.itemList) {
                                        model.isOther = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // Forces an exposure report after 200ms, once the rebuilt rows are laid out.
                if (mRecyclerView != null && isShowRecommend && recommendHeadAdapter != null && cartTabView.isAllTabSelected()) {//如果有推荐商品加载
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onScrollListener.callReport();
                        }
                    }, 200);
                }
                // Static flag: only the first load after the view's creation applies the URI
                // preselection.
                if (isFirstEnter) {
                    isFirstEnter = false;
                    dealFirstEnterCheckData(mSelectedItems);
                }
                onLoadCartSuccess(queryResp);
            }

            public void onFailureWithLifecycle(ThorException exception) {
                if (firstLoad) {
                    onLoadFailed(exception);
                } else {
                    onLoadFailedWithData(exception.getDescription());
                }
            }
        };

        cartDataManager.loadCart(dto, callback, new CartDataLoader.CartQueryListener() {
            @Override
            public void onCartLoaded(QueryCartProxyRespDTO2 dto) {
                refreshGuessYouLike(dto);
            }
        });

    }

    private void updateCommodityNumView(String topTip) {
        // Shows the tip bar when the server sends text and hides it otherwise. The close button's
        // touch area is enlarged by 10, and closing hides the bar until a later load brings a tip.
        if (!TextUtils.isEmpty(topTip)) {
            commodityNumTipView.setVisibility(View.VISIBLE);
            commodityLogoImg.setIconData("&#xe7c7;");
            commodityNumTipTv.setText(topTip);
            TouchUtil.expendTouchArea(commodityCloseImg, 10);
            commodityCloseImg.setIconData("&#xe738;");
            commodityCloseImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commodityNumTipView.setVisibility(View.GONE);
                }
            });
        } else {
            commodityNumTipView.setVisibility(View.GONE);
        }
    }

    private void onLoadFailedWithData(String msg) {
        // Keeps the current content after a silent reload fails.
        ToastManager.appDefaultToast(getContext(), msg);
        onRefreshComplete();
    }

    /**
     * 第一次进入购物车页面时勾选传入的商品
     */
    private void dealFirstEnterCheckData(String[] selectedItems) {
        // Each orderable item's key is itemId, "_" and skuId, with skuId left out when empty or
        // "0": itemId 123 with skuId 45 gives "123_45", with skuId 0 "123_". A shop is marked
        // selected only if all its items are orderable and listed; shops with canSel false are
        // skipped, and unlisted items keep their flag. The promotion query then runs on the new
        // selection.
        if (selectedItems == null || selectedItems.length == 0) {
            return;
        }
        List<String> itemInfos = Arrays.asList(selectedItems);

        boolean shopCheck = true;
        List<ItemPartitionDetail> partitions;
        if (hasNormalCart()) {
            for (ShopItemModel2 shopItemModel :
                    mCurrentResponse.shops) {
                if (!shopItemModel.canSel) {
                    continue;
                }
                shopCheck = true;
                if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                    partitions = shopItemModel.partitions;
                    for (ItemPartitionDetail detail :
                            partitions) {
                        for (ItemCartModel2 item :
                                detail.itemList) {
                            if (item.canOrder == 0) {
                                shopCheck = false;
                                continue;
                            }
                            StringBuilder key = new StringBuilder();
                            key.append(item.itemId);
                            key.append("_");
                            if (!TextUtils.isEmpty(item.skuId) && !item.skuId.equals("0")) {
                                key.append(item.skuId);
                            }

                            if (itemInfos.contains(key.toString())) {
                                item.isItemSel = true;
                            } else {
                                shopCheck = false;
                            }
                        }
                    }
                } else {
                    shopCheck = false;
                }
                // 设置小店选中状态
                shopItemModel.isShopSel = shopCheck;

            }
        }
        if (hasOtherCart()) {
            for (ShopItemModel2 shopItemModel : mCurrentResponse.otherShops.shops) {
                if (!shopItemModel.canSel) {
                    continue;
                }
                shopCheck = true;
                if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                    partitions = shopItemModel.partitions;
                    for (ItemPartitionDetail detail :
                            partitions) {
                        for (ItemCartModel2 item :
                                detail.itemList) {
                            if (item.canOrder == 0) {
                                shopCheck = false;
                                continue;
                            }
                            StringBuilder key = new StringBuilder();
                            key.append(item.itemId);
                            key.append("_");
                            if (!TextUtils.isEmpty(item.skuId) && !item.skuId.equals("0")) {
                                key.append(item.skuId);
                            }

                            if (itemInfos.contains(key.toString())) {
                                item.isItemSel = true;
                            } else {
                                shopCheck = false;
                            }
                        }
                    }
                } else {
                    shopCheck = false;
                }
                // 设置小店选中状态
                shopItemModel.isShopSel = shopCheck;

            }
        }

        showCartPay(mCurrentResponse, true);

    }

    private void onLoadOthersBuySuccess(QueryCartProxyRespDTO2 queryResp) {
        // Appends the others-bought section at the end of the current list and reattaches the
        // delegate; it also ends the refresh animation and refreshes the edit toggle.
        mRefreshLayout.setVisibility(View.VISIBLE);
        onRefreshComplete();
        initEdit();
        OthersBuyAdapter buyAdapter = new OthersBuyAdapter();
        buyAdapter.setItems(queryResp.purchaseItems);
        delegateAdapter.addAdapter(buyAdapter);
        mRecyclerView.setAdapter(delegateAdapter);
        if (mRecyclerView != null && isShowRecommend && recommendHeadAdapter != null) {//如果有推荐商品加载
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onScrollListener.callReport();
                }
            }, 200);
        }
    }

    private void initEdit() {
        // Shows the edit toggle when the cart has shops and installs its listener, otherwise hides
        // it. Turning edit on sets editMode 2 on every shop, forces all rows selectable, pins the
        // app bar and shows the delete area. Turning it off sets editMode 0, unselects unorderable
        // items that may have been selected while rows were forced selectable, and shows the pay
        // area. Errors are printed and ignored.
        if (!noCarts()) {
            mEditMenu.setVisibility(View.VISIBLE);
            mEditMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    buttonView.setText(isChecked ? "完成" : "编辑");
                    setAppBarLayoutScrollable(!isChecked);
                    try {
                        if (judgeNoData(mCurrentResponse)) {
                            showNoData();
                        }
                        // 修改全选无效按钮
                        if (!CollectionUtil.isEmpty(mCurrentResponse.shops)) {
                            for (ShopItemModel2 itemModel : mCurrentResponse.shops) {
                                itemModel.editMode = isChecked ? 2 : 0;
                                if (!isChecked) {
                                    dealItemSelectStatus(itemModel);//退出编辑时重新处理是否选中
                                }
                            }
                            for (DelegateAdapter.Adapter adapter : cartAdapters) {
                                if (adapter instanceof ShopCartAdapter) {
                                    if (isChecked) {
                                        ((ShopCartAdapter) adapter).setForceSelectable(true);
                                    } else {
                                        ((ShopCartAdapter) adapter).setForceSelectable(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        if (hasOtherCart()) {
                            for (ShopItemModel2 itemModel : mCurrentResponse.otherShops.shops) {
                                itemModel.editMode = isChecked ? 2 : 0;
                                if (!isChecked) {
                                    dealItemSelectStatus(itemModel);//退出编辑时重新处理是否选中
                                }
                            }
                            for (DelegateAdapter.Adapter adapter :
                                    otherCartAdapters) {
                                if (adapter instanceof ShopCartAdapter) {
                                    if (isChecked) {
                                        ((ShopCartAdapter) adapter).setForceSelectable(true);
                                    } else {
                                        ((ShopCartAdapter) adapter).setForceSelectable(false);
                                    }

                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                    /* 底部区域
                     * 0-价格＋结算
					 * 1-删除按钮
					 */
                        switchBottomArea(!isChecked ? 0 : 1);
                        if (isChecked) {

                            WDUT.commitClickEvent("cart_edit");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            mEditMenu.setVisibility(View.GONE);
        }
    }


    /**
     * 处理编辑状态下选中效果,不可下单的商品取消选中
     *
     * @param itemsModel2
     */
    private void dealItemSelectStatus(ShopItemModel2 itemsModel2) {
        // Only items with canOrder 0 are unselected; the rest keep their state.
        if (itemsModel2 == null || itemsModel2.partitions == null || itemsModel2.partitions.size() == 0) {
            return;
        }
        List<ItemPartitionDetail> partitions = itemsModel2.partitions;
        ItemPartitionDetail detail;
        for (int i = 0; i < partitions.size(); i++) {
            detail = partitions.get(i);
            if (detail == null || detail.itemList == null || detail.itemList.size() == 0) {
                continue;
            }
            ItemCartModel2 cartItemModel;
            for (int j = 0; j < detail.itemList.size(); j++) {
                cartItemModel = detail.itemList.get(j);
                if (cartItemModel.canOrder == 0) {
                    cartItemModel.isItemSel = false;
                }
            }
        }
    }

    /**
     * Rebuilds the list from a cart response. Selections from mLastResponse are applied first;
     * then the delegate and shop lists are cleared and refilled: the header at index 0 on the all
     * tab, the empty section when there is no data, one ShopCartAdapter per normal shop, the
     * other-cart title and shops, and expired items on the all tab. editMode follows the edit
     * toggle, so a reload keeps edit mode. The bottom bar appears only with shops.
     */
    private void onLoadCartSuccess(QueryCartProxyRespDTO2 queryResp) {
        mRefreshLayout.setVisibility(View.VISIBLE);
        onRefreshComplete();
        applySltState(mLastResponse, queryResp);//设置老数据的相关选中状态
        cartAdapters.clear();
        otherCartAdapters.clear();
        delegateAdapter.clear();
        mCurrentResponse = queryResp;
        initEdit();
        if (isShowRecommend && recommendHeadAdapter != null && cartTabView.isAllTabSelected()) {//如果有推荐商品加载
            delegateAdapter.addAdapter(0, recommendHeadAdapter);
        }

        if (judgeNoData(queryResp)) {
            showNoData();
        } else {
            delegateAdapter.removeAdapter(mCartEmptyAdapter);
        }
        if (!CollectionUtil.isEmpty(queryResp.shops)) {
            for (ShopItemModel2 shopModel : queryResp.shops) {
                shopModel.editMode = mEditMenu.isChecked() ? 2 : 0;
                ShopCartAdapter shopCartAdapter;
                shopCartAdapter = new ShopCartAdapter(delegateAdapter, shopModel, queryResp, this);
                cartAdapters.add(shopCartAdapter);
            }
        }
        delegateAdapter.addAdapters(cartAdapters);
        //otherList
        ShopCartAdapter shopCartAdapter;
        if (queryResp.otherShops != null && !CollectionUtil.isEmpty(queryResp.otherShops.shops)) {
            for (ShopItemModel2 shopModel : queryResp.otherShops.shops) {
                shopModel.editMode = mEditMenu.isChecked() ? 2 : 0;
                shopCartAdapter = new ShopCartAdapter(delegateAdapter, shopModel, queryResp, this);
                otherCartAdapters.add(shopCartAdapter);
            }
        }
        if (!CollectionUtil.isEmpty(otherCartAdapters)) {
            // The other-cart title appears only when other-cart shops exist and shows the server's
            // total, not the number of shop adapters.
            otherBuyHeadAdapter = new OtherCartTitleAdapter(204);
            otherBuyHeadAdapter.setOtherItemCount(queryResp.otherShops.totalNum);
            delegateAdapter.addAdapter(otherBuyHeadAdapter);
        }
        delegateAdapter.addAdapters(otherCartAdapters);


        if (!CollectionUtil.isEmpty(queryResp.invalidItems) && cartTabView.isAllTabSelected()) {
            delegateAdapter.addAdapter(new ExpireGoodsAdapter(queryResp, delegateAdapter, queryResp.invalidItems));
        }
        mRecyclerView.setAdapter(delegateAdapter);
        // Refreshes the tab data without starting another load.
        freshCartNum(false);
        if (!noCarts()) {
            payLayout.setVisibility(View.VISIBLE);
            // Normal loads reuse the stored promotion result; only the load after a separate-buy
            // response queries again.
            showCartPay(queryResp, go2ConfirmRefreshPromotion);
            go2ConfirmRefreshPromotion = false;
        } else {
            payLayout.setVisibility(View.GONE);
        }

        // Forces an exposure report after the rows are laid out.
        if (mRecyclerView != null && isShowRecommend && recommendHeadAdapter != null) {//如果有推荐商品加载
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onScrollListener.callReport();
                }
            }, 200);
        }
    }

    /**
     * 编辑之前已选中的状态复制给当前数据
     *
     * @param originResp 原始的购物车数据
     * @param newResp    新购物车数据
     */
    private void applySltState(QueryCartProxyRespDTO2 originResp, QueryCartProxyRespDTO2 newResp) {
        // Old normal and other shops are merged into one list and matched to new shops with
        // indexOf, so the shops' equals decides and a shop may match across the two lists. Flags
        // are only ever set to true: a selected old shop selects the new shop and all its items,
        // including new ones; otherwise each item takes the selection of an equal item in any
        // partition of the old shop. Nothing happens when either response is null.
        if (originResp == null || newResp == null) {
            return;
        }

        // Also carries the header promotion setting over to the new response.
        newResp.showPro = originResp.showPro;  //设置购物车头部促销信息
        List<ShopItemModel2> shopItemsTemp = new ArrayList<>();//临时存放originResp合并后的店铺
        List<ShopItemModel2> shops = null;
        List<ItemPartitionDetail> partitions;
        int i;
        ShopItemModel2 shopItemModel = null;
        if (!CollectionUtil.isEmpty(originResp.shops)) {
            shopItemsTemp.addAll(originResp.shops);
        }

        if (originResp.otherShops != null && !CollectionUtil.isEmpty(originResp.otherShops.shops)) {
            shopItemsTemp.addAll(originResp.otherShops.shops);
        }

        if (!CollectionUtil.isEmpty(shopItemsTemp)) {
            // 正常购物车
            if (!CollectionUtil.isEmpty(newResp.shops)) {
                shops = newResp.shops;
            }

            if (!CollectionUtil.isEmpty(shops)) {
                for (ShopItemModel2 shopItemModel2 : shops) {
                    i = shopItemsTemp.indexOf(shopItemModel2);
                    if (i < 0) {
                        continue;
                    }
                    shopItemModel = shopItemsTemp.get(i);
                    if (shopItemModel.isShopSel) {
                        shopItemModel2.isShopSel = true;
                    }

                    if (!CollectionUtil.isEmpty(shopItemModel2.partitions)) {
                        partitions = shopItemModel2.partitions;
                        for (ItemPartitionDetail detail : partitions) {
                            for (ItemCartModel2 cartItemModel2 : detail.itemList) {

                                if (shopItemModel.isShopSel) {
                                    cartItemModel2.isItemSel = true;
                                } else {
                                    if (CollectionUtil.isEmpty(shopItemModel.partitions)) {
                                        // The old shop has no partitions, so no item can match;
                                        // the break only leaves the current partition's item loop.
                                        break;
                                    }
                                    for (ItemPartitionDetail detail1 :
                                            shopItemModel.partitions) {
                                        i = detail1.itemList.indexOf(cartItemModel2);
                                        if (i < 0) {
                                            continue;
                                        }
                                        if (detail1.itemList.get(i).isItemSel) {
                                            cartItemModel2.isItemSel = true;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }

            // 其他购物车
            if (newResp.otherShops != null && !CollectionUtil.isEmpty(newResp.otherShops.shops)) {
                shops = newResp.otherShops.shops;
            }

            if (!CollectionUtil.isEmpty(shops)) {
                for (ShopItemModel2 shopItemModel2 : shops) {
                    i = shopItemsTemp.indexOf(shopItemModel2);
                    if (i < 0) {
                        continue;
                    }
                    shopItemModel = shopItemsTemp.get(i);
                    if (shopItemModel.isShopSel) {
                        shopItemModel2.isShopSel = true;
                    }

                    if (!CollectionUtil.isEmpty(shopItemModel2.partitions)) {
                        for (ItemPartitionDetail detail : shopItemModel2.partitions) {
                            for (ItemCartModel2 cartItemModel2 : detail.itemList) {

                                if (shopItemModel.isShopSel) {
                                    cartItemModel2.isItemSel = true;
                                } else {
                                    if (CollectionUtil.isEmpty(shopItemModel.partitions)) {
                                        break;
                                    }
                                    for (ItemPartitionDetail detail1 :
                                            shopItemModel.partitions) {
                                        i = detail1.itemList.indexOf(cartItemModel2);
                                        if (i < 0) {
                                            continue;
                                        }
                                        if (detail1.itemList.get(i).isItemSel) {
                                            cartItemModel2.isItemSel = true;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }

        }

    }


    /**
     * Show the cartPay or the remove view
     *
     * @param area 0-价格＋结算; 其他值-删除按钮
     */
    private void resetBottomArea(final int area) {

        // Area 0 shows the pay side with 0.00 and a disabled pay button; any other value, such as
        // the 2 passed by onDeleteItemsSuccess, shows the delete button at 0, disabled.
        payLayout.setVisibility(View.VISIBLE);
        // 0-显示价格＋结算
        if (area == 0) {
            cartPayBtn.setVisibility(View.VISIBLE);
            contentPrice.setVisibility(View.VISIBLE);
            cartDltBtn.setVisibility(View.GONE);
            cartFinalPriceTxt.setPrice("0.00");
            contentPromotion.setVisibility(View.GONE);
            cartPayBtn.setText("结算(0)");
            payBtnEnable(null, null, null);
        } else {
            cartPayBtn.setVisibility(View.GONE);
            contentPrice.setVisibility(View.GONE);
            cartDltBtn.setVisibility(View.VISIBLE);
            cartDltBtn.setText("删除(0)");
            cartDltBtn.setEnabled(false);
        }
    }

    private void switchBottomArea(final int area) {
        // Switches between pay and delete areas without resetting their values; the price row
        // returns only when the pay button is enabled.
        payLayout.setVisibility(View.VISIBLE);
        // 0-显示价格＋结算
        if (area == 0) {
            cartPayBtn.setVisibility(View.VISIBLE);
            if (cartPayBtn.isEnabled()) {
                contentPrice.setVisibility(View.VISIBLE);
            }
            cartDltBtn.setVisibility(View.GONE);
        } else {
            cartPayBtn.setVisibility(View.GONE);
            contentPrice.setVisibility(View.GONE);
            cartDltBtn.setVisibility(View.VISIBLE);
        }
    }

    // judge if there are no data
    private boolean judgeNoData(QueryCartProxyRespDTO2 resp) {
        // On the all tab the cart counts as empty with no shops and no invalid items, on other
        // tabs with no shops and no purchase items. && binds tighter than ||, so a null response
        // is always empty. Other-cart shops are not considered.
        boolean judge;
        if(cartTabView.isAllTabSelected()) {
             judge = resp == null || CollectionUtil.isEmpty(resp.shops) && CollectionUtil.isEmpty(resp.invalidItems);
        }else{
             judge = resp == null || CollectionUtil.isEmpty(resp.shops) && CollectionUtil.isEmpty(resp.purchaseItems);
       }
        return judge;
    }

    private void onLoadFailed(ThorException e) {

        // Replaces the content with the error view; for non-network errors the retry button gets a
        // try-again label, and retry runs a full load.
        mLoadingView.showError(e);
        if (!e.isNetworkError()) {
            mLoadingView.getErrorLayout().getButtonView().setText("再试一次");
        }
        mLoadingView.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            public void onRetry(Object o) {
                loadData();
            }
        });
        mRefreshLayout.setVisibility(View.GONE);
        onRefreshComplete();
    }

    /**
     * Load the guess you like data.
     */
    private void loadGuessYouLike(int type) {
        // A refresh restarts paging at page 1 and forgets the title position; a load-more shows
        // the loading row only while more pages exist. No request is sent while isAutoLoadMore is
        // false. The request carries the stored itemInfo and goes straight to WarLockTradeService
        // rather than through cartDataManager.
        if (type == LOAD_REFRESH) {
            page = 1;
            isAutoLoadMore = true;//初始化设置为true
            positionGuessLikeHead = 0;
        } else {
            if (isAutoLoadMore) {
                if (loadMoreAdapter == null) loadMoreAdapter = new LoadMoreAdapter(409);
                delegateAdapter.addAdapter(loadMoreAdapter);
            }
        }
        if (isAutoLoadMore) {
            GuessYouLikeReq req = new GuessYouLikeReq();
            req.source = "wd_cart";
            req.page = page;
            req.queryOperationBanner = true;
            Map params = new HashMap<>();
            params.put("itemInfo", itemInfo == null ? "" : itemInfo);
            req.params = params;
            ThorLifecycleCallback<RecommendResp> callback = new ThorLifecycleCallback<RecommendResp>(this) {
                public void onSuccessWithLifecycle(ThorStatus thorStatus, RecommendResp o) {
                    handleSuccess(thorStatus, o);
                }

                public void handleSuccess(ThorStatus thorStatus, RecommendResp recommendResp) {
                    // Only a load-more added the loading row, so only it removes it, on success
                    // and failure alike.
                    if (loadMoreAdapter != null && type == LOAD_MORE) {
                        delegateAdapter.removeAdapter(loadMoreAdapter);
                        delegateAdapter.notifyDataSetChanged();
                    }
                    WDUT.postSyncPageProperty(ShoppingCartFragment.this);
                    mLoadingView.showNormal();
                    if (recommendResp == null) {
                        isAutoLoadMore = false;//如果没有数据
                        return;
                    }
                    StaggeredRecommendV1ViewHolder.showSimilarRecommendLimitTime = recommendResp.showSimilarItemsTime;
                    StaggeredRecommendV1ViewHolder.showSimilarRecommendMaxLimitTime = recommendResp.showSimilarMaxTime;
                    isAutoLoadMore = !recommendResp.lastPage;


                    onLoadGuessYouLikeSuccess(recommendResp.getItemRecommendList(), type);
                    moreOnScrollListener.setIdle(false);
                }

                public void onFailureWithLifecycle(ThorException e) {
                    if (loadMoreAdapter != null && type == LOAD_MORE) {
                        delegateAdapter.removeAdapter(loadMoreAdapter);
                        delegateAdapter.notifyDataSetChanged();
                    }
                    mLoadingView.showNormal();
                    moreOnScrollListener.setIdle(false);
                }
            };
            WarLockTradeService warLockTradeService = ThorManager.getInstance().getService(WarLockTradeService.class);
            warLockTradeService.guessYouLikeNewest(req, callback);
        }
    }

    /**
     * 推荐数据加载成功
     *
     * @param itemRecommendList
     */
    private void onLoadGuessYouLikeSuccess(List<RecommendItemModel> itemRecommendList, int type) {
        // On a refresh the title position is the sum of the current layout helpers' item counts,
        // taken before the title is added: counts 1, 4 and 3 put it at 8. The page counter
        // advances even for an empty page. A refresh with items adds the 401 title, puts a
        // RedEnvelopeDO first on the all tab and fills the adapter, reusing it when it exists; a
        // load-more appends. When no more pages exist the 408 footer is added.
        if (type == LOAD_REFRESH) {
            List<LayoutHelper> layoutHelpers = delegateAdapter.getLayoutHelpers();
            positionGuessLikeHead = 0;
            for (int i = 0; i < layoutHelpers.size(); i++) {
                positionGuessLikeHead += layoutHelpers.get(i).getItemCount();
            }
        }
        page++;
        if (!CollectionUtil.isEmpty(itemRecommendList)) {
            if (type == LOAD_REFRESH) {//第一次请求的时候加"猜你喜欢"
                // Without a context no section is added, though the page counter has already
                // advanced.
                if (getContext() != null) {
                    delegateAdapter.addAdapter(new OtherCartTitleAdapter(401));
                    delegateAdapter.notifyDataSetChanged();

                    if(cartTabView.isAllTabSelected()){
                        itemRecommendList.add(0, new RedEnvelopeDO());
                    }

                    if (mRecommendAdapter == null) {
                        initRecommendAdapter(itemRecommendList);
                    } else {
                        mRecommendAdapter.replaceItems(itemRecommendList);
                    }
                    delegateAdapter.addAdapter(mRecommendAdapter);// 添加到vlayout中
                }
            } else {
                if (mRecommendAdapter == null) {
                    initRecommendAdapter(itemRecommendList);
                    delegateAdapter.addAdapter(mRecommendAdapter);// 添加到vlayout中
                } else {
                    mRecommendAdapter.appendItems(itemRecommendList);
                }
                delegateAdapter.notifyDataSetChanged();
            }
        }

        if (!isAutoLoadMore) {
            delegateAdapter.addAdapter(new OtherCartTitleAdapter(408));//底边没有更多数据了
        }


        delegateAdapter.notifyDataSetChanged();

    }

    private void initRecommendAdapter(List<RecommendItemModel> itemRecommendList) {
        // The adapter gets the "wd_cart" page source; onDestroy unregisters it from WDMessager.
        mRecommendAdapter = new CartRecommendAdapter(this, itemRecommendList, getContext());
        mRecommendAdapter.setPageSource("wd_cart");
    }


    /**
     * 展示没有数据的布局
     */
    private void showNoData() {
        // The edit toggle loses its listener when there are no shops at all, and the wallet hint
        // appears only on the all tab. Callers remove this section again once data returns.
        payLayout.setVisibility(View.GONE);
        setTitle("购物车");

        if (mCartEmptyAdapter == null) {
            mCartEmptyAdapter = new EmptyCartAdapter(0);
        }
        if (noCarts()) {
            mEditMenu.setOnCheckedChangeListener(null);
        }
        mCartEmptyAdapter.setShowWalletHint(cartTabView.isAllTabSelected());
        delegateAdapter.addAdapter(mCartEmptyAdapter);
    }

    private void onRefreshComplete() {

        // Ends the refresh animation 500ms later through mRunner, which onDestroyView cancels.
        mRecyclerView.postDelayed(mRunner, 500);
    }

    @Override
    public void addCart() {
        // Add-to-cart broadcasts arriving while the fragment is not visible do not reload it here.
        if (isVisible()) {
            loadData();
        }
    }

    /**
     * 弹出的对话框添加的效果
     *
     * @param message 提示语句
     */
    public void showDeleteDialog(String message) {
        // Confirming sends the delete request and then reports the selected item and shop ids
        // joined with "_", e.g. "11_22_". deleteItems changes the models only in its success
        // callback, so the selection read here is still the one being deleted.
        CommonDialog.newInstance().isShowLeftButton(true)
                .setBodyText(message).setBodyTextColor(getContext(), Color.parseColor("#333333"))
                .setLeftButtonText("取消").setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        })
                .setLeftButtonTextColor(Color.parseColor("#333333")).setCommonButtonText("删除").setCommonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItems();
                HashMap<String, String> args = new HashMap<>(2);
                StringBuilder items = new StringBuilder();
                StringBuilder shops = new StringBuilder();
                if (hasNormalCart()) {
                    for (ShopItemModel2 shopItemModel : mCurrentResponse.shops) {
                        for (ItemPartitionDetail detail :
                                shopItemModel.partitions) {
                            for (ItemCartModel2 model : detail.itemList) {
                                if (model.isItemSel) {
                                    items.append(model.itemId + "_");
                                    shops.append(shopItemModel.shopId + "_");
                                }
                            }
                        }
                    }
                }
                if (hasOtherCart()) {
                    for (ShopItemModel2 shopItemModel : mCurrentResponse.otherShops.shops) {
                        for (ItemPartitionDetail detail : shopItemModel.partitions
                                ) {
                            for (ItemCartModel2 model : detail.itemList) {
                                if (model.isItemSel) {
                                    items.append(model.itemId + "_");
                                    shops.append(shopItemModel.shopId + "_");
                                }
                            }
                        }
                    }
                }
                args.put("itemId", items.toString());
                args.put("shopId", shops.toString());
                WDUT.commitClickEvent("cart_edit_delete", args);
            }
        })
                .setCommonButtonTextColor(Color.parseColor("#FF1F50")).setCanQuitClickOut(true).showDialog(getContext());
    }

    /**
     * 刷新购物车
     *
     * @param msg
     */
    @WDSubscribe(route = "event_refresh_cart")
    public void onRefreshCart(WDMessage msg) {
        // Messenger route for a silent cart reload; it reuses the loader of the last loadData and
        // skips the loading screen.
        loadCartData(false);
    }


    /**
     * 在点击的推荐商品后插入优惠券卡片
     *
     * @param msg
     */
    @WDSubscribe(route = "coupon_card_update")
    public void updateCouponCard(WDMessage msg) {
        // Handles only events from this fragment's activity. The clicked recommendation is found
        // by identity in the adapter's data; if found, a view type 10007 coupon model is inserted
        // right after it, the adapter is notified and an exposure report is forced. Needs the
        // recommendation adapter to exist.
        CouponCardUpdateEvent event = (CouponCardUpdateEvent) msg.getValue();
        if (event.activityRef.get() == getContext()) {
            RecommendItemModel recommendItemModel = event.recommendItemClicked;
            RecommendResp.ItemCouponCard itemCouponCard = event.itemCouponCard;
            RecommendItemModel newItemModel = new RecommendItemModel();
            newItemModel.viewType = 10007;
            newItemModel.itemCouponCard = itemCouponCard;
            boolean inserted = false;
            int insertPos = 0;
            List<RecommendItemModel> recommendItemModels = mRecommendAdapter.mDataList;
            for (int i = 0; i < recommendItemModels.size(); i++) {
                if (recommendItemModels.get(i) == recommendItemModel) {
                    insertPos = i + 1;
                    recommendItemModels.add(insertPos, newItemModel);
                    inserted = true;
                    break;
                }
            }
            if (inserted) {
                mRecommendAdapter.notifyItemInserted(insertPos);
                callReport();
            }
        }

    }


    public boolean noCarts() {
        // True when there is no response or neither cart has shops.
        if (mCurrentResponse == null) return true;
        if (CollectionUtil.isEmpty(mCurrentResponse.shops)) {
            if (mCurrentResponse.otherShops != null) {
                return CollectionUtil.isEmpty(mCurrentResponse.otherShops.shops);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public boolean hasOtherCart() {
        // Dereferences mCurrentResponse without a null check, so it may only be called once a cart
        // response exists.
        if (mCurrentResponse.otherShops != null) {
            return !CollectionUtil.isEmpty(mCurrentResponse.otherShops.shops);
        } else {
            return false;
        }

    }

    public boolean hasNormalCart() {
        return mCurrentResponse != null && !CollectionUtil.isEmpty(mCurrentResponse.shops);
    }

    public void callReport() {
        // Forces an exposure pass over the visible rows, for example after a row is inserted.
        if (onScrollListener != null) {
            onScrollListener.callReportForce();
        }
    }

    public String spm() {
        // Page key used by this page's exposure and click events.
        return "cart";
    }

    @WDSubscribe(route = "refreshCartPromotion")
    public void refreshCartPromotion(WDMessage msg) {
        // Messenger route that recomputes totals with a promotion query.
        showCartPay(mCurrentResponse, true);
    }

    public void showCartPay(final QueryCartProxyRespDTO2 queryResp, boolean queryNum) {
        // Recomputes the bottom bar from the selection in queryResp; priceKey holds the price in
        // its key and points in its value, both accumulated through getCartPrice. Each partition
        // with a selected orderable item yields a promotion partition; selected change-purchase
        // items are priced at quantity 1 and counted. Selected items of non-overseas shops form
        // one merged shop that becomes the pay target. With queryNum true promotions are refreshed
        // by the server, with false the stored result is reused.
        if (noCarts()) return;//没有数据不进行结算展示
        KeyValue2 priceKey = new KeyValue2();
        priceKey.setKey("0.00");
        priceKey.setValue("0");
        List<ShopItemModel2> selShops = new ArrayList<>();
        List<ShopItemModel2> shops = null;
        List<ItemPartitionDetail> partitions;
        ArrayList<ItemCartModel2> allItems = new ArrayList<>();
        ArrayList<ItemCartModel2> selShopItems = new ArrayList<>();
        List<RefreshCartPromotionReq.PromotionPartition> promotionPartitions = new ArrayList<>();

        RefreshCartPromotionReq.PromotionPartition promotionPartition;
        List<String> selShopIds = new ArrayList<>();
        List<ItemCartModel2> itemCartModel2s;
        String shopId = "";
        if (!CollectionUtil.isEmpty(queryResp.shops)) {
            shops = queryResp.shops;
        }
        CartInstallmentReq.ItemInfo itemInfo;
        int count = 0;

        if (!CollectionUtil.isEmpty(shops)) {
            for (ShopItemModel2 shopItemModel : shops) {
                itemCartModel2s = new ArrayList<>();
                if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                    partitions = shopItemModel.partitions;
                    for (ItemPartitionDetail detail : partitions) {
                        promotionPartition = new RefreshCartPromotionReq.PromotionPartition();
                        promotionPartition.ids = new ArrayList<>();
                        promotionPartition.promotionPartitionId = detail.partitionId;
                        promotionPartition.shopId = shopItemModel.shopId;
                        promotionPartition.creatorId = detail.creatorId;
                        promotionPartition.activityId = detail.activityId;
                        boolean isPartitionSel = false;
                        for (ItemCartModel2 item :
                                detail.itemList) {
                            // Only selected items with canOrder 1 are priced and counted.
                            if (item.isItemSel && item.canOrder == 1) {
                                promotionPartition.ids.add(item.id);
                                itemCartModel2s.add(item);
                                //应付款计算
                                count += 1;
                                int itemCount = item.count;
                                String unitPrice = item.price;
                                priceKey = TransactionUtil.getCartPrice(item.payType, priceKey, null, unitPrice, item.point, itemCount);
                                itemInfo = new CartInstallmentReq.ItemInfo();
                                itemInfo.itemId = item.itemId;
                                itemInfo.skuId = item.skuId;
                                itemInfo.quantity = item.count;
                                isPartitionSel = true;
                            }
                        }
                        if(isPartitionSel){
                            promotionPartitions.add(promotionPartition);
                        }
                        // Partition activities of type 3 add their chosen items to allItems as
                        // synthetic selected rows so they reach the order; they are not priced
                        // here.
                        if (detail.refreshPartitionAct != null && detail.refreshPartitionAct.actType != null && detail.refreshPartitionAct.actType == 3) {
                            List<RefreshCartPromotionResp.SelectedItem> selectedItems = detail.refreshPartitionAct.actItems;
                            RefreshCartPromotionResp.SelectedItem selectedItem;
                            for (int i = 0; selectedItems != null && i < selectedItems.size(); i++) {
                                selectedItem = selectedItems.get(i);
                                ItemCartModel2 item = new ItemCartModel2();
                                item.itemId = selectedItem.itemId;
                                item.count = selectedItem.quantity;
                                item.skuId = selectedItem.skuId;
                                item.activityId = detail.activityId;
                                item.price = selectedItem.price;
                                item.itemType = detail.refreshPartitionAct.actType == null ? "" : String.valueOf(detail.refreshPartitionAct.actType);
                                item.bizKey = detail.refreshPartitionAct.actBizKey;
                                item.id = selectedItem.id;
                                item.isItemSel = true;
                                allItems.add(item);
                            }
                        }
                    }

                    if (shopItemModel.refreshChangePurchaseViews != null && shopItemModel.refreshChangePurchaseViews.size() > 0) {
                        for (int i = 0; i < shopItemModel.refreshChangePurchaseViews.size(); i++) {
                            RefreshCartPromotionResp.ChangePurchaseView changePurchaseViews = shopItemModel.refreshChangePurchaseViews.get(i);
                            List<RefreshCartPromotionResp.SelectableItem> selectableItems = changePurchaseViews.selectableItems;
                            RefreshCartPromotionResp.SelectableItem selectableItem;
                            for (int j = 0; selectableItems != null && j < selectableItems.size(); j++) {
                                selectableItem = selectableItems.get(j);
                                if (selectableItem.isSelected) {
                                    ItemCartModel2 item = new ItemCartModel2();
                                    item.itemId = selectableItems.get(j).itemId;
                                    item.count = 1;
                                    item.skuId = selectableItems.get(j).skuId;
                                    item.activityId = changePurchaseViews.actId;
                                    item.price = selectableItems.get(j).price;
                                    item.isItemSel = true;
                                    allItems.add(item);
                                    priceKey = TransactionUtil.getCartPrice("", priceKey, null, item.price, "", 1);
                                    count++;
                                }
                            }
                            List<RefreshCartPromotionResp.SelectedItem> selectedItems = changePurchaseViews.selectedItems;
                            RefreshCartPromotionResp.SelectedItem selectedItem;
                            for (int j = 0; selectedItems != null && j < selectedItems.size(); j++) {
                                selectedItem = selectedItems.get(j);
                                ItemCartModel2 item = new ItemCartModel2();
                                item.itemId = selectedItem.itemId;
                                item.count = 1;
                                item.skuId = selectedItem.skuId;
                                item.activityId = changePurchaseViews.actId;
                                item.price = selectedItem.price;
                                item.isItemSel = true;
                                allItems.add(item);
                                priceKey = TransactionUtil.getCartPrice("", priceKey, null, item.price, "", 1);
                                count++;
                            }
                        }
                    }

                    if (itemCartModel2s.size() > 0) {
                        // Overseas-supplier shops are priced and counted but do not join the
                        // merged shop, so a selection made only of their items takes the
                        // no-selection branch below.
                        if (shopItemModel.isOverseasSupplier != 1) {
                            selShopItems.addAll(itemCartModel2s);
                            allItems.addAll(itemCartModel2s);
                            selShopIds.add(shopItemModel.shopId);
                            shopId += shopItemModel.shopId + ",";
                        }
                    }
                }
            }
        }

        if (queryResp.otherShops != null && !CollectionUtil.isEmpty(queryResp.otherShops.shops)) {
            shops = queryResp.otherShops.shops;
            CartInstallmentReq.ShopInfo shopInfo;

            if (!CollectionUtil.isEmpty(shops)) {
                for (ShopItemModel2 shopItemModel : shops) {
                    itemCartModel2s = new ArrayList<>();
                    shopInfo = new CartInstallmentReq.ShopInfo();
                    if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                        partitions = shopItemModel.partitions;
                        for (ItemPartitionDetail detail : partitions) {

                            // An other-cart partition whose id is already listed reuses that
                            // entry, so its ids merge into it; a new entry is added only when
                            // something in it is selected.
                            promotionPartition = getPromotionPartitionById(promotionPartitions, detail.partitionId);
                            boolean isPartitionSel = false;
                            for (ItemCartModel2 item :
                                    detail.itemList) {
                                if (item.isItemSel && item.canOrder == 1) {
                                    promotionPartition.ids.add(item.id);
                                    itemCartModel2s.add(item);

                                    count += 1;
                                    int itemCount = item.count;
                                    String unitPrice = item.price;
                                    priceKey = TransactionUtil.getCartPrice(item.payType, priceKey, null, unitPrice, item.point, itemCount);

                                    shopInfo.groupId = shopItemModel.groupId;
                                    itemInfo = new CartInstallmentReq.ItemInfo();
                                    itemInfo.itemId = item.itemId;
                                    itemInfo.skuId = item.skuId;
                                    itemInfo.quantity = item.count;
                                    shopInfo.itemInfos.add(itemInfo);
                                    isPartitionSel = true;
                                }
                            }
                            if (isPartitionSel && !promotionPartitions.contains(promotionPartition)) {
                                promotionPartitions.add(promotionPartition);
                            }


                            if (shopItemModel.refreshChangePurchaseViews != null && shopItemModel.refreshChangePurchaseViews.size() > 0) {
                                for (int i = 0; i < shopItemModel.refreshChangePurchaseViews.size(); i++) {
                                    RefreshCartPromotionResp.ChangePurchaseView changePurchaseViews = shopItemModel.refreshChangePurchaseViews.get(i);
                                    List<RefreshCartPromotionResp.SelectableItem> selectableItems = changePurchaseViews.selectableItems;
                                    RefreshCartPromotionResp.SelectableItem selectableItem;
                                    for (int j = 0; selectableItems != null && j < selectableItems.size(); j++) {
                                        selectableItem = selectableItems.get(j);
                                        if (selectableItem.isSelected) {
                                            ItemCartModel2 item = new ItemCartModel2();
                                            item.itemId = selectableItems.get(j).itemId;
                                            item.count = 1;
                                            item.skuId = selectableItems.get(j).skuId;
                                            item.activityId = changePurchaseViews.actId;
                                            item.price = selectableItems.get(j).price;
                                            item.isItemSel = true;
                                            priceKey = TransactionUtil.getCartPrice("", priceKey, null, item.price, "", 1);
                                            count ++;
                                        }
                                    }
                                    List<RefreshCartPromotionResp.SelectedItem> selectedItems = changePurchaseViews.selectedItems;
                                    RefreshCartPromotionResp.SelectedItem selectedItem;
                                    for (int j = 0; selectedItems != null && j < selectedItems.size(); j++) {
                                        selectedItem = selectedItems.get(j);
                                        ItemCartModel2 item = new ItemCartModel2();
                                        item.itemId = selectedItem.itemId;
                                        item.count = 1;
                                        item.skuId = selectedItem.skuId;
                                        item.activityId = changePurchaseViews.actId;
                                        item.price = selectedItem.price;
                                        item.isItemSel = true;
                                        priceKey = TransactionUtil.getCartPrice("", priceKey, null, item.price, "", 1);
                                        count ++;
                                    }
                                }
                            }

                            if (itemCartModel2s.size() > 0) {

                                if (shopItemModel.isOverseasSupplier != 1) {
                                    selShopItems.addAll(itemCartModel2s);
                                    allItems.addAll(itemCartModel2s);
                                    selShopIds.add(shopItemModel.shopId);
                                    shopId += shopItemModel.shopId + ",";
                                }
                            }
                        }
                    }
                }
            }
        }




        // All payable selected items become one partition of one synthetic shop whose shopId lists
        // the shop ids, e.g. "a,b,", so selShops holds zero or one shop.
        if (selShopItems.size() > 0) {
            ShopItemModel2 shopItemModel = new ShopItemModel2();
            shopItemModel.shopId = shopId;
            shopItemModel.shopName = "其他商品";
            shopItemModel.partitions = new ArrayList<>();
            ItemPartitionDetail detail = new ItemPartitionDetail();
            detail.itemList = selShopItems;
            shopItemModel.partitions.add(detail);
            selShops.add(shopItemModel);
        }


        List<ShopItemModel2> shopsAll = new ArrayList<>();
        if (queryResp.shops != null && queryResp.shops.size() > 0) {
            shopsAll.addAll(queryResp.shops);
        }
        if (queryResp.otherShops != null && queryResp.otherShops.shops != null && queryResp.otherShops.shops.size() > 0) {
            shopsAll.addAll(queryResp.otherShops.shops);
        }
        if (!CollectionUtil.isEmpty(selShopItems)) {
            // All selected ids go in one group. On success price, label, promotion info and
            // cross-activity banner are updated, and the first result is applied by calling
            // showCartPay again with queryNum false, which reads the stored result without another
            // request. On failure only the local total and count are shown.
            if (queryNum) {
                RefreshCartPromotionReq req = new RefreshCartPromotionReq();
                req.groupedIds = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                req.groupedIds.add(ids);
                for (ItemCartModel2 model : selShopItems) {
                    ids.add(model.id);
                }
                req.shopIds = selShopIds;

                req.promotionPartitions = promotionPartitions;

                // Copies for capture by the callback.
                KeyValue2 finalPriceKey = priceKey;
                int finalCount = count;
                ThorService.getCartThorServer().refreshCartPromotion(req, new ThorLifecycleCallback<List<RefreshCartPromotionResp>>(this) {
                    public void onSuccessWithLifecycle(ThorStatus thorStatus, List<RefreshCartPromotionResp> o) {
                        handleSuccess(thorStatus, o);
                    }

                    public void handleSuccess(ThorStatus thorStatus, List<RefreshCartPromotionResp> resp) {
                        setFinalPrice(finalPriceKey);
                        cartPayBtn.setText("结算(" + getSelectItemsNum(queryResp) + ")");
                        if (!CollectionUtil.isEmpty(resp)) {
                            updatePromotionInfo(finalPriceKey, finalCount, resp.get(0));
                            updateCrossActInfo(resp.get(0).crossAct);
                            showCartPay(queryResp, false);
                        } else {
                            updatePromotionInfo(finalPriceKey, finalCount, null);
                            updateCrossActInfo(null);
                        }
                    }

                    public void onFailureWithLifecycle(ThorException e) {
                        cartPayBtn.setText("结算(" + finalCount + ")");
                        setFinalPrice(finalPriceKey);
                        updateCrossActInfo(null);
                    }
                });
            } else {
                // Reuses the last stored promotion result, whose button text is used when present.
                updatePromotionInfo(priceKey, count, refreshCartPromotionResp);
                updateCrossActInfo(refreshCartPromotionResp != null ? refreshCartPromotionResp.crossAct : null);
                StringBuilder sb = new StringBuilder();
                if (refreshCartPromotionResp != null) {
                    sb.append(refreshCartPromotionResp.settlementButtonText);
                    sb.append("(");
                    sb.append(getSelectItemsNum(queryResp));
                    sb.append(")");
                } else {
                    sb.append("结算");
                    sb.append("(");
                    sb.append(getSelectItemsNum(queryResp));
                    sb.append(")");
                }
                cartPayBtn.setText(sb);
            }
        } else {
            // Nothing payable is selected, so the label and total fall back to zero and promotion
            // and cross-activity info are cleared.
            cartPayBtn.setText("结算(" + count + ")");
            totalPrice.setText("合计");
            priceKey.setKey("0");
            setFinalPrice(priceKey);
            updatePromotionInfo(priceKey, count, null);
            updateCrossActInfo(null);
        }
        if (count == 0) {
            payBtnEnable(selShops, shopsAll, allItems);
        } else {
            payBtnEnable(selShops, shopsAll, allItems);
        }
    }

    private void updateCrossActInfo(CrossAct crossAct) {
        mCartCrossActView.setData(crossAct);
    }

    private int getSelectItemsNum(QueryCartProxyRespDTO2 queryResp) {
        // Counts what the pay button shows: selected items with canOrder 1, plus the selected
        // options and all selected items of each change-purchase view. Two orderable selected
        // items and a view with one selected option and one selected item give 4. For other-cart
        // shops change-purchase views count only when the shop has partitions.
        int itemNums = 0;
        if (!CollectionUtil.isEmpty(queryResp.shops)) {
            for (ShopItemModel2 shopItemModel :
                    queryResp.shops) {
                if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                    for (ItemPartitionDetail detail :
                            shopItemModel.partitions) {
                        for (ItemCartModel2 model : detail.itemList) {
                            if (model.isItemSel && model.canOrder == 1) {
                                itemNums++;
                            }
                        }
                    }
                }

                if (shopItemModel.refreshChangePurchaseViews != null && shopItemModel.refreshChangePurchaseViews.size() > 0) {
                    for (int i = 0; i < shopItemModel.refreshChangePurchaseViews.size(); i++) {
                        RefreshCartPromotionResp.ChangePurchaseView changePurchaseViews = shopItemModel.refreshChangePurchaseViews.get(i);
                        List<RefreshCartPromotionResp.SelectableItem> selectableItems = changePurchaseViews.selectableItems;
                        RefreshCartPromotionResp.SelectableItem selectableItem;
                        for (int j = 0; selectableItems != null && j < selectableItems.size(); j++) {
                            selectableItem = selectableItems.get(j);
                            if (selectableItem.isSelected) {
                                itemNums++;
                            }
                        }

                        List<RefreshCartPromotionResp.SelectedItem> selectedItems = changePurchaseViews.selectedItems;
                        for (int j = 0; selectedItems != null && j < selectedItems.size(); j++) {
                            itemNums++;
                        }
                    }
                }

            }
        }

        if (queryResp.otherShops != null && !CollectionUtil.isEmpty(queryResp.otherShops.shops)) {
            for (ShopItemModel2 shopItemModel :
                    queryResp.otherShops.shops) {
                if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                    for (ItemPartitionDetail detail :
                            shopItemModel.partitions) {
                        for (ItemCartModel2 model : detail.itemList) {
                            if (model.isItemSel && model.canOrder == 1) {
                                itemNums++;
                            }
                        }
                    }

                    if (shopItemModel.refreshChangePurchaseViews != null && shopItemModel.refreshChangePurchaseViews.size() > 0) {
                        for (int i = 0; i < shopItemModel.refreshChangePurchaseViews.size(); i++) {
                            RefreshCartPromotionResp.ChangePurchaseView changePurchaseViews = shopItemModel.refreshChangePurchaseViews.get(i);
                            List<RefreshCartPromotionResp.SelectableItem> selectableItems = changePurchaseViews.selectableItems;
                            for (int j = 0; selectableItems != null && j < selectableItems.size(); j++) {
                                if (selectableItems.get(j).isSelected) {
                                    itemNums++;
                                }
                            }

                            List<RefreshCartPromotionResp.SelectedItem> selectedItems = changePurchaseViews.selectedItems;
                            for (int j = 0; selectedItems != null && j < selectedItems.size(); j++) {
                                itemNums++;
                            }
                        }
                    }

                }
            }
        }
        return itemNums;
    }


    private ArrayList<RefreshCartPromotionResp.SelectedItem> getSelShopChangeItems(QueryCartProxyRespDTO2 queryResp) {
        // Collects the selected items of all change-purchase views, writing each view's actId into
        // the items' activityId, which changes the response objects themselves. Other-cart shops
        // contribute only when they have partitions. The list goes to the separate-buy dialog.
        ArrayList<RefreshCartPromotionResp.SelectedItem> allItems = new ArrayList<>();
        if (!CollectionUtil.isEmpty(queryResp.shops)) {
            for (ShopItemModel2 shopItemModel : queryResp.shops) {
                if (shopItemModel.refreshChangePurchaseViews != null && shopItemModel.refreshChangePurchaseViews.size() > 0) {
                    for (int i = 0; i < shopItemModel.refreshChangePurchaseViews.size(); i++) {
                        RefreshCartPromotionResp.ChangePurchaseView changePurchaseViews = shopItemModel.refreshChangePurchaseViews.get(i);
                        List<RefreshCartPromotionResp.SelectedItem> selectedItems = changePurchaseViews.selectedItems;
                        RefreshCartPromotionResp.SelectedItem selectedItem;
                        for (int j = 0; selectedItems != null && j < selectedItems.size(); j++) {
                            selectedItem = selectedItems.get(j);
                            selectedItem.activityId = changePurchaseViews.actId;
                            allItems.add(selectedItem);
                        }
                    }
                }
            }
        }

        if (queryResp.otherShops != null && !CollectionUtil.isEmpty(queryResp.otherShops.shops)) {
            for (ShopItemModel2 shopItemModel :
                    queryResp.otherShops.shops) {
                if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                    if (shopItemModel.refreshChangePurchaseViews != null && shopItemModel.refreshChangePurchaseViews.size() > 0) {
                        for (int i = 0; i < shopItemModel.refreshChangePurchaseViews.size(); i++) {
                            RefreshCartPromotionResp.ChangePurchaseView changePurchaseViews = shopItemModel.refreshChangePurchaseViews.get(i);
                            List<RefreshCartPromotionResp.SelectedItem> selectedItems = changePurchaseViews.selectedItems;
                            RefreshCartPromotionResp.SelectedItem selectedItem;
                            for (int j = 0; selectedItems != null && j < selectedItems.size(); j++) {
                                selectedItem = selectedItems.get(j);
                                selectedItem.activityId = changePurchaseViews.actId;
                                allItems.add(selectedItem);
                            }
                        }
                    }
                }
            }
        }
        return allItems;
    }


    private void setFinalPrice(String dPrice, String dPoint) {
        cartFinalPriceTxt.setPriceWithPoints(dPrice, dPoint);
    }


    private void setFinalPrice(KeyValue2 priceKey) {
        // The key holds the price, formatted by doublePrecision, and the value the points.
        String dPrice = priceKey.getKey();
        dPrice = TransactionUtil.doublePrecision(dPrice);
        String dPoint = priceKey.getValue();
        setFinalPrice(dPrice, dPoint);
    }


    private RefreshCartPromotionReq.PromotionPartition getPromotionPartitionById(List<RefreshCartPromotionReq.PromotionPartition> promotionPartitions, String partitionId) {


        // Returns the listed partition with this id so other-cart items join it, or a new one
        // holding only the id and an empty id list; the caller adds a new one only if it receives
        // a selection. Listed entries need a non-null id, as equals is called on it.
        if (CollectionUtil.isEmpty(promotionPartitions)) {
            RefreshCartPromotionReq.PromotionPartition promotionPartition = new RefreshCartPromotionReq.PromotionPartition();
            promotionPartition.ids = new ArrayList<>();
            promotionPartition.promotionPartitionId = partitionId;
            return promotionPartition;
        } else {
            for (RefreshCartPromotionReq.PromotionPartition promotionPartition :
                    promotionPartitions) {
                if (promotionPartition.promotionPartitionId.equals(partitionId)) {
                    return promotionPartition;
                }
            }
            RefreshCartPromotionReq.PromotionPartition promotionPartition1 = new RefreshCartPromotionReq.PromotionPartition();
            promotionPartition1.ids = new ArrayList<>();
            promotionPartition1.promotionPartitionId = partitionId;
            return promotionPartition1;
        }
    }

    private void updatePromotionInfo(KeyValue2 priceKey, int count, RefreshCartPromotionResp resp) {
        // Stores the result for reuse; null clears it, resets shop promotions and hides the
        // discount row. isNeedRefresh triggers a silent reload and nothing else. The promotion
        // price wins over the total: promotionPrice "90.00" and totalPrice "100.00" show 90.00.
        // The discount row appears when totalDiscountFee is neither empty nor zero, with a detail
        // dialog only when promotion views exist, and the pay label then uses the server's text
        // with count.
        refreshCartPromotionResp = resp;
        if (resp != null) {
            if (resp.isNeedRefresh) {
                loadData(false);
                return;
            }
            if (resp.cartSettlementDetail != null && (!TextUtils.isEmpty(resp.cartSettlementDetail.totalPrice) || !TextUtils.isEmpty(resp.cartSettlementDetail.promotionPrice))) {
                priceKey.setKey(!TextUtils.isEmpty(resp.cartSettlementDetail.promotionPrice)?resp.cartSettlementDetail.promotionPrice:resp.cartSettlementDetail.totalPrice);
                setFinalPrice((!TextUtils.isEmpty(resp.cartSettlementDetail.promotionPrice))?resp.cartSettlementDetail.promotionPrice:resp.cartSettlementDetail.totalPrice, priceKey.getValue());
            }


            if (resp.cartSettlementDetail != null && !PriceUtil.isEmptyOrZero(resp.cartSettlementDetail.totalDiscountFee)) {
                contentPromotion.setVisibility(View.VISIBLE);
                if (!CollectionUtil.isEmpty(resp.cartSettlementDetail.cartSettlementPromotionViews)) {

                    tvGoToPromotionDetail.setText("优惠明细");
                    contentPromotion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CartPromotionDetailDialogFragment.show(getContext(), resp.cartSettlementDetail, isFragmentMode);
                            WDUT.trackClickEvent("preferential_details");
                        }
                    });
                } else {
                    tvGoToPromotionDetail.setText("优惠金额见结算页");
                    contentPromotion.setOnClickListener(null);

                }
                tvPromotionPrice.setText(resp.settlementDesc + "¥" + resp.cartSettlementDetail.totalDiscountFee);
                setFinalPrice((!TextUtils.isEmpty(resp.cartSettlementDetail.promotionPrice))?resp.cartSettlementDetail.promotionPrice:resp.cartSettlementDetail.totalPrice, priceKey.getValue());
                cartPayBtn.setText(resp.settlementButtonText + "(" + count + ")");
            } else {
                contentPromotion.setVisibility(View.GONE);
            }
            totalPrice.setText(!TextUtils.isEmpty(resp.settlementTitle) ? resp.settlementTitle : "合计");//合计金额

            // Shop adapters get the shop-level promotions of this result.
            updateShopAdapter(resp.refreshShopPromotions);
        } else {
            updateShopAdapter(null);
            contentPromotion.setVisibility(View.GONE);
        }
    }

    private void updateShopAdapter(List<RefreshCartPromotionResp.RefreshShopPromotion> refreshShopPromotions) {
        // Passes shop promotions to every shop adapter of both carts and redraws the list 200ms
        // later on a Handler bound to the calling thread's looper.
        if (!CollectionUtil.isEmpty(cartAdapters)) {
            for (DelegateAdapter.Adapter adapter :
                    cartAdapters) {
                if (adapter instanceof ShopCartAdapter) {
                    ((ShopCartAdapter) adapter).refreshPromotions(refreshShopPromotions);
                }
            }
        }
        if (!CollectionUtil.isEmpty(otherCartAdapters)) {
            for (DelegateAdapter.Adapter adapter :
                    otherCartAdapters) {
                if (adapter instanceof ShopCartAdapter) {
                    ((ShopCartAdapter) adapter).refreshPromotions(refreshShopPromotions);
                }
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                delegateAdapter.notifyDataSetChanged();
            }
        }, 200);
    }


    /**
     * @param shops 选中的商品
     */
    private void payBtnEnable(final List<ShopItemModel2> shops, final List<ShopItemModel2> allSelShops, final ArrayList<ItemCartModel2> allSelItems) {

        // shops is the merged shop from showCartPay, empty when nothing is payable. When armed,
        // fast repeat taps are ignored; more than one selected item first goes through the
        // separate-buy check, one item goes straight to coupons and order confirmation. When
        // disarmed, the price row is made INVISIBLE so its space stays, select-all is unchecked
        // and a tap only shows a toast.
        if (!CollectionUtil.isEmpty(shops)) {

            if (cartPayBtn.getVisibility() == View.VISIBLE) {

                contentPrice.setVisibility(View.VISIBLE);
            }
            cartPayBtn.setEnabled(true);
            cartPayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    List<ItemCartModel2> selItems = findSelItems(shops);
                    if (selItems != null && selItems.size() > 1) {
                        getShowSeparateBuyInfo(shops, allSelShops, getSelShopChangeItems(mCurrentResponse), allSelItems);

                    } else {
                        fetchCouponsOrGotoOrderConfirm(shops, allSelItems);
                    }
                }
            });
        } else {
            contentPrice.setVisibility(View.INVISIBLE);
            payAllCheckBox.setChecked(false);
            cartPayBtn.setEnabled(false);
            cartPayBtn.setText("结算(0)");
            cartPayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransactionUtil.showToast("您还没有选择宝贝哦!");
                }
            });
        }
    }

    private void getShowSeparateBuyInfo(final List<ShopItemModel2> shopItemModels, List<ShopItemModel2> allSelShops, final ArrayList<RefreshCartPromotionResp.SelectedItem> selShopChangeItems, final ArrayList<ItemCartModel2> allSelItems) {
        // Asks the server whether the selection must be split into several orders, sending one
        // entry per shop that holds selected items. On success the response items receive ext,
        // quantity and pay type from the cart items, the next cart load is set to query
        // promotions, and either the split dialog opens or checkout continues. On failure checkout
        // goes straight to order confirmation with all selected items and without claiming
        // coupons.
        List<SeperateBuyReq.ShopItemInfo> infos = findSelGroups(allSelShops);
        SeperateBuyReq req = new SeperateBuyReq();
        req.setShopItemInfos(infos);
        ThorService.getPayThorServer().separateBuy(req, new ThorLifecycleCallback<SeperateBuyResp>(this) {
            public void onSuccessWithLifecycle(ThorStatus thorStatus, SeperateBuyResp o) {
                handleSuccess(thorStatus, o);
            }

            public void handleSuccess(ThorStatus thorStatus, SeperateBuyResp resp) {
                addExtInfo(resp, findSelItems(shopItemModels));
                go2ConfirmRefreshPromotion = true;
                if (resp != null && resp.needSeparate) {
                    showSeparateDialog(resp, selShopChangeItems);
                } else {
                    fetchCouponsOrGotoOrderConfirm(shopItemModels, allSelItems);
                }
            }

            public void onFailureWithLifecycle(ThorException e) {
                shopItemModels.get(0).partitions.get(0).itemList = allSelItems;
                gotoOrderConfirm(shopItemModels.get(0));
            }
        });
    }

    private void fetchCouponsOrGotoOrderConfirm(List<ShopItemModel2> shopItemModels, final ArrayList<ItemCartModel2> allSelItems) {
        // Replaces the merged shop's only partition with allSelItems, which also holds the
        // synthetic change-purchase and activity items, so they reach the order string. Unfetched
        // coupons from the last promotion result are claimed first; the order page opens whether
        // claiming succeeds or fails, after a toast either way.
        shopItemModels.get(0).partitions.get(0).itemList = allSelItems;
        if (refreshCartPromotionResp != null && refreshCartPromotionResp.cartSettlementDetail != null && !CollectionUtil.isEmpty(refreshCartPromotionResp.cartSettlementDetail.unfetchedCoupons)) {
            fetchCoupons(refreshCartPromotionResp.cartSettlementDetail.unfetchedCoupons, new ThorLifecycleCallback<BatchFetchShopCouponResp>(this) {
                public void onSuccessWithLifecycle(ThorStatus thorStatus, BatchFetchShopCouponResp o) {
                    handleSuccess(thorStatus, o);
                }

                public void handleSuccess(ThorStatus thorStatus, BatchFetchShopCouponResp batchFetchShopCouponResp) {
                    if (!TextUtils.isEmpty(batchFetchShopCouponResp.getErrorString())) {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), batchFetchShopCouponResp.getErrorString());
                    } else {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), batchFetchShopCouponResp.getSuccessString());
                    }
                    gotoOrderConfirm(shopItemModels.get(0));
                }

                public void onFailureWithLifecycle(ThorException e) {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "领券失败，请在下单页重新领取");
                    gotoOrderConfirm(shopItemModels.get(0));
                }
            });
        } else {
            gotoOrderConfirm(shopItemModels.get(0));
        }
    }


    private void fetchCoupons(List<UnFetchedCoupon> unFetchedCoupons, ThorLifecycleCallback<BatchFetchShopCouponResp> callback) {
        // Builds one request entry per coupon; retailId is copied only when non-zero, otherwise
        // the field keeps its default.
        BatchFetchShopCouponReq batchFetchShopCouponReq = new BatchFetchShopCouponReq();
        batchFetchShopCouponReq.couponQueryList = new ArrayList<>();
        for (UnFetchedCoupon coupon :
                unFetchedCoupons) {
            BatchFetchShopCouponReq.Coupon couponnew = new BatchFetchShopCouponReq.Coupon();
            couponnew.couponId = coupon.couponId;
            couponnew.shopId = coupon.shopId;
            if (coupon.retailId != 0) {
                couponnew.retailId = coupon.retailId;
            }
            batchFetchShopCouponReq.couponQueryList.add(couponnew);
        }
        ThorService.getCartThorServer().batchFetchShopCoupon(batchFetchShopCouponReq, callback);
    }

    private List<SeperateBuyReq.ShopItemInfo> findSelGroups(List<ShopItemModel2> allSelShops) {
        // One entry per shop that has partitions and at least one selected item, whatever its
        // canOrder, carrying each item's sku, id, price, image and points.
        List<SeperateBuyReq.ShopItemInfo> infos = new ArrayList<>();
        ShopItemModel2 shopItemModel;
        if (!CollectionUtil.isEmpty(allSelShops)) {
            for (int i = 0; i < allSelShops.size(); i++) {
                shopItemModel = allSelShops.get(i);
                if (null == shopItemModel || null == shopItemModel.partitions) {
                    continue;
                }
                SeperateBuyReq.ShopItemInfo info = new SeperateBuyReq.ShopItemInfo();
                info.groupId = shopItemModel.groupId;
                info.isOverseasSupplier = shopItemModel.isOverseasSupplier;
                info.sellerId = shopItemModel.shopId;

                List<SeperateBuyReq.ItemInfo> shopItemInfos = new ArrayList<>();
                if (CollectionUtil.isEmpty(shopItemModel.partitions)) {
                    continue;
                }
                for (ItemPartitionDetail detail : shopItemModel.partitions) {

                    for (ItemCartModel2 item :
                            detail.itemList) {
                        if (null == item || !item.isItemSel) {
                            continue;
                        }
                        SeperateBuyReq.ItemInfo itemInfo = new SeperateBuyReq.ItemInfo();
                        itemInfo.skuId = item.skuId;
                        itemInfo.itemId = item.itemId;
                        itemInfo.price = item.price;
                        itemInfo.itemImg = item.itemImg;
                        itemInfo.point = item.point;
                        shopItemInfos.add(itemInfo);
                    }

                }
                info.itemInfos = shopItemInfos;
                if (shopItemInfos.size() > 0) {

                    infos.add(info);
                }
            }
        }
        return infos;
    }

    private List<ItemCartModel2> findSelItems(List<ShopItemModel2> allSelShops) {
        // Flat list of the selected items of the given shops, skipping null items and shops
        // without partitions.
        List<ItemCartModel2> items = new ArrayList<>();
        ShopItemModel2 shopItemModel;
        if (!CollectionUtil.isEmpty(allSelShops)) {
            for (int i = 0; i < allSelShops.size(); i++) {
                shopItemModel = allSelShops.get(i);
                if (null == shopItemModel || null == shopItemModel.partitions) {
                    continue;
                }
                if (CollectionUtil.isEmpty(shopItemModel.partitions)) {
                    continue;
                }
                for (ItemPartitionDetail detail : shopItemModel.partitions) {
                    for (ItemCartModel2 item :
                            detail.itemList) {
                        if (null == item || !item.isItemSel) {
                            continue;
                        }
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    /**
     * 添加拓展信息
     *
     * @param seperateBuyResp
     * @param allSelItems
     */
    private void addExtInfo(SeperateBuyResp seperateBuyResp, List<ItemCartModel2> allSelItems) {
        // Enriches the separate-buy response before the dialog: each response item takes ext,
        // count and pay type from the first cart item with the same itemId and skuId. Response
        // items need non-null itemId and itemSkuId, since equals is called on them.
        if (seperateBuyResp == null || seperateBuyResp.groups == null || seperateBuyResp.groups.size() == 0 || allSelItems == null || allSelItems.size() == 0) {
            return;
        }
        List<SeperateBuyResp.Group> groups = seperateBuyResp.groups;
        if (CollectionUtil.isEmpty(groups)) {
            return;
        }
        for (SeperateBuyResp.Group group :
                groups) {
            if (null == group) {
                continue;
            }
            List<SeperateBuyResp.Item> infos = group.items;
            if (CollectionUtil.isEmpty(infos)) {
                continue;
            }
            for (SeperateBuyResp.Item info :
                    infos) {
                if (null == info) {
                    continue;
                }
                for (ItemCartModel2 model : allSelItems) {
                    if (model == null || !info.itemId.equals(model.itemId) || !info.itemSkuId.equals(model.skuId)) {
                        continue;
                    }
                    info.ext = model.ext;
                    info.quantity = model.count;
                    info.priceType = model.payType;
                    break;
                }

            }
        }
    }

    private void showSeparateDialog(SeperateBuyResp info, ArrayList<RefreshCartPromotionResp.SelectedItem> selShopChangeItems) {


        // The split result and change-purchase items reach the dialog as serializable arguments.
        SeparateBuyDialogFragment fragment = new SeparateBuyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("separateBuyInfo", info);
        bundle.putSerializable("selShopChangeItemList", selShopChangeItems);
        fragment.setArguments(bundle);
        BaseDialogFragment.showDialog(fragment, getContext());
    }

    private void gotoOrderConfirm(ShopItemModel2 shopItemModel2) {
        // Each selected item becomes itemId_count_skuId_payType__activityId_itemType_bizKey, blank
        // fields left empty and payType "0" left out, joined with ",". Item 11, count 2, sku 5,
        // payType 1, activity 7 gives "11_2_5_1__7__"; with payType "0" and no activity,
        // "11_2_5_____". Returns without a shopId or partitions.
        if (shopItemModel2 == null || TextUtils.isEmpty(shopItemModel2.shopId) || CollectionUtil.isEmpty(shopItemModel2.partitions)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        StringBuilder secretDiscountBuilder = new StringBuilder();
        HashMap<String, String> args = new HashMap<>(1);
        if (!TextUtils.isEmpty(shopItemModel2.shopId)) {
            for (ItemPartitionDetail detail :
                    shopItemModel2.partitions) {
                for (ItemCartModel2 item :
                        detail.itemList) {
                    if (item.isItemSel) {
                        // Items with a secret discount id add itemId_skuId:id to a "|"-separated
                        // list, using sku 0 when empty; the list is sent inside the extend JSON,
                        // and extend stays empty without one.
                        if (item.ext != null && item.ext.containsKey("secret_discount_id")) {
                            String secret_discount_id = (String) item.ext.get("secret_discount_id");
                            if (!TextUtils.isEmpty(secretDiscountBuilder.toString())) {
                                secretDiscountBuilder.append("|");
                            }
                            secretDiscountBuilder.append(item.itemId);
                            secretDiscountBuilder.append("_");
                            if (!TextUtils.isEmpty(item.skuId)) {
                                secretDiscountBuilder.append(item.skuId);
                            } else {
                                secretDiscountBuilder.append("0");
                            }
                            secretDiscountBuilder.append(":");
                            secretDiscountBuilder.append(secret_discount_id);
                        }
                        if (!TextUtils.isEmpty(builder)) {
                            builder.append(",");
                        }
                        builder.append(item.itemId);
                        builder.append("_");
                        builder.append(item.count);
                        builder.append("_");
                        if (!TextUtils.isEmpty(item.skuId)) {
                            builder.append(item.skuId);
                        }
                        builder.append("_");
                        if (!TextUtils.isEmpty(item.payType) && !TextUtils.equals(item.payType, "0")) {
                            builder.append(item.payType);
                        }
                        builder.append("_");
                        builder.append("_");
                        if (!TextUtils.isEmpty(item.activityId)) {
                            builder.append(item.activityId);
                        }
                        builder.append("_");
                        if (!TextUtils.isEmpty(item.itemType)) {
                            builder.append(item.itemType);
                        }
                        builder.append("_");
                        if (!TextUtils.isEmpty(item.bizKey)) {
                            builder.append(item.bizKey);
                        }

                    }
                }
            }
        }

        // Analytics gets the same string with full-width commas in place of the separators.
        args.put("itemId", builder.toString().replaceAll(",", "，"));
        TransactionUtil.commitClickEvent("cart_to_order", args);
        String extend;
        if (!TextUtils.isEmpty(secretDiscountBuilder.toString())) {
            ExtendDTo extendDTo = new ExtendDTo();
            extendDTo.extend = new ExtendDTo.Extend();
            extendDTo.extend.secret_discount = secretDiscountBuilder.toString();
            extend = FastJsonUtil.toJson(extendDTo);
        } else {
            extend = "";
        }
        WdTransaction.getInstance().showOrderConfirmation(builder.toString(), "", extend, "5774937da7853cd3860c022c7fb13f84", "");
    }

}
