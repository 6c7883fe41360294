/*
 * Runs the order confirmation screen: it turns the route's item list into a first confirmOrder
 * request, renders each response through OrderAdapter, and re-sends the whole current selection
 * with reConfirmOrder whenever the buyer changes an address, discount, delivery mode, item count
 * or a similar choice. Tapping a pay button runs a chain of local checks and optional dialogs in
 * payClick, createOrder and checkSlideSessionInfo before createOrderRequest posts the order. After
 * that, createOrderSuccess opens a payment or result page and waits for a local pay-result
 * broadcast. The latest response, the per-shop discount map keyed by shop position, the shared
 * Buyer object and the createOrderProcessing flag are the state these steps read and write.
 * onCreate parses the route before the first load, and each successful load rebuilds the discount
 * map that later requests read back by the same shop index.
 */
package com.jalnelix.transaction.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.util.FileUtil;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.emergencytip.EmergencyTipInterface;
import com.jalnelix.android.wdb.business.common.emergencytip.thor.response.RootEmergencyTip;
import com.jalnelix.android.wdb.business.common.util.GpsManager;
import com.jalnelix.android.wdb.business.common.util.ScreenAdaptUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.FastJsonUtil;
import com.jalnelix.android.wdb.business.tool.FontUtils;
import com.jalnelix.android.wdb.business.ui.FlowLayout;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.RecycleViewOnScrollListener;
import com.jalnelix.login.WdLogin;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.address.AddressEditActivityV1;
import com.jalnelix.transaction.address.AddressEditForDeliveryActivityV1;
import com.jalnelix.transaction.base.BaseActivity;
import com.jalnelix.transaction.cart.SelfDeliveryAddressActivity;
import com.jalnelix.transaction.dialog.ConfirmOrderDialogFragment;
import com.jalnelix.transaction.dialog.SelectLocationDialogInConfirmActivity;
import com.jalnelix.transaction.dialog.UnSupportRefundDialogActivity;
import com.jalnelix.transaction.event.EditOrderConfirmCardEvent;
import com.jalnelix.transaction.order.dialog.OrderRetainPayDialog;
import com.jalnelix.transaction.util.H5Navigator;
import com.jalnelix.transaction.util.JsonUtils;
import com.jalnelix.transaction.util.TextUtil;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.TransactionPriceTextView;
import com.jalnelix.transaction.util.ui.TransactionViews;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.Address;
import com.jalnelix.transaction.vap.buy.model.BaseDiscount;
import com.jalnelix.transaction.vap.buy.model.Buyer;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.CouponContext;
import com.jalnelix.transaction.vap.buy.model.CreateOrderReqItemModel;
import com.jalnelix.transaction.vap.buy.model.CreateOrderReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.CreateOrderReqShopInfo;
import com.jalnelix.transaction.vap.buy.model.CreateOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.CreateOrderResultModel;
import com.jalnelix.transaction.vap.buy.model.CustomInfoReq;
import com.jalnelix.transaction.vap.buy.model.DiscountCodeInfo;
import com.jalnelix.transaction.vap.buy.model.ExpressTypeData;
import com.jalnelix.transaction.vap.buy.model.IconData;
import com.jalnelix.transaction.vap.buy.model.InvalidItemInfo;
import com.jalnelix.transaction.vap.buy.model.ItemDiscount;
import com.jalnelix.transaction.vap.buy.model.ItemInfo;
import com.jalnelix.transaction.vap.buy.model.ItemOrderModel;
import com.jalnelix.transaction.vap.buy.model.Option;
import com.jalnelix.transaction.vap.buy.model.PayOption;
import com.jalnelix.transaction.vap.buy.model.PointContext;
import com.jalnelix.transaction.vap.buy.model.PriceType;
import com.jalnelix.transaction.vap.buy.model.PromotionCommodityItem;
import com.jalnelix.transaction.vap.buy.model.ReConfirmOrderReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ReConfirmOrderReqShopInfo;
import com.jalnelix.transaction.vap.buy.model.RiskControl;
import com.jalnelix.transaction.vap.buy.model.ShopBase;
import com.jalnelix.transaction.vap.buy.model.ShopDiscount;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.jalnelix.transaction.vap.buy.model.TransactionDiscount;
import com.jalnelix.transaction.vap.cart.model.GetAddOnItemRequest;
import com.jalnelix.transaction.vap.cart.model.GetAddOnItemResponse;
import com.jalnelix.transaction.vap.commonserver.model.RetainInfoReq;
import com.jalnelix.transaction.vap.commonserver.model.RetainInfoResp;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;
import com.jalnelix.transaction.widget.FloatingAddressView;
import com.jalnelix.transaction.widget.OrderSkuWebView;
import com.jalnelix.transaction.widget.ShopDeliveryView;
import com.jalnelix.transaction.widget.TransactionRecycleView;
import com.jalnelix.transaction.util.Constants;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.android.lib.navcpt.NavAuth;

import java.io.Serializable;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import transaction.jump.UriInfo;
import transaction.jump.UriUtils;
import transaction.viewholder.DeliveryViewHolder;
import transaction.viewmodel.ConfirmOrderViewModel;

@NavAuth
public class OrderConfirmActivity extends BaseActivity implements EmergencyTipInterface{

    /**
     * Request code for the address editor opened from the reConfirmType 2 location dialog in
     * createOrder. An OK result stores NEW_ADDRESS_ID in mAddressId and the buyer. It then reloads
     * with loadOrder when every item is invalid, or reconfirms with the address action otherwise.
     */
    public static final int GET_NEW_ADDRESS = 100;
    //弹窗新建地址
    public static final int GET_NEW_SELECT_ADDRESS = 106;
    //弹窗选择国家区号
    public static final int GET_NEW_SELECT_COUNTRY_CODE = 107;

    /**
     * onActivityResult has no branch for this request code. Installment data instead arrives
     * through installmentChange.
     */
    @Deprecated
    public static final int GET_INSTALLMENT_INFO = 108;

    /**
     * On an OK result, extra "type" 1 (also the default) reconfirms the order with the address
     * action. Any other type copies the four id-card name and code extras into the current
     * response's buyer_address and only redraws the list.
     */
    public static final int GET_CROSS_TAX_INFO = 109;
    /**
     * Request code for the agreement dialog opened from createOrder. OK marks the first agreement
     * slot as accepted and calls createOrder again with the pay_type and button_type it sent out.
     * Any other result clears the processing state.
     */
    public static final int GET_UN_SUPPORT_REFUND = 110;
    /**
     * Shop discount picker result: the returned ItemDiscount replaces the entry with the same logo
     * in that shop's list in mDiscountMap. Group rules are then applied and the order is
     * reconfirmed with the coupon-switch action.
     */
    public static final int GET_NEW_DISCOUNT = 101;
    /**
     * Result of removing a discount code: the whole discount list of the returned shop index is
     * cleared before reconfirming, so every selection of that shop is dropped, not only the code.
     */
    public static final int GET_NEW_CODE_DISCOUNT = 105;
    /**
     * Result of the discount code dialog. The returned code info is saved to shared storage so the
     * next dialog can be prefilled, and the selected code replaces the same-logo entry of that
     * shop.
     */
    public static final int SET_NEW_CODE_DISCOUNT = 104;
    /**
     * Platform discount result: inside the coupon group that holds the returned option id, that
     * option takes the returned checked state and every other option of the group is unchecked.
     */
    public static final int GET_NEW_PLATFORM_DISCOUNT = 102;
    /**
     * Price type result: writes the returned price types and chosen type into the item at
     * SHOP_INDEX and ITEM_INDEX. The branch does nothing when either index is missing (-1).
     */
    public static final int GET_NEW_PAY_TYPE = 103;
    /**
     * Result of the retain dialog shown on back press. to_order true submits with the selected pay
     * option; false finishes the screen.
     */
    public static final int GET_RETAIN_INFO = 111;

    public static final String CAN_SWITCH_PAY = "1";

    /**
     * FIRST_LOAD hides the list and the bottom bar behind the loading view until a response
     * arrives. REFRESH_LOAD shows the loading view but keeps the current page visible.
     */
    public static final int FIRST_LOAD = 1000;
    public static final int REFRESH_LOAD = 1001;
    /**
     * Action that PayResultReceiver listens for on the local broadcast manager. Its arrival clears
     * the processing state and closes this screen.
     */
    public static final String PAY_ACTION = "action_pay_result_to_sdk";

    public static final String UPDATE_CONFIRM_ORDER = "update_confirm_order";
    public static final String UPDATE_GIFT_CARD = "update_gift_card";

    /**
     * Items parsed from the route's items parameter and sent on every first-style confirm.
     * onResume appends add-on items to it, and syncItemQuantities copies edited quantities back
     * into it.
     */
    private List<ItemInfo> mItemList = new ArrayList<>();
    private OrderAdapter mAdapter;
    private TransactionRecycleView mRecyclerView;
    private LinearLayout bottomLl;
    private TransactionPriceTextView mPriceTotalTxt;
    private TextView mPriceTotalDesTxt;
    /**
     * Source id, wfr and pvid are echoed into every confirm, reconfirm and create request. mPvid
     * is replaced by each response's value.
     */
    private String mSourceId;
    /**
     * Empty means no delivery address yet; payClick refuses to submit in delivery mode while it
     * stays empty. Set from each response, from address picker results, and rolled back by
     * recoverAddressId.
     */
    private String mAddressId = "";
    /**
     * Installment pay page template carrying ${ffr}, ${channel} and ${cashierUrl} placeholders.
     * installmentChange sets it, and createOrderSuccess fills it for button type 2.
     */
    private String mPayUrl;
    private String mProtocolUrl;
    /**
     * Value of the "extend" key inside the route's biz parameter. It is attached to each parsed
     * item, each shop parameter in reconfirm requests and each created order item.
     */
    private Object mExtend;
    private WDLoadingLayout mLoadingView;
    /**
     * Registered only from createOrderSuccess on the non pay-later path, and unregistered in
     * onDestroy.
     */
    private PayResultReceiver mReceiver = new PayResultReceiver();
    /**
     * Latest confirm or reconfirm response. It stays null until the first success, and several
     * handlers return early while it is null.
     */
    private ConfirmOrderRespProxyDTO mConfirmOrderRespProxyDTO;
    /**
     * Both installment values are set by installmentChange when an installment choice is valid and
     * are copied into the create request. installmentId also becomes numOfInstalments in the
     * channel map.
     */
    private String installmentId;
    private String installmentInstCode;
    /**
     * Extra channel data for the installment pay page, replaced by installmentChange and extended
     * with promotion, coupon and installment ids before being JSON-encoded into mPayUrl.
     */
    private HashMap<String,Object> mChannel;
    /**
     * Single Buyer object passed to reconfirm and create requests. Address selection, self-pickup
     * point, id-card fields, captcha result, invoice and agreement types are all written into it
     * before sending.
     */
    private Buyer buyer = new Buyer();
    /**
     * Per-shop selected discounts, keyed by the shop's position in the response list.
     * onLoadOrderSuccess fills it, the discount result handlers edit it, and every request reads
     * index i for the i-th shop.
     */
    private SparseArray<List<ItemDiscount>> mDiscountMap = new SparseArray<>();
    /**
     * Empty until a risk (831003) or password (811248) error returns a riskSign. getRiskControl
     * sends this value when present, or generates one otherwise.
     */
    private String mRiskSign = "";
    private String mWfr = "";
    private String mPvid = "";
    /**
     * 0 means delivery and 1 means self pickup, as the request comments state. It is set by the
     * adapter callback and sent as deliver_type.
     */
    private int mDeliveryType = 0;
    /**
     * Invoice info from the first response that carries one. Later responses have their
     * invoice_info overwritten with this map, so the buyer's edits survive reconfirms.
     */
    private Map<String,String> mInvoiceInfo;
    /**
     * String form of shopMemberInfo.isOpen from the last response. It is sent back in reconfirm
     * requests only once a response has set it.
     */
    private String buyShopMemberType;
    private RelativeLayout parentLayout;
    private RecycleViewOnScrollListener onScrollListener;
    private FlowLayout bottomFlowLayout;
    private LinearLayout bottomTipLl;
    private TextView bottomTipTv;
    /**
     * accessTime of the latest loadOrder response. It is the lower time bound when onResume asks
     * for add-on items, and it is passed to the discount dialogs.
     */
    public long firstConfirmOrderTime;
    // 紧急公告
    private View emergency_tip_content;
    /**
     * The emergency tip views are only populated by updateEmergencyTip, which initView calls once,
     * so a tip stored after that is not shown.
     */
    private TextView tv_emergency_des;
    private ImageView iv_emergency_close;
    private ImageView iv_arrow;

    /**
     * Container that updatePayContent refills with up to two pay buttons. Enable, clickable and
     * processing toggles walk its children.
     */
    private ViewGroup payBtnContent;
    private TextView tvPayTip;

    private TextView additionPaymentInfoDesc;
    private RelativeLayout additionPaymentInfoRl;
    private VIcon additionPaymentArrowIcon;

    /**
     * Expandable breakdown under the total price, opened and closed by the addition payment row
     * and anchored to payArea.
     */
    private StoredValueSubsidiaryView storedValueSubsidiaryView;
    private View payArea;
    private final static String TAG = "OrderConfirmActivity";

    // 悬浮地址栏
    private FloatingAddressView floatingAddressView;

    /**
     * Selected express type from the last response or the express-type message. Types 4 and 8 show
     * the floating address bar while scrolling, and self pickup forces 16.
     */
    private int mExpressType;

    // 紧急公告
    private RootEmergencyTip.EmergencyTip2 emergencyTip2;

    /**
     * Holds the selected PayOption and the protocol URL as LiveData. registerViewModel's observer
     * redraws the pay area on every setValue.
     */
    private ConfirmOrderViewModel viewModel;

    /**
     * Coupon and promotion ids taken from the extend of a pay_type 2 option. createOrderSuccess
     * adds them to the installment channel map when they are not empty.
     */
    private String mPromotionId = "";
    private String mCouponId = "";

    /**
     * Registering here rather than in onCreate means routes can arrive before the views exist.
     * onDestroy unregisters.
     */
    public OrderConfirmActivity() {
        super();
        WDMessager.getInstance().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no logged-in user the method returns right after super.onCreate: no layout, no view
        // model and no request are set up.
        if(!WdLogin.getInstance().isLogin()){
            return;
        }
        viewModel = ViewModelProviders.of(this).get(ConfirmOrderViewModel.class);
        // Must run before loadAddress, because loadOrder reads the mItemList, mSourceId and mWfr
        // that parseRoute fills.
        parseRoute();
        setContentView(R.layout.lib_transaction_activity_order_confirm);
        initView();
        // setupView creates mAdapter. loadAddress must come after it, since loadOrder calls
        // mAdapter.setIdCardRequired before sending.
        setupView();
        loadAddress(FIRST_LOAD);
        registerViewModel();

        // The pickup name, phone and selected point live in static fields that outlive a previous
        // instance of this screen, so they are emptied before this order is used.
        resetShopDeliveryView();
    }

    /**
     * 释放掉原来静态变量的数据 避免影响新数据的展示，
     */
    private void resetShopDeliveryView(){
        // These static values are also read by payClick for validation and copied into buyer on
        // every submit.
        ShopDeliveryView.sName = "";
        ShopDeliveryView.sPhone = "";
        SelfDeliveryAddressActivity.selectedAddressId = "";
    }

    private void registerViewModel() {
        // Fires on every setValue of the selected pay option, including the ones made inside
        // onLoadOrderSuccess, so the pay buttons and totals are redrawn after each response.
        viewModel.getPayOptionData().observe(this, new Observer<PayOption>() {
            @Override
            public void onChanged(PayOption payOption) {
                if (mConfirmOrderRespProxyDTO == null) {
                    return;
                }
                updatePayContent(payOption);
                updatePayOptionSelectStatus(payOption,mConfirmOrderRespProxyDTO.pay_options);
                // A non-empty promotion_amount on the option replaces the total. Otherwise the
                // response total is shown together with its integral points.
                if(!TextUtils.isEmpty(payOption.promotion_amount)){
                    mPriceTotalTxt.setPriceWithPoints(payOption.promotion_amount, "");
                }else if(!TextUtils.isEmpty(mConfirmOrderRespProxyDTO.getTotalPayPrice())){
                    mPriceTotalTxt.setPriceWithPoints(mConfirmOrderRespProxyDTO.getTotalPayPrice(),mConfirmOrderRespProxyDTO.totalIntegral);
                }
                //不可提交时禁用支付按钮
                if (mConfirmOrderRespProxyDTO.cannot_submit == 1){
                    // cannot_submit 1 hides the price and disables every pay button; any other
                    // value shows and enables them again.
                    setPayBtnStatus(false);
                }else{
                    setPayBtnStatus(true);
                }
                // Only a pay_type 2 option with extend carries coupon and promotion ids. Switching
                // to another option keeps the previous ids.
                if(payOption.pay_type == 2 && payOption.extend !=null){
                    mCouponId = payOption.extend.couponId;
                    mPromotionId = payOption.extend.promotionId;
                }

                // The adapter is rebound only while the list is idle and not computing layout,
                // because RecyclerView rejects adapter changes during a layout pass. Otherwise the
                // list keeps its last binding until the next rebind.
                if (!mRecyclerView.isComputingLayout() && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.setConfirmOrder(mConfirmOrderRespProxyDTO);
                }
            }
        });

        // The received URL is later passed to the agreement dialog as protocol_url.
        viewModel.getHybridUrlData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                mProtocolUrl = url;
            }
        });
    }

    /**
     * Compares by reference, so only the exact object from the list becomes selected. With options
     * [A, B, C] and B chosen, the flags become 0, 1, 0. An option object from an older response
     * leaves all three at 0.
     */
    private void updatePayOptionSelectStatus(PayOption payOption, List<PayOption> pay_options) {
        if (payOption == null || pay_options == null || pay_options.size() == 0) {
            return;
        }
        for (int i = 0; i < pay_options.size(); i++) {
            if (payOption == pay_options.get(i)) {
                pay_options.get(i).selected = 1;
            } else {
                pay_options.get(i).selected = 0;
            }
        }
    }

    /**
     * True only when a response exists, it has no valid shops and it has at least one invalid
     * item. Callers then run a full loadOrder with the express type, because reconfirm builds from
     * the shop lists.
     */
    private boolean isAllInvalidItem() {
        if (mConfirmOrderRespProxyDTO != null && CollectionUtil.isEmpty(mConfirmOrderRespProxyDTO.getShopProxyDTOs()) && !CollectionUtil.isEmpty(mConfirmOrderRespProxyDTO.getInvalidItemList())) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for an empty list or an empty id; otherwise it reports whether any option has
     * exactly that id.
     */
    private boolean containOption(List<Option> optionList,String id){
        if(CollectionUtil.isEmpty(optionList) || TextUtils.isEmpty(id)){
            return false;
        }
        for(Option option:optionList){
            if(TextUtils.equals(option.getId(),id)){
                return true;
            }
        }
        return false;
    }

    /**
     * Binds every view once. The loading view intercepts parent clicks so the page under it cannot
     * be tapped while a request runs.
     */
    private void initView() {
        parentLayout = findViewById(R.id.parent);
        mPriceTotalDesTxt = findViewById(R.id.price_des);
        mPriceTotalTxt = findViewById(R.id.price_total);
        additionPaymentInfoRl = findViewById(R.id.addition_payment_info_rl);
        additionPaymentInfoDesc = findViewById(R.id.addition_payment_info_desc);
        additionPaymentArrowIcon = findViewById(R.id.addition_payment_arrow_icon);
        storedValueSubsidiaryView = findViewById(R.id.stored_value_subsidiary_view);
        mLoadingView = findViewById(R.id.loadingView);
        mLoadingView.setParentInterceptClickEvent(true);
        mLoadingView.setBackground(null);
        initRecycleView();
        bottomLl = findViewById(R.id.bottom_layout);
        payArea = findViewById(R.id.pay_area);
        bottomFlowLayout = findViewById(R.id.bottom_flow_layout);
        // The bottom icon row is limited to one line with 2dp gaps, so icons beyond the first line
        // are not shown.
        bottomFlowLayout.setHorSpace(AppUtil.DensityUtil.dip2px(this, 2));
        bottomFlowLayout.setMaxLineNum(1);
        bottomTipLl = findViewById(R.id.bottom_tip_ll);
        bottomTipTv = findViewById(R.id.bottom_tip_tv);
        emergency_tip_content = findViewById(R.id.emergency_tip_content);
        tv_emergency_des = findViewById(R.id.tv_emergency_des);
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_emergency_close = findViewById(R.id.iv_emergency_close);
        payBtnContent = findViewById(R.id.pay_btn_content);
        tvPayTip = findViewById(R.id.tv_pay_tip);
        floatingAddressView = findViewById(R.id.address_floating_layout);

        updateEmergencyTip();
    }

    /**
     * Sets up exposure tracking of visible rows and the floating address bar. Both listeners are
     * attached to the same RecyclerView.
     */
    private void initRecycleView() {
        mRecyclerView = findViewById(R.id.order_recycler_view);
        onScrollListener = new RecycleViewOnScrollListener(mRecyclerView);
        // Turns off the listener's exposure filter, so triggerReport receives every visible range
        // and the per-object exposed flags below do the de-duplication.
        onScrollListener.closeExposureFilter();
        onScrollListener.setTriggerRecycleToReport(new TriggerRecycleToReport() {

            @Override
            public void triggerReport(int firstVisiblePosition, int lastVisiblePosition) {
                HashMap<String, Object> linkedHashMap = new HashMap<>();
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    if (mAdapter.getItemViewType(i) == 110) {
                        List<PayOption> payOptions = mConfirmOrderRespProxyDTO.pay_options;
                        if (payOptions == null) {
                            continue;
                        }
                        LinearLayout linearLayout1;
                        // The row must be a LinearLayout whose child j is drawn for
                        // pay_options.get(j); any other view type is skipped.
                        if(mRecyclerView.getLayoutManager().findViewByPosition(i) instanceof LinearLayout){
                            linearLayout1 = (LinearLayout)mRecyclerView.getLayoutManager().findViewByPosition(i);
                        }else{
                            linearLayout1 = null;
                        }
                        if(linearLayout1 != null){
                            for(int j=0;j<linearLayout1.getChildCount();j++){
                                int[] position = new int[2];
                                linearLayout1.getChildAt(j).getLocationInWindow(position);
                                PayOption payOption = payOptions.get(j);
                                int[] bottomLayoutPosition = new int[2];
                                bottomLl.getLocationInWindow(bottomLayoutPosition);
                                // A child counts as seen only when its top edge is above the
                                // bottom bar's top in window coordinates. With the bar at y=1800,
                                // an option at y=1750 is reported and one at y=1850, hidden behind
                                // the bar, is not yet.
                                if(bottomLayoutPosition[1] > position[1]){
                                    // The exposed flag lives on the PayOption object, so each
                                    // option is reported once per response. Options from a new
                                    // response start unexposed and are reported again.
                                    if(!payOption.exposed){
                                        linkedHashMap.clear();
                                        linkedHashMap.put("type", String.valueOf(payOption.pay_type));
                                        if(!TextUtils.isEmpty(payOption.resource_tips)){
                                            linkedHashMap.put("word",payOption.resource_tips);
                                        }
                                        WDUT.trackExposure(linkedHashMap,WDUT.getCurrentPage(),"pay_select");
                                        payOption.exposed = true;
                                        Log.d(TAG,"--------"+"position,y="+position[1]+"bottomLayoutOutPositionY"+bottomLayoutPosition[1]+"----"+(bottomLayoutPosition[1] > position[1]));
                                    }
                                }
                            }
                        }
                    } else if (mAdapter.getItemViewType(i) == 125 && !isTechSupportTextExposed) {
                        UTEventInfo.Builder uTBuilder = UTEventInfo.newBuilder();
                        uTBuilder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
                        uTBuilder.setArg1("techSupportText");
                        UTEventInfo utEventInfo = uTBuilder.build();
                        WDUT.trackEvent(utEventInfo);
                        isTechSupportTextExposed = true;
                    }
                }
            }
        });

        RecyclerView.OnScrollListener floatTopViewScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 配送类型为 4、8 时，地址栏滑出屏幕后显示悬浮地址
                if (mExpressType == 4 || mExpressType == 8) {
                    // Position 0 must be the header holding head_area_layout; any other view there
                    // throws, so a change to the adapter's first row type must keep that layout.
                    View view = mRecyclerView.getLayoutManager().findViewByPosition(0);
                    if (view != null && view.findViewById(R.id.head_area_layout) == null) {
                        throw new RuntimeException("make sure first position is head area layout");
                    }
                    Rect rect = new Rect();
                    // A null view means row 0 has scrolled off and been recycled, so the floating
                    // bar is shown without checking the address block.
                    if (view == null) {
                        floatingAddressView.setVisibility(View.VISIBLE);
                    } else {
                        LinearLayout layout = view.findViewById(R.id.ll_address);
                        // getLocalVisibleRect returns false when no part of the address block is
                        // on screen, which is the moment the floating copy takes over.
                        if (layout != null && !layout.getLocalVisibleRect(rect)) {
                            floatingAddressView.setVisibility(View.VISIBLE);
                        } else {
                            floatingAddressView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    floatingAddressView.setVisibility(View.GONE);
                }
            }
        };
        mRecyclerView.addOnScrollListener(onScrollListener);
        mRecyclerView.addOnScrollListener(floatTopViewScrollListener);
    }

    /**
     * Reads emergencyTip2 once. With no tip the banner stays gone; with one, the title, click
     * target, arrow and close button are wired.
     */
    private void updateEmergencyTip() {
        if (emergencyTip2 != null) {
            emergency_tip_content.setVisibility(View.VISIBLE);
            tv_emergency_des.setText(emergencyTip2.renderTitle);
            // Selection is what lets a TextView with marquee ellipsizing scroll. Posting delays it
            // until after the view has been laid out.
            tv_emergency_des.post(new Runnable() {
                @Override
                public void run() {
                    tv_emergency_des.setSelected(true);
                }
            });

            emergency_tip_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(OrderConfirmActivity.this).toUri(emergencyTip2.redirectUrl);
                }
            });
            // INVISIBLE rather than GONE keeps the arrow's space, so the text width is the same
            // with or without a redirect URL.
            if (!TextUtils.isEmpty(emergencyTip2.redirectUrl)) {
                iv_arrow.setVisibility(View.VISIBLE);
            } else {
                iv_arrow.setVisibility(View.INVISIBLE);
            }

            iv_emergency_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emergency_tip_content.setVisibility(View.GONE);
                }
            });
        } else {
            emergency_tip_content.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the pay buttons from scratch for one option. The bubble tip is hidden first and
     * shown again only if a button carries one; buttons must be non-null.
     */
    private void updatePayContent(PayOption payOption) {
        payBtnContent.removeAllViews();
        tvPayTip.setVisibility(View.GONE);
        HashMap<String,Object> linkedHashMap = new HashMap<>();
        int buttonCnt = payOption.buttons.size();
        // At most the first two buttons are drawn, even when the option lists more.
        for (int i = 0 ; i < buttonCnt && i < 2; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.lib_transaction_view_confirm_pay, payBtnContent, false);
            payBtnContent.addView(view);
            AppCompatTextView nameTv = view.findViewById(R.id.tv_name);
            TextView tipTv = view.findViewById(R.id.tv_tip);
            final PayOption.Button button = payOption.buttons.get(i);
            nameTv.setText(button.name);
            FontUtils.changeViewFont(nameTv,1);
            if (!TextUtils.isEmpty(button.bottom_tips)) {
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(button.bottom_tips);
            } else {
                tipTv.setVisibility(View.GONE);
            }

            // A single button or the second of two gets a 12dp right margin for the bubble, and
            // the first of two gets 102dp. Because every button shares one bubble view, the last
            // button with bubble_tips decides its text and margin.
            boolean isAlignLeftButton = buttonCnt == 1 || i == 1;
            // bubble_tips
            if (!TextUtils.isEmpty(button.bubble_tips)) {
                ViewGroup.MarginLayoutParams marginlp = (ViewGroup.MarginLayoutParams)tvPayTip.getLayoutParams();
                if (isAlignLeftButton) {
                    marginlp.rightMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 12f);
                } else {
                    marginlp.rightMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 102f);
                }
                tvPayTip.setLayoutParams(marginlp);
                tvPayTip.setText(button.bubble_tips);
                tvPayTip.setVisibility(View.VISIBLE);
            }

            view.setClickable(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // createOrderProcessing is the double-tap guard. Each stop on the submit path
                    // must clear it through setCreteOrderProcessingState(false), or the buttons
                    // stay unclickable.
                    if (createOrderProcessing) {
                        return;
                    } else {
                        setCreteOrderProcessingState(true);
                    }

                    // Passes the option as a whole; payClick decides between pay type 2 with
                    // button 2 and the option's own pay_type with the tapped button's type.
                    payClick(payOption, button.type);
                }
            });
            // Each drawn button sends its own exposure with type, bottom tip, bubble text and
            // whether quick pay is open.
            linkedHashMap.clear();
            linkedHashMap.put("type", String.valueOf(button.type));
            if(!TextUtils.isEmpty(button.bottom_tips)){
                linkedHashMap.put("word",button.bottom_tips);
            }
            if(!TextUtils.isEmpty(button.bubble_tips)){
                linkedHashMap.put("bubble_text",button.bubble_tips);
            }
            if(mConfirmOrderRespProxyDTO != null && mConfirmOrderRespProxyDTO.quickPay !=null && mConfirmOrderRespProxyDTO.quickPay.is_open ==1){
                linkedHashMap.put("isOpen","1");
            }else{
                linkedHashMap.put("isOpen","0");
            }
            WDUT.trackExposure(linkedHashMap,WDUT.getPageName(this),"pay_bottom");
        }
    }
    /**
     * True from a pay tap until a check fails, a dialog is cancelled, the order request returns, a
     * pay result arrives or onResume resets it.
     */
    public boolean createOrderProcessing = false;
    /**
     *
     * @param navToStartPay 为 true 时标记为提交中并禁用支付按钮
     */
    private void setCreteOrderProcessingState(boolean navToStartPay){
        // Besides the flag, this toggles clickability of every pay button, not enabled state, so
        // the buttons keep their look while blocked.
        if(navToStartPay){
            createOrderProcessing = true;
            setAllPayTxtClickable(false);
        }else{
            createOrderProcessing = false;
            setAllPayTxtClickable(true);
        }
    }

    /**
     * Local checks in a fixed order: self-pickup fields, threshold limit, then delivery address.
     * Each failure shows a message and clears the processing state before returning.
     */
    private void payClick(PayOption payOption, int buttonType) {
        // Applies only in self-pickup mode when the adapter says an address is needed
        // (getNoShipAddr() == 0).
        if(mDeliveryType==1 && mAdapter.getNoShipAddr() ==0){
            if(TextUtils.isEmpty(ShopDeliveryView.sName)){
                showToast("请填写提货人");
                setCreteOrderProcessingState(false);
                return;
            }
            if(TextUtils.isEmpty(ShopDeliveryView.sPhone)){
                showToast("请填写手机号码");
                setCreteOrderProcessingState(false);
                return;
            }
            // Both the picked point's text and buyer.self_address_id are required. The id is set
            // by the self_address_select route.
            if(TextUtils.isEmpty(ShopDeliveryView.sAddress) || TextUtils.isEmpty(buyer.self_address_id)){
                showToast("请选择自提点");
                setCreteOrderProcessingState(false);
                return;
            }
            // The phone must be 11 characters, start with 1 and be all digits: "13812345678"
            // passes, and "23812345678" or "1381234567" fail.
            if(!(ShopDeliveryView.sPhone.length()==11 && ShopDeliveryView.sPhone.startsWith("1") && isNumeric(ShopDeliveryView.sPhone))){
                showToast("请填写正确的手机号码");
                setCreteOrderProcessingState(false);
                return;
            }
        }

        // With valid shops and a non-empty thres_limit_desc, the order is never submitted. The
        // dialog only shows the text, and its button does nothing further.
        if (mConfirmOrderRespProxyDTO != null
                && !CollectionUtil.isEmpty(mConfirmOrderRespProxyDTO.getShopProxyDTOs())
                && !TextUtils.isEmpty(mConfirmOrderRespProxyDTO.thres_limit_desc)) {
            String mThresLimitDesc = mConfirmOrderRespProxyDTO.thres_limit_desc;
            CommonDialog.newInstance().isShowTitle(false).setBodyText(mThresLimitDesc).
                    setCommonButtonText("确定").
                    setCommonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            return;
                        }
                    }).
                    showDialog(this);
            setCreteOrderProcessingState(false);
            return;
        }

        // Applies only to delivery mode; self pickup and orders that need no shipping address pass
        // with an empty id.
        if (mDeliveryType == 0 && TextUtils.isEmpty(mAddressId) && mAdapter.getNoShipAddr() == 0) {
            showToast("您还没有添加收货地址");
            setCreteOrderProcessingState(false);
            return;
        }
        // The pickup name and phone are copied for every submit, also in delivery mode, where they
        // are usually empty.
        buyer.setBuyerName(ShopDeliveryView.sName);
        buyer.setBuyerTelephone(ShopDeliveryView.sPhone);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", buttonType);
        WDUT.trackClickEvent("pay_bottom",map);
        // pay_type 2 always submits with button type 2, whatever button was tapped. Other pay
        // types pass the tapped button's type through.
        if (payOption.pay_type == 2) {
            createOrder(2,2);
        } else {
            createOrder(payOption.pay_type,buttonType);
        }
    }

    private void setupView() {
        setTitle("确认订单");
        recyclerViewInit();
    }

    /**
     * mAdapter is created here; every later request builder reads its shop lists, discounts and
     * selections.
     */
    private void recyclerViewInit() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OrderAdapter(this, new AdapterListener());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Despite its name, this loads the whole order through loadOrder. The load type only decides
     * whether the page is hidden while it runs.
     */
    private void loadAddress(int loadType) {
        mLoadingView.showLoading();
        if (loadType == FIRST_LOAD) {
            mRecyclerView.setVisibility(View.GONE);
            bottomLl.setVisibility(View.GONE);
        }
        loadOrder();
    }

    /**
     * Full confirm from the route items. It is used on open, on retry, after an 831002 error, when
     * all items are invalid and after add-on items arrive.
     */
    private void loadOrder() {
        ConfirmOrderReqProxyDTO paramDTO = new ConfirmOrderReqProxyDTO();
        paramDTO.setChannel(TransactionUtil.getAppChannel());
        paramDTO.setItemInfos(mItemList);
        if (!TextUtils.isEmpty(mAddressId)) {
            paramDTO.setAddressId(mAddressId);
        }
        // The last known location is optional; without it no Buyer is attached and the server gets
        // no coordinates.
        GpsManager.LastKnownLocation lastKnownLocation = GpsManager.getLastKnownLocation();
        if (lastKnownLocation != null) {
            paramDTO.buyer = new Buyer();
            paramDTO.buyer.longitude = String.valueOf(lastKnownLocation.longitude);
            paramDTO.buyer.latitude = String.valueOf(lastKnownLocation.latitude);
        }

        paramDTO.setWfr(mWfr);
        paramDTO.setSourceId(mSourceId);
        // With no valid items the reconfirm path has no shops to send, so the chosen express type
        // rides along with this full load.
        if (isAllInvalidItem()) {
            // 无有效商品
            paramDTO.expressType = mExpressType;
        }
        ThorCallback<ConfirmOrderRespProxyDTO> thorCallback = new ThorCallback<ConfirmOrderRespProxyDTO>() {
            @Override
            public void onSuccess(ThorStatus status, ConfirmOrderRespProxyDTO data) {
                // A periodic-buy order broadcasts the webview close action so any web page left in
                // the stack is closed.
                if(data.flagInfo!= null && data.flagInfo.periodBuy==1){
                    Intent intent = new Intent();
                    intent.setAction("com.android.action.webview.close");
                    intent.addCategory("android.intent.category.DEFAULT");
                    LocalBroadcastManager.getInstance(AppUtil.getAppContext()).sendBroadcast(intent);
                }
                // A degraded response hands the item string and source id to the web order page
                // and closes this screen. If the item string is empty it only closes.
                if (data.getIsDegraded() != null && TextUtils.equals("1", data.getIsDegraded())) {
                    if(!TextUtils.isEmpty(TransactionUtil.itemListToStr(mItemList))){
                        H5Navigator.openOrder(TransactionUtil.itemListToStr(mItemList),mSourceId, null);
                    }
                    finish();
                } else {
                    // A full load resets to delivery mode, so the self-pickup statics are emptied
                    // and the response's deliveryType is forced to 0.
                    ShopDeliveryView.sName = "";
                    ShopDeliveryView.sPhone = "";
                    SelfDeliveryAddressActivity.selectedAddressId = "";
                    data.deliveryType = 0;
                    onLoadOrderSuccess(data);
                    // needAddAddress 1 offers to create an address from recentAddress; otherwise
                    // the location dialog opens only if the address is inaccurate.
                    if(data.flagInfo!=null && data.flagInfo.needAddAddress == 1){
                        if(data.buyer_address !=null){
                            popCreateNewAddressDialog(data.buyer_address.recentAddress, data.buyer_address.popTips);
                        }
                    // 展示同城配送/门店自提的弹窗
                    }else{
                        SelectLocationDialogInConfirmActivity.markLocationRequested();
                        SelectLocationDialogInConfirmActivity.launchIfAddressInaccurate(OrderConfirmActivity.this,data);
                    }
                    if (onScrollListener != null) {
                        // The exposure report runs 200ms later so the rows bound by
                        // onLoadOrderSuccess have been laid out and can be measured.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onScrollListener.callReport();
                            }
                        }, 200);
                    }
                }
                // Updated for degraded responses too, even though the screen is then finishing.
                firstConfirmOrderTime = data.accessTime;
            }

            @Override
            public void onFailure(ThorException e) {
                // Puts back the address id of the last good response, so a newly picked address
                // the server rejected is not kept.
                recoverAddressId(mConfirmOrderRespProxyDTO, mAddressId);
                onLoadOrderError(e, mItemList);
            }

        };
        mAdapter.setIdCardRequired(false);
        ThorService.getBuyThorServer().confirmOrder(paramDTO, thorCallback);
    }

    /**
     * Each recentAddress id must be a decimal string, since Integer.valueOf parses it. In
     * self-pickup or city-delivery mode no address is prefilled and the delivery editor opens
     * instead.
     */
    private void popCreateNewAddressDialog(final ConfirmOrderRespProxyDTO.BuyerAddress.RecentAddress recentAddress, String popTips) {
        CommonDialog.newInstance()
                .setTitleText("是否新建地址？")
                .setBodyText(popTips)
                .setLeftButtonText("取消")
                .setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setCommonButtonText("新建地址")
                .setCommonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Address selectAddress = new Address();
                selectAddress.province = Integer.valueOf(recentAddress.provinceId);
                selectAddress.provinceName = recentAddress.provinceName;
                selectAddress.city = Integer.valueOf(recentAddress.cityId);
                selectAddress.cityName = recentAddress.cityName;
                selectAddress.area = Integer.valueOf(recentAddress.areaId);
                selectAddress.areaName = recentAddress.areaName;
                selectAddress.town = Integer.valueOf(recentAddress.townId);
                selectAddress.townName = recentAddress.townName;

                Bundle bundle = new Bundle();
                if(!SelectLocationDialogInConfirmActivity.hasSelfPickupSelected(mConfirmOrderRespProxyDTO)){
                    bundle.putSerializable("selectAddressInfo", selectAddress);
                }

                Intent intent;
                if (SelectLocationDialogInConfirmActivity.hasSelfPickupSelected(mConfirmOrderRespProxyDTO)) {
                    intent = new Intent(OrderConfirmActivity.this, AddressEditForDeliveryActivityV1.class);
                    // The range check needs the shop; as for the address chooser, it is known when the order has one shop.
                    if (mConfirmOrderRespProxyDTO.getShopProxyDTOs().size() == 1) {
                        // The delivery editor's range check needs a shop id, which is only known
                        // for sure when the order holds exactly one shop.
                        intent.putExtra("shopId", mConfirmOrderRespProxyDTO.getShopProxyDTOs().get(0).getShopBase().curShopId);
                    }
                } else {
                    intent = new Intent(OrderConfirmActivity.this, AddressEditActivityV1.class);
                }
                intent.putExtras(bundle);
                //判断新建地址是门店自提/同城配送
                intent.putExtra("needLocation", SelectLocationDialogInConfirmActivity.hasSelfPickupSelected(mConfirmOrderRespProxyDTO));
                startActivityForResult(intent, GET_NEW_SELECT_ADDRESS);
            }
        }).showDialog(this);
    }

    /**
     * Any CONFIRM_ORDER_REFRESH message reconfirms with the address action, whatever the message
     * carries.
     */
    @WDSubscribe(route = "CONFIRM_ORDER_REFRESH")
    private void onHeadViewStateChange(WDMessage message) {
        reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_ADDRESS_TYPE);
    }

    @WDSubscribe(route = "CONFIRM_PRESENT_SELECT")
    private void onPresentSelect(WDMessage message) {

        // Every live instance is registered, so only the screen on top reacts to a gift change.
        if (this != ScreenAdaptUtil.getTopActivity()) {
            return;
        }

        reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_PRESENT_CHANGE);
    }

    /**
     * The action of the latest reconfirm. createOrderFailed repeats it when the server answers
     * 831007.
     */
    private ReConfirmOrderReqProxyDTO.ReConfirmAction reConfirmAction = ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_DEFAULT;

    private void reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction actionType) {
        reconfirmOrder(actionType, null);
    }

    /**
     * Rebuilds the whole request from the adapter's current shops, discounts and selections, not
     * from the last response. The optional callback lets a caller roll back its own edit on
     * failure.
     */
    private void reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction actionType, final ReconfirmCallback reconfirmCallback) {
        mLoadingView.showLoading();
        reConfirmAction = actionType;
          ReConfirmOrderReqProxyDTO paramDTO = new ReConfirmOrderReqProxyDTO();
        paramDTO.setChannel(TransactionUtil.getAppChannel());
        paramDTO.setSourceId(mSourceId);
        paramDTO.setqPvId(mPvid);
        paramDTO.setBuyer(buyer);
        paramDTO.setWfr(mWfr);
        GpsManager.LastKnownLocation lastKnownLocation = GpsManager.getLastKnownLocation();
        if (lastKnownLocation != null) {
            if (paramDTO.buyer == null) {
                paramDTO.buyer = new Buyer();
            }
            paramDTO.buyer.longitude = String.valueOf(lastKnownLocation.longitude);
            paramDTO.buyer.latitude = String.valueOf(lastKnownLocation.latitude);
        }
        // The action code tells the server which change started this reconfirm.
        paramDTO.setActionType(actionType.action);
        if (buyShopMemberType != null) {
            paramDTO.buyShopMemberType = buyShopMemberType;
        }
        paramDTO.deliver_type = mDeliveryType + "";// 0配送 1自提
        List<ReConfirmOrderReqShopInfo> shopInfoList = new ArrayList<>();
        // The index i over this list is the same key used for mDiscountMap, so shop order must
        // match the order onLoadOrderSuccess saw.
        List<ShopInfo> shopList = mAdapter.shopList;
        if (shopList != null) {
            for (int i = 0; i < shopList.size(); i++) {
                ShopInfo shopInfo = shopList.get(i);
                ReConfirmOrderReqShopInfo shopInfoParam = new ReConfirmOrderReqShopInfo();
                shopInfoParam.setExtend(mExtend);
                shopInfoParam.setShopId(shopInfo.getShopBase().getShopId());
                shopInfoParam.setfShopId(shopInfo.getShopBase().getFShopId());
                shopInfoParam.setSupId(shopInfo.getShopBase().getSupId());
                shopInfoParam.setCurrentPresentInfo(shopInfo.currentPresentInfo);
                shopInfoParam.setOrderType(mAdapter.getOrderType(shopInfo.getShopBase().getShopId()));
                // When the shop has a gift area, its selected gifts replace sendItems before the
                // item list below is built from them.
                if (shopInfo.presentArea != null && shopInfo.presentArea.presentItemList != null
                        && shopInfo.presentArea.presentItemList.size() > 0) {
                    shopInfo.sendItems = getSendItemsFromPresentArea(shopInfo.presentArea.presentItemList);
                }
                // Items are built in this order: the shop's items, the selected change-purchase
                // items (valid or not), send items, then the selected must-buy items. Two items,
                // one change-purchase, one gift and one must-buy give five entries.
                shopInfoParam.setItemInfoList(addMustBuyItems(addFullSendItems(addChangePurchaseItems(filterShopItemList(shopInfo.getItemInfoList()), shopInfo.getChangePurchase(),false), shopInfo.sendItems), shopInfo.mustbuyArea));

                // With gifts coming from the gift area, invalid entries of item type 3 are left
                // out of the invalid list.
                if (shopInfo.presentArea != null && shopInfo.presentArea.presentItemList != null && shopInfo.presentArea.presentItemList.size() > 0) {
                    shopInfoParam.setInvalidItemInfoList(filterShopType3(shopInfo.getInvalidItemInfoList()));
                } else {
                    shopInfoParam.setInvalidItemInfoList(shopInfo.getInvalidItemInfoList());
                }

                shopInfoParam.setDiscountList(mDiscountMap.get(i));

                // Empty string when no type is both selected and selectable.
                shopInfoParam.express_type = getSelectedExpressTypeId(shopInfo);
                // In self-pickup mode only the first shop sends its self-pickup time; every other
                // shop sends its delivery time.
                if (mDeliveryType == 1 && i == 0) {
                    shopInfoParam.setExpectDeliveryTime(shopInfo.selfDeliveryExpectTime);
                } else {
                    shopInfoParam.setExpectDeliveryTime(shopInfo.waiMaiExpectTime);
                }
                shopInfoList.add(shopInfoParam);
            }
        }
        paramDTO.setShopInfos(shopInfoList);

        // Invalid shops are sent too, with plain item lists and no gift or must-buy additions.
        List<ReConfirmOrderReqShopInfo> invalidShopInfoList = new ArrayList<>();
        List<ShopInfo> invalidShopList = mAdapter.invalidShopList;
        if (invalidShopList != null) {
            for (int i = 0; i < invalidShopList.size(); i++) {
                ShopInfo shopInfo = invalidShopList.get(i);
                ReConfirmOrderReqShopInfo shopInfoParam = new ReConfirmOrderReqShopInfo();
                shopInfoParam.setExtend(mExtend);
                shopInfoParam.setShopId(shopInfo.getShopBase().getShopId());
                shopInfoParam.setfShopId(shopInfo.getShopBase().getFShopId());
                shopInfoParam.setSupId(shopInfo.getShopBase().getSupId());
                shopInfoParam.setItemInfoList(filterShopItemList(shopInfo.getItemInfoList()));
                shopInfoParam.setInvalidItemInfoList(shopInfo.getInvalidItemInfoList());
                shopInfoParam.setDiscountList(mDiscountMap.get(i));
                if (mDeliveryType == 1 && i == 0) {
                    shopInfoParam.setExpectDeliveryTime(shopInfo.selfDeliveryExpectTime);
                } else {
                    shopInfoParam.setExpectDeliveryTime(shopInfo.waiMaiExpectTime);
                }
                shopInfoParam.express_type = getSelectedExpressTypeId(shopInfo);
                invalidShopInfoList.add(shopInfoParam);
            }
        }
        paramDTO.setInvalidShopInfos(invalidShopInfoList);
        // Sends the first selected stored-value card activity; none selected leaves vcardActId
        // unset.
        if (mConfirmOrderRespProxyDTO != null && mConfirmOrderRespProxyDTO.vcardActivityInfos != null) {
            for (int i = 0; i < mConfirmOrderRespProxyDTO.vcardActivityInfos.size(); i++) {
                if (mConfirmOrderRespProxyDTO.vcardActivityInfos.get(i).selected) {
                    paramDTO.vcardActId = mConfirmOrderRespProxyDTO.vcardActivityInfos.get(i).actId;
                    break;
                }
            }
        }
        ThorCallback<ConfirmOrderRespProxyDTO> thorCallback = new ThorCallback<ConfirmOrderRespProxyDTO>() {
            @Override
            public void onSuccess(ThorStatus status, ConfirmOrderRespProxyDTO data) {
                // Unlike loadOrder, the current delivery mode is kept in the new response.
                data.deliveryType = mDeliveryType;
                onLoadOrderSuccess(data);
                SelectLocationDialogInConfirmActivity.launchIfAddressInaccurate(OrderConfirmActivity.this,data);
                if (reconfirmCallback != null) {
                    reconfirmCallback.onReconfirmSuccess();
                }
            }

            @Override
            public void onFailure(ThorException e) {
                if (reconfirmCallback != null) {
                    reconfirmCallback.onReconfirmFailure();
                }
                // Only an address change is rolled back on failure; other actions leave the local
                // edits and show the error.
                recoverViewsWithError(actionType, mConfirmOrderRespProxyDTO);
                onLoadOrderError(e, mItemList);
            }
        };
        mAdapter.setIdCardRequired(false);

        // Platform discounts that fail to convert are logged, and the request is still sent
        // without them.
        if (mAdapter.discountList != null && !mAdapter.discountList.isEmpty()) {
            try {
                paramDTO.setDiscountList(getSltDiscounts(mAdapter.discountList,actionType));
            } catch (Exception e) {
                LoggerFactory.getLogger("WdTransaction").w(e.getMessage(), e);
            }
        }
        ThorService.getBuyThorServer().reConfirmOrder(paramDTO, thorCallback);
    }

    private void recoverViewsWithError(ReConfirmOrderReqProxyDTO.ReConfirmAction actionType, final ConfirmOrderRespProxyDTO confirmOrderRespProxyDTO) {
        switch (actionType) {
            case RECONFIRM_ADDRESS_TYPE:
                recoverAddressId(confirmOrderRespProxyDTO, mAddressId);
                break;
        }
    }

    /**
     * Does nothing if any of the four values is null. If the held id differs from the last
     * response's, both mAddressId and the buyer go back to it: holding "B" after a failed pick
     * with the response at "A" restores "A".
     */
    private void recoverAddressId(ConfirmOrderRespProxyDTO confirmOrderRespProxyDTO, String addressId) {
        if (confirmOrderRespProxyDTO == null || confirmOrderRespProxyDTO.buyer_address == null || addressId == null || confirmOrderRespProxyDTO.buyer_address.address_id == null)
            return;
        if (!addressId.equals(confirmOrderRespProxyDTO.buyer_address.address_id)) {
            if (buyer == null) {
                buyer = new Buyer();
            }
            buyer.setBuyerAddressId(confirmOrderRespProxyDTO.buyer_address.address_id);
            mAddressId = confirmOrderRespProxyDTO.buyer_address.address_id;
        }
    }

    /**
     * Null or empty input is returned as is; otherwise a new list without item type 3 entries is
     * returned and the input is left unchanged.
     */
    private ArrayList<InvalidItemInfo> filterShopType3(ArrayList<InvalidItemInfo> invalidShopInfos) {

        if (invalidShopInfos == null || invalidShopInfos.size() == 0)
            return invalidShopInfos;

        ArrayList<InvalidItemInfo> invalidList = new ArrayList<>();
        for (int i = 0; i < invalidShopInfos.size(); i++) {
            if (invalidShopInfos.get(i).getItemType() != 3)
                invalidList.add(invalidShopInfos.get(i));
        }
        return invalidList;

    }

    /**
     * Only gifts with isSelect 1 are copied; the gift's count becomes the order quantity and
     * needVerify is carried over.
     */
    private List<ItemOrderModel> getSendItemsFromPresentArea(List<PromotionCommodityItem> presentItemList) {
        List<ItemOrderModel> sendItems = new ArrayList<>();
        for (int i = 0; i < presentItemList.size(); i++) {
            if (presentItemList.get(i).isSelect == 1) {
                PromotionCommodityItem presentItem = presentItemList.get(i);
                ItemOrderModel sendItem = new ItemOrderModel();
                sendItem.itemType = presentItem.itemType;
                sendItem.itemId = presentItem.itemId;
                sendItem.quantity = presentItem.count;
                sendItem.itemSkuId = presentItem.itemSkuId;
                sendItem.oriPrice = presentItem.oriPrice;
                sendItem.price = presentItem.price;
                sendItem.priceType = presentItem.priceType;
                sendItem.activityId = presentItem.activityId;
                sendItem.bizKey = presentItem.bizKey;
                sendItem.needVerify = presentItem.needVerify;
                sendItems.add(sendItem);
            }
        }
        return sendItems;
    }

    /**
     * Always returns a new non-null list, so the must-buy step after it can copy it without a null
     * check.
     */
    private List<ItemOrderModel> addFullSendItems(List<ItemOrderModel> filterShopItemList, List<ItemOrderModel> sendItems) {
        List<ItemOrderModel> ItemOrderModels = new ArrayList<>();
        if (filterShopItemList != null) {
            ItemOrderModels.addAll(filterShopItemList);
        }
        if (sendItems != null) {
            ItemOrderModels.addAll(sendItems);
        }
        return ItemOrderModels;
    }

    /**
     * Each selected must-buy item is added once with quantity 1 and price type "1". Its activityId
     * comes from the rule, not from the item.
     */
    private List<ItemOrderModel> addMustBuyItems(List<ItemOrderModel> filterShopItemList, ShopInfo.MustbuyArea mustbuyArea) {
        List<ItemOrderModel> ItemOrderModels = new ArrayList<>();
        ItemOrderModels.addAll(filterShopItemList);
        if (mustbuyArea != null && mustbuyArea.ruleList != null) {
            for (int i = 0; i < mustbuyArea.ruleList.size(); i++) {
                ShopInfo.Rule rule = mustbuyArea.ruleList.get(i);
                for (int j = 0; j < rule.itemList.size(); j++) {
                    PromotionCommodityItem promotionCommodityItem = rule.itemList.get(j);
                    if (promotionCommodityItem.isSelect == 1) {
                        ItemOrderModel itemOrderModel = new ItemOrderModel();
                        itemOrderModel.itemId = promotionCommodityItem.itemId;
                        itemOrderModel.itemSkuId = promotionCommodityItem.itemSkuId;
                        itemOrderModel.quantity = 1;
                        itemOrderModel.priceType = "1";
                        itemOrderModel.activityId = rule.activityId;
                        itemOrderModel.price = promotionCommodityItem.price;
                        itemOrderModel.oriPrice = promotionCommodityItem.oriPrice;
                        itemOrderModel.itemType = promotionCommodityItem.itemType;
                        ItemOrderModels.add(itemOrderModel);
                    }
                }
            }
        }
        return ItemOrderModels;
    }

    /**
     * Returns the input list itself, possibly null, when there is nothing to add. useSelected
     * true, used by createOrderRequest, also skips items with isValid 0; reconfirm passes false
     * and keeps them.
     */
    private List<ItemOrderModel> addChangePurchaseItems(List<ItemOrderModel> filterShopItemList, ShopInfo.ChangePurchase mChangePurchase, boolean useSelected) {
        if (mChangePurchase == null) {
            return filterShopItemList;
        }
        List<PromotionCommodityItem> changePurchaseItemList = mChangePurchase.changePurchaseItemList;
        if (changePurchaseItemList == null || changePurchaseItemList.size() <= 0) {
            return filterShopItemList;
        }
        List<ItemOrderModel> ItemOrderModels = new ArrayList<>();
        ItemOrderModels.addAll(filterShopItemList);
        for (int i = 0; i < changePurchaseItemList.size(); i++) {
            PromotionCommodityItem promotionCommodityItem = changePurchaseItemList.get(i);
            if (promotionCommodityItem == null || promotionCommodityItem.isSelect == 0) {
                continue;
            }
            if(useSelected){
                if (promotionCommodityItem.isValid == 0) {
                    continue;
                }
            }
            ItemOrderModel itemOrderModel = new ItemOrderModel();
            itemOrderModel.itemId = promotionCommodityItem.itemId;
            itemOrderModel.itemSkuId = promotionCommodityItem.itemSkuId;
            itemOrderModel.quantity = 1;
            itemOrderModel.priceType = "1";
            itemOrderModel.activityId = promotionCommodityItem.activityId;
            itemOrderModel.price = promotionCommodityItem.price;
            itemOrderModel.oriPrice = promotionCommodityItem.oriPrice;
            ItemOrderModels.add(itemOrderModel);
        }
        return ItemOrderModels;
    }

    /**
     * Returns the first type that is both selected and selectable, as a string: type 4 gives "4",
     * and no match gives "".
     */
    private String getSelectedExpressTypeId(ShopInfo shopInfo) {
        if (shopInfo != null && shopInfo.express_types != null && !CollectionUtil.isEmpty(shopInfo.express_types.type_list)) {
            for (ExpressTypeData.ExpressType group : shopInfo.express_types.type_list) {
                if (group.selected == 1 && group.can_select == 1) {
                    return "" + group.type;
                }
            }
        }
        return "";
    }

    /**
     * Builds the reconfirm request that the discount code dialog sends. Unlike reconfirmOrder it
     * has no location or member type, no extend on valid shops, no gift or must-buy items, and no
     * express type or time for valid shops.
     */
    private ReConfirmOrderReqProxyDTO setDiscountCodeParam(ReConfirmOrderReqProxyDTO.ReConfirmAction actionType) {
        ReConfirmOrderReqProxyDTO paramDTO = new ReConfirmOrderReqProxyDTO();
        paramDTO.setChannel(TransactionUtil.getAppChannel());
        paramDTO.setSourceId(mSourceId);
        paramDTO.setqPvId(mPvid);
        paramDTO.setBuyer(buyer);
        paramDTO.setActionType(actionType.action);
        paramDTO.deliver_type = mDeliveryType + "";//0配送 1自提
        List<ReConfirmOrderReqShopInfo> shopInfoList = new ArrayList<>();
        List<ShopInfo> shopList = mAdapter.shopList;
        if (shopList != null) {
            for (int i = 0; i < shopList.size(); i++) {
                ShopInfo shopInfo = shopList.get(i);
                ReConfirmOrderReqShopInfo shopInfoParam = new ReConfirmOrderReqShopInfo();
                shopInfoParam.setShopId(shopInfo.getShopBase().getShopId());
                shopInfoParam.setfShopId(shopInfo.getShopBase().getFShopId());
                shopInfoParam.setSupId(shopInfo.getShopBase().getSupId());
                shopInfoParam.setOrderType(mAdapter.getOrderType(shopInfo.getShopBase().getShopId()));
                shopInfoParam.setItemInfoList(filterShopItemList(shopInfo.getItemInfoList()));
                shopInfoParam.setInvalidItemInfoList(shopInfo.getInvalidItemInfoList());
                shopInfoParam.setDiscountList(mDiscountMap.get(i));
                shopInfoList.add(shopInfoParam);
            }
        }
        paramDTO.setShopInfos(shopInfoList);

        List<ReConfirmOrderReqShopInfo> invalidShopInfoList = new ArrayList<>();
        List<ShopInfo> invalidShopList = mAdapter.invalidShopList;
        if (invalidShopList != null) {
            for (int i = 0; i < invalidShopList.size(); i++) {
                ShopInfo shopInfo = invalidShopList.get(i);
                ReConfirmOrderReqShopInfo shopInfoParam = new ReConfirmOrderReqShopInfo();
                shopInfoParam.setExtend(mExtend);
                shopInfoParam.setShopId(shopInfo.getShopBase().getShopId());
                shopInfoParam.setfShopId(shopInfo.getShopBase().getFShopId());
                shopInfoParam.setSupId(shopInfo.getShopBase().getSupId());
                shopInfoParam.setItemInfoList(filterShopItemList(shopInfo.getItemInfoList()));
                shopInfoParam.setInvalidItemInfoList(shopInfo.getInvalidItemInfoList());
                shopInfoParam.setDiscountList(mDiscountMap.get(i));
                if (mDeliveryType == 1 && i == 0) {
                    shopInfoParam.setExpectDeliveryTime(shopInfo.selfDeliveryExpectTime);
                } else {
                    shopInfoParam.setExpectDeliveryTime(shopInfo.waiMaiExpectTime);
                }
                shopInfoParam.express_type = getSelectedExpressTypeId(shopInfo);
                invalidShopInfoList.add(shopInfoParam);
            }
        }
        paramDTO.setInvalidShopInfos(invalidShopInfoList);
        mAdapter.setIdCardRequired(false);
        if (mAdapter.discountList != null && !mAdapter.discountList.isEmpty()) {
            try {
                paramDTO.setDiscountList(getSltDiscounts(mAdapter.discountList,actionType));
            } catch (Exception e) {
                LoggerFactory.getLogger("WdTransaction").w(e.getMessage(), e);
            }
        }
        return paramDTO;
    }

    /**
     * Copies the list but not the items: setExtend writes mExtend into the shared item objects.
     * Null or empty input is returned as is.
     */
    private List<ItemOrderModel> filterShopItemList(List<ItemOrderModel> itemOrderModels) {
        if (itemOrderModels != null && !itemOrderModels.isEmpty()) {
            List<ItemOrderModel> list = new ArrayList<>(itemOrderModels.size());
            for (ItemOrderModel itemOrderModel : itemOrderModels) {
                list.add(itemOrderModel);
                itemOrderModel.setExtend(mExtend);
            }
            return list;
        }
        return itemOrderModels;
    }

    /**
     * Expand type "3" becomes a points context with id, use flag and point count. Type "1" adds
     * one coupon context per checked option. Other types are skipped.
     */
    private ArrayList<Object> getSltDiscounts(List<TransactionDiscount> transactionDiscounts, ReConfirmOrderReqProxyDTO.ReConfirmAction actionType) {
        ArrayList<Object> arrayList = new ArrayList<>();
        for (TransactionDiscount transactionDiscount : transactionDiscounts) {
            if (TextUtils.equals("3", transactionDiscount.getExpandType())) {
                PointContext pointContext = new PointContext();
                pointContext.id = transactionDiscount.getId();
                pointContext.isUse = transactionDiscount.getIsUse();
                pointContext.pointNum = transactionDiscount.getPointNum();
                arrayList.add(pointContext);
            } else if (TextUtils.equals("1", transactionDiscount.getExpandType())) {
                if (transactionDiscount.getOptionList() == null) {
                    continue;
                }
                for (Option option : transactionDiscount.getOptionList()) {
                    if (option.getIsChecked() == 1) {
                        CouponContext couponContext = new CouponContext();
                        couponContext.id = option.getId();
                        arrayList.add(couponContext);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * buyer_address must be non-null, since its id becomes mAddressId and the buyer's address id.
     */
    private void onLoadAddressSuccess(ConfirmOrderRespProxyDTO data) {
        floatingAddressView.setConfirmOrderData(data);
        ConfirmOrderRespProxyDTO.BuyerAddress buyerAddress = data.buyer_address;
        mAdapter.setBuyerAddress(buyerAddress);
        mAddressId = buyerAddress.address_id;
        buyer.setBuyerAddressId(mAddressId);
    }

    /**
     * The three preparation passes must run before the response is stored: gift-giving items,
     * splitting type 3 items into sendItems, then moving hidden discounts aside so the map below
     * includes them.
     */
    private void onLoadOrderSuccess(final ConfirmOrderRespProxyDTO data) {
        onLoadAddressSuccess(data);
        dealFullGivingItems(data);
        //处理满赠
        dealFullSendingItems(data);
        //过滤隐藏的优惠，不展示
        filterHiddenShopDiscount(data);

        mPvid = data.getPvid();
        mConfirmOrderRespProxyDTO = data;
        // Read from the top-level express types; the floating bar listener and the all-invalid
        // reload use it.
        mExpressType = getExpressType(mConfirmOrderRespProxyDTO);
        String mTotalPayPriceStr = data.getTotalPayPrice();
        if (!TextUtils.isEmpty(mTotalPayPriceStr)) {
            mPriceTotalTxt.setPriceWithPoints(data.getTotalPayPrice(), data.totalIntegral);
        }

        // The first invoice seen wins: afterwards every response has its invoice_info replaced by
        // the kept map.
        if(mInvoiceInfo != null) {
            mConfirmOrderRespProxyDTO.invoice_info = mInvoiceInfo;
        }else{
            mInvoiceInfo = mConfirmOrderRespProxyDTO.invoice_info;
        }

        // Keeps the buyer's pay type across responses: with a current selection, the new option of
        // the same pay_type is selected; without one, the server's selected option is. The loop
        // does not stop, so a later match overrides an earlier one.
        List<PayOption> payOptions = mConfirmOrderRespProxyDTO.pay_options;
        for (int i = 0; payOptions != null && i < payOptions.size(); i++) {
            if (payOptions.get(i) != null) {
                PayOption currentPayOption = ViewModelProviders.of(OrderConfirmActivity.this).get(ConfirmOrderViewModel.class).getPayOptionData().getValue();
                if (currentPayOption == null && payOptions.get(i).selected == 1 || currentPayOption != null && currentPayOption.pay_type == payOptions.get(i).pay_type) {
                    ViewModelProviders.of(OrderConfirmActivity.this).get(ConfirmOrderViewModel.class).getPayOptionData().setValue(payOptions.get(i));
                    if(payOptions.get(i).pay_type == 2 && payOptions.get(i).extend !=null){
                        mCouponId = payOptions.get(i).extend.couponId;
                        mPromotionId = payOptions.get(i).extend.promotionId;
                    }
                }
            }
        }

        // No pay options at all: one default submit button of type 0 is drawn directly, without
        // going through the view model observer.
        if (CollectionUtil.isEmpty(mConfirmOrderRespProxyDTO.pay_options)) {
            PayOption defaultPayOption = new PayOption();
            defaultPayOption.pay_type = 0;
            defaultPayOption.buttons = new ArrayList<>();
            PayOption.Button button = new PayOption.Button();
            button.type = 0;
            button.name = "提交订单";
            defaultPayOption.buttons.add(button);
            updatePayContent(defaultPayOption);
        } else if ( viewModel.getPayOptionData().getValue() == null) {
            for (PayOption payOption : mConfirmOrderRespProxyDTO.pay_options) {
                if (payOption.selected == 1) {
                    viewModel.getPayOptionData().setValue(payOption);
                    break;
                }
            }
        }

        List<ShopInfo> shopList = data.getShopProxyDTOs();
        if (shopList != null && shopList.size() > 0) {
            setPayBtnStatus(true);
            // For each shop, the first checked option of each visible discount becomes one entry,
            // and the hidden discounts kept by filterHiddenShopDiscount are appended. Two visible
            // discounts plus one hidden give three entries at that shop's index.
            for (int i = 0; i < shopList.size(); i++) {
                ShopInfo shopInfo = shopList.get(i);
                List<ItemDiscount> itemDiscounts = new ArrayList<>();
                for (ShopDiscount shopDiscount : shopInfo.getDiscountList()) {
                    if (shopDiscount.getOptionList() == null) {
                        continue;
                    }
                    for (Option option : shopDiscount.getOptionList()) {
                        if (option.getIsChecked() == 1) {
                            ItemDiscount itemDiscount = new ItemDiscount();
                            itemDiscount.setLogo(shopDiscount.getLogo());
                            itemDiscount.setId(option.getId());
                            itemDiscount.setIsChecked(option.getIsChecked());
                            itemDiscount.setTitle(option.getTitle());
                            itemDiscount.setExtend(option.getExtend());
                            itemDiscounts.add(itemDiscount);
                            break;
                        }
                    }
                }
                //把隐藏的组合到参数中
                if (shopInfo!=null && shopInfo.hiddenShopDiscounts != null) {
                    itemDiscounts.addAll(shopInfo.hiddenShopDiscounts);
                }
                mDiscountMap.put(i, itemDiscounts);
                //不可提交时禁用支付按钮
                if (data.cannot_submit == 1){
                    // cannot_submit is the same for every shop, so the last pass decides the
                    // buttons.
                    setPayBtnStatus(false);
                }else{
                    setPayBtnStatus(true);
                }
            }
        } else {//没有有效店铺时不允许提交订单
            // With no valid shop the order cannot be submitted at all.
            setPayBtnStatus(false);
        }
        if (mConfirmOrderRespProxyDTO.shopMemberInfo != null) {
            buyShopMemberType = "" + mConfirmOrderRespProxyDTO.shopMemberInfo.isOpen;
        }
        // The adapter is rebound last, after mDiscountMap and the pay selection are updated.
        mAdapter.setConfirmOrder(data);
        // The addition payment row toggles the breakdown view open or closed, switching the arrow
        // glyph with it; the data is set each time it opens.
        if(mConfirmOrderRespProxyDTO.additionPaymentInfo != null && !TextUtils.isEmpty(mConfirmOrderRespProxyDTO.additionPaymentInfo.desc)){
            additionPaymentInfoRl.setVisibility(View.VISIBLE);
            additionPaymentInfoDesc.setText(mConfirmOrderRespProxyDTO.additionPaymentInfo.desc);
            additionPaymentArrowIcon.setIconData("&#xe734;");
            additionPaymentInfoRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(storedValueSubsidiaryView.getVisibility()==View.VISIBLE){
                        additionPaymentArrowIcon.setIconData("&#xe734;");
                        storedValueSubsidiaryView.animateVisibility(false);
                    }else{
                        additionPaymentArrowIcon.setIconData("&#xe733;");
                        storedValueSubsidiaryView.setAnchorView(payArea);
                        storedValueSubsidiaryView.setData(mConfirmOrderRespProxyDTO.additionPaymentInfo.additionPaymentDetails);
                        storedValueSubsidiaryView.animateVisibility(true);
                    }
                }
            });
        }else{
            additionPaymentInfoRl.setVisibility(View.GONE);
        }
        // Each icon is shown as an image when it has a URL, otherwise as a text tip. Without icons
        // the row turns INVISIBLE and keeps its height.
        if (!CollectionUtil.isEmpty(data.iconList)) {
            bottomFlowLayout.setVisibility(View.VISIBLE);
            bottomFlowLayout.removeAllViews();
            for (IconData iconData : data.iconList) {
                if (!TextUtils.isEmpty(iconData.url)) {
                    bottomFlowLayout.addView(TransactionViews.createImageView(this, iconData.url));
                } else if (!TextUtils.isEmpty(iconData.text)) {
                    bottomFlowLayout.addView(TransactionViews.createTipView(this, iconData.text));
                }
            }
        } else {
            bottomFlowLayout.setVisibility(View.INVISIBLE);
        }
        // Tapping the tip opens the address chooser.
        if (!TextUtils.isEmpty(data.tips)) {
            bottomTipTv.setText(data.tips);
            bottomTipLl.setVisibility(View.VISIBLE);
            bottomTipLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.openAddressChooser();
                }
            });
        } else {
            bottomTipLl.setVisibility(View.GONE);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        bottomLl.setVisibility(View.VISIBLE);
        mLoadingView.showNormal();
    }

    /**
     * Returns 0 when no type is both selectable and selected.
     */
    private int getExpressType(ConfirmOrderRespProxyDTO confirmOrderRespProxyDTO) {
        if (confirmOrderRespProxyDTO != null && confirmOrderRespProxyDTO.express_types != null && !CollectionUtil.isEmpty(confirmOrderRespProxyDTO.express_types.type_list)) {
            for (ExpressTypeData.ExpressType group : confirmOrderRespProxyDTO.express_types.type_list) {
                if (group.can_select == 1 && group.selected == 1) {
                    return group.type;
                }
            }
        }
        return 0;
    }

    /**
     * Each hidden discount is removed from the shop's visible list, and its first checked option
     * is saved as an ItemDiscount in hiddenShopDiscounts so it is still sent with the order. A
     * null item list becomes an empty one for later loops.
     */
    private void filterHiddenShopDiscount(ConfirmOrderRespProxyDTO data) {
        List<ShopInfo> shopList = data.getShopProxyDTOs();
        if (shopList != null && !shopList.isEmpty()) {
            for (ShopInfo shopInfo : shopList) {
                // getDiscountList() must be non-null for every valid shop, here and in the two
                // passes before.
                Iterator<ShopDiscount> iterator = shopInfo.getDiscountList().iterator();
                List<ItemDiscount> hiddenItemDiscounts = new ArrayList<>();
                if (shopInfo.getItemInfoList() == null)
                    shopInfo.setItemInfoList(new ArrayList<ItemOrderModel>());
                List<ShopDiscount> hiddenShopDiscounts = new ArrayList<>();
                while (iterator.hasNext()) {
                    ShopDiscount shopDiscount = iterator.next();
                    //过滤掉隐藏的优惠内部列表
                    if (shopDiscount.hidden == 1) {
                        hiddenShopDiscounts.add(shopDiscount);
                        if (shopDiscount.getOptionList() == null) {
                            continue;
                        }
                        for (Option option : shopDiscount.getOptionList()) {
                            if (option.getIsChecked() == 1) {
                                ItemDiscount itemDiscount = new ItemDiscount();
                                itemDiscount.setLogo(shopDiscount.getLogo());
                                itemDiscount.setId(option.getId());
                                itemDiscount.setIsChecked(option.getIsChecked());
                                itemDiscount.setTitle(option.getTitle());
                                itemDiscount.setExtend(option.getExtend());
                                hiddenItemDiscounts.add(itemDiscount);
                                break;
                            }
                        }
                    }
                }
                //从展示列表中移除隐藏的优惠
                if (!CollectionUtil.isEmpty(hiddenShopDiscounts) && !CollectionUtil.isEmpty(shopInfo.getDiscountList())) {
                    shopInfo.getDiscountList().removeAll(hiddenShopDiscounts);
                }
                //将隐藏的优惠单独列出来，方便透传
                shopInfo.hiddenShopDiscounts = hiddenItemDiscounts;
            }
        }
    }

    /**
     * Gathers every proItems entry from the shop's discounts, flags each for verification and
     * stores them on the shop; the flag is written into the response's own objects.
     */
    private void dealFullGivingItems(ConfirmOrderRespProxyDTO data) {
        List<ShopInfo> shopList = data.getShopProxyDTOs();
        if (shopList != null && !shopList.isEmpty()) {
            for (ShopInfo shopInfo : shopList) {
                Iterator<ShopDiscount> iterator = shopInfo.getDiscountList().iterator();
                List<ItemOrderModel> proItems = new ArrayList<>();
                while (iterator.hasNext()) {
                    ShopDiscount shopDiscount = iterator.next();

                    if (shopDiscount.proItems != null) {
                        for (ItemOrderModel proItem : shopDiscount.proItems) {
                            //添加满赠商品时标注需要核销
                            proItem.needVerify= 1;
                            proItems.add(proItem);
                        }
                    }
                }
                shopInfo.proItems = proItems;
            }
        }
    }

    /**
     * Items of type 3 move from the shop's item list into sendItems; every other item stays in
     * order.
     */
    private void dealFullSendingItems(ConfirmOrderRespProxyDTO data) {
        List<ShopInfo> shopList = data.getShopProxyDTOs();
        if (shopList != null && !shopList.isEmpty()) {
            for (ShopInfo shopInfo : shopList) {

                List<ItemOrderModel> sendItems = new ArrayList<>();
                List<ItemOrderModel> itemOrderModels = new ArrayList<>();
                for (ItemOrderModel itemOrderModel : shopInfo.getItemInfoList()) {
                    if (itemOrderModel.itemType == 3) {
                        sendItems.add(itemOrderModel);
                    } else {
                        itemOrderModels.add(itemOrderModel);
                    }
                }

                shopInfo.sendItems = sendItems;
                shopInfo.setItemInfoList(itemOrderModels);

            }
        }
    }

    /**
     * 831001 shows a message and closes the screen when it hides, marking the cart for refresh.
     * 831002 reloads the page. 831003 stores a risk sign and shows the risk dialog. Other errors
     * toast over a visible page or fill the error view with a retry.
     */
    private void onLoadOrderError(ThorException e, List<ItemInfo> itemInfoList) {
        if (e.getCode() == 831001) {
            showToast(e.getMessage(), true);
            WdTransaction.getInstance().setCartRefreshFlag(true);

        } else if (e.getCode() == 831002) {

            showToast(e.getMessage());
            setAllPayTxtClickable(true);
            loadAddress(REFRESH_LOAD);

        } else if (e.getCode() == 831003) {

            if (e.getData() != null) {
                // The error data is parsed as a create-order result only to read its riskSign.
                CreateOrderResultModel model = JSON.parseObject(e.getData().toString(), CreateOrderResultModel.class);
                mRiskSign = model.getRiskSign();
            }

            showRiskShowDialog(0, getResources().getString(R.string.lib_transaction_attention), e.getMessage(), 0);
        } else {
            String message = TextUtil.getErrorToast(e, itemInfoList, this);
            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                mLoadingView.showNormal();
                showToast(message);
            } else {
                mLoadingView.showError(message);
                // Network errors keep the default retry button text.
                if (!e.isNetworkError()) {
                    mLoadingView.getErrorLayout().getButtonView().setText("再试一次");
                }
                mLoadingView.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry(Object arg) {
                        loadAddress(FIRST_LOAD);
                    }
                });
            }
        }
    }

    public void addEmergencyTip(RootEmergencyTip.EmergencyTip2 emergencyTip2) {
        this.emergencyTip2 = emergencyTip2;
    }

    /**
     * The pattern also matches an empty string, so payClick checks the length first. "138" matches
     * and "13a" does not.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     *
     * @param payType 支付按钮分组
     *                
     * @param buttonType 支付方式的type
     */
    private void createOrder(final int payType, final int buttonType) {
        // Each check below returns early. Every stop clears the processing state, except the
        // dialog branches that re-enter createOrder later and the agreement branch.
        if(mConfirmOrderRespProxyDTO == null){
            return;
        }
        // The per-shop note must be at most 200 characters.
        if (!orderConfChk()) {
            setCreteOrderProcessingState(false);
            return;
        }
        final String idCardCode = mAdapter.getIdCardCode();
        if (mAdapter.isIdCardRequired() && TextUtils.isEmpty(idCardCode)) {
            showToast(getResources().getString(R.string.lib_transaction_pay_id_code_need));
            setCreteOrderProcessingState(false);
            return;
        }
        final CreateOrderReqProxyDTO paramDTO = new CreateOrderReqProxyDTO();
        paramDTO.setChannel(TransactionUtil.getAppChannel());
        paramDTO.setPayType(payType);
        paramDTO.setButtonType(buttonType);
        paramDTO.setSourceId(mSourceId);
        paramDTO.setqPvId(mPvid);
        paramDTO.setWfr(mWfr);
        paramDTO.setTotalPayPrice(mConfirmOrderRespProxyDTO.getTotalPayPrice());
        // 证件姓名
        if (buyer == null) {
            buyer = new Buyer();
        }
        // buyer_address must be non-null; non-empty full id-card name and number replace the
        // buyer's values.
        if (!TextUtils.isEmpty(mConfirmOrderRespProxyDTO.buyer_address.buyerIdNoNameAll)) {
            buyer.buyerIdNoName = mConfirmOrderRespProxyDTO.buyer_address.buyerIdNoNameAll;
        }
        // 证件号码
        if (!TextUtils.isEmpty(mConfirmOrderRespProxyDTO.buyer_address.buyerIdNoCodeAll)) {
            buyer.buyerIdNoCode = mConfirmOrderRespProxyDTO.buyer_address.buyerIdNoCodeAll;
        }

        if(!TextUtils.isEmpty(mConfirmOrderRespProxyDTO.buyer_address.address_id)){
            buyer.setBuyerAddressId(mConfirmOrderRespProxyDTO.buyer_address.address_id);
        }
        paramDTO.setBuyer(buyer);
        // Every create request carries a risk sign: the server's latest, or a generated one.
        paramDTO.setRiskControl(getRiskControl());
        if(mInvoiceInfo!=null){
            paramDTO.getBuyer().setInvoice_info(mInvoiceInfo);
        }

        // When e-codes are on, the receive phone must be filled; it and its country code come from
        // the response's buyer.
        if(mConfirmOrderRespProxyDTO.eCode_info !=null && mConfirmOrderRespProxyDTO.eCode_info.eCode_flag==1){
            if(TextUtils.isEmpty(mConfirmOrderRespProxyDTO.buyer.eCode_receive_phone)){
                ToastManager.appDefaultToast(this,"请输入正确的接收券码手机号");
                setCreteOrderProcessingState(false);
                return;
            }
            paramDTO.getBuyer().eCode_receive_phone = mConfirmOrderRespProxyDTO.buyer.eCode_receive_phone;
            paramDTO.getBuyer().eCode_country= mConfirmOrderRespProxyDTO.buyer.eCode_country;
        }

        paramDTO.deliver_type = mDeliveryType + "";
        paramDTO.custom_info = mAdapter.getCustomInfoList();
        for(CustomInfoReq customInfoReq:paramDTO.custom_info){
            if(customInfoReq.required==1){
                // A required choice field needs at least one choice, and any other required field
                // needs a value. The toast for a choice names the field; others show def_value.
                // format must be non-null.
                if((!customInfoReq.format.equals("choice") && TextUtils.isEmpty(customInfoReq.value)) ||
                        (customInfoReq.format.equals("choice")&&(customInfoReq.choiceList == null || customInfoReq.choiceList.size() ==0))){
                    if(customInfoReq.format.equals("choice")){
                        showToast("请选择"+customInfoReq.name);
                    }else{
                        showToast(customInfoReq.def_value);
                    }
                    setCreteOrderProcessingState(false);
                    return;
                }
            }
            // Runs for required and optional fields; any non-empty error message stops submission.
            String error = OrderCustomInfoHelper.validateValue(customInfoReq);
            if( !TextUtils.isEmpty(error) ){
                showToast(error);
                setCreteOrderProcessingState(false);
                return;
            }
        }
        // Empty installment values are left out of the request.
        if (!TextUtils.isEmpty(installmentId)) {
            paramDTO.installment_id = installmentId;
        }if (!TextUtils.isEmpty(installmentInstCode)) {
            paramDTO.installment_inst_code = installmentInstCode;
        }

        // reConfirmType 2 requires a precise address: the dialog opens the map editor, and its
        // result reconfirms. Submission always stops here.
        if (mConfirmOrderRespProxyDTO.reConfirmType == 2) {
            CommonDialog.newInstance()
                    .setTitleText("")
                    .setBodyText("为保证送达地址的准确性，请在地址编辑中进行详细地址定位")
                    .setBodyTextColor(this, -10066330)
                    .setCommonButtonText("去定位")
                    .setCommonButtonTextColor(-13927205)
                    .setCommonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmOrderRespProxyDTO.BuyerAddress address = mConfirmOrderRespProxyDTO.buyer_address;
                            Intent addressIntent = new Intent(OrderConfirmActivity.this, AddressEditForDeliveryActivityV1.class);
                            addressIntent.putExtra("from_order", true);
                            addressIntent.putExtra("id", "" + address.address_id);
                            addressIntent.putExtra("showMap", true);
                            // The range check needs the shop; as for the address chooser, it is known when the order has one shop.
                            if (mConfirmOrderRespProxyDTO.getShopProxyDTOs().size() == 1) {
                                addressIntent.putExtra("shopId", mConfirmOrderRespProxyDTO.getShopProxyDTOs().get(0).getShopBase().curShopId);
                            }
                            startActivityForResult(addressIntent, GET_NEW_ADDRESS);
                        }
                    })
                    .setLeftButtonText("取消")
                    .setLeftButtonTextColor(-10066330)
                    .showDialog(this);
            setCreteOrderProcessingState(false);
            return;
        } else if (SelectLocationDialogInConfirmActivity.hasSelfPickupSelected(mConfirmOrderRespProxyDTO)) {//判断是同城配送/门店自提
            // In self-pickup or city-delivery mode, an address with neither longitude nor latitude
            // stops submission. An incomplete address gets a message, and a complete one opens the
            // location dialog.
            if(mConfirmOrderRespProxyDTO.buyer_address != null && TextUtils.isEmpty(mConfirmOrderRespProxyDTO.buyer_address.longitude) && TextUtils.isEmpty(mConfirmOrderRespProxyDTO.buyer_address.latitude)){
                if(TextUtils.isEmpty(mConfirmOrderRespProxyDTO.buyer_address.address_id) || TextUtils.isEmpty(mConfirmOrderRespProxyDTO.buyer_address.address_str) || TextUtils.isEmpty(mConfirmOrderRespProxyDTO.buyer_address.city_name)){
                    ToastManager.appDefaultToast(this,"地址不精确，无法获取经纬度信息");
                }else{
                    SelectLocationDialogInConfirmActivity.markLocationRequested();
                    SelectLocationDialogInConfirmActivity.launchIfAddressInaccurate(OrderConfirmActivity.this,mConfirmOrderRespProxyDTO);
                }
                setCreteOrderProcessingState(false);
                return;
            }
        }
        // Agreements that apply to this pay type and are not yet accepted open the agreement
        // dialog. Its OK result calls createOrder again with the same types.
        List<ConfirmOrderRespProxyDTO.AgreementInfo> agreementInfoList = mAdapter.filterAgreements(mConfirmOrderRespProxyDTO.agreementInfoList,payType);
        if (agreementInfoList != null && agreementInfoList.size() > 0 && mAdapter.agreementSelection[0] == 0) {
            Intent intent = new Intent(this, UnSupportRefundDialogActivity.class);
            intent.putExtra("agreement_info", mConfirmOrderRespProxyDTO.agreementInfoList);
            intent.putExtra("agreement_tips", mConfirmOrderRespProxyDTO.agreementTips);
            intent.putExtra("protocol_url", mProtocolUrl);
            intent.putExtra("custom_agreement_tips", mConfirmOrderRespProxyDTO.customAgreementTips);
            intent.putExtra("platform_agreement_title", mConfirmOrderRespProxyDTO.platformAgreementTitle);
            intent.putExtra("custom_agreement_title", mConfirmOrderRespProxyDTO.customAgreementTitle);
            intent.putExtra("pay_type",payType);
            intent.putExtra("button_type",buttonType);
            startActivityForResult(intent, GET_UN_SUPPORT_REFUND);
            // Scrolls to the last row, where the agreement checkbox is.
            mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
            // 返回本页时保持提交中状态
            noUpdateProcsesingState = true;
            return;
        }
        // The types of every agreement in the response, not only the filtered ones, are written to
        // the buyer.
        if(mConfirmOrderRespProxyDTO.agreementInfoList != null && mConfirmOrderRespProxyDTO.agreementInfoList.size()>0){
            buyer.setAgreementTypeList(getAgreementTypeList(mConfirmOrderRespProxyDTO.agreementInfoList));
        }
        // A shop whose must-buy rule has nothing selected stops submission; the list scrolls to
        // that shop and the rule is highlighted.
        int index = getUnSelectMustBuyShopPositionAndMark(mConfirmOrderRespProxyDTO.getShopProxyDTOs());
        if (index > -1) {
            mRecyclerView.getAdapter().notifyItemChanged(mAdapter.getShopItemPositions().get(index));
            mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getShopItemPositions().get(index));
            setCreteOrderProcessingState(false);
            ToastManager.appDefaultToast(AppUtil.getAppContext(),"请先选择必拍品");
            return;
        }

        // reConfirmType 1 asks the buyer to confirm the code-receiving phone. Confirm sets it to 0
        // and re-enters, so this check then passes; "edit" only closes.
        if (mConfirmOrderRespProxyDTO.reConfirmType == 1) {
            CommonDialog.newInstance()
                    .setTitleText("请确认以下信息")
                    .setBodyText("券码接收手机号："+mConfirmOrderRespProxyDTO.buyer.eCode_receive_phone)
                    .setBodyTextColor(this, -10066330)
                    .setCommonButtonText("确定")
                    .setCommonButtonTextColor(-13927205)
                    .setCommonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mConfirmOrderRespProxyDTO.reConfirmType = 0;
                            createOrder(payType,buttonType);
                        }
                    })
                    .setLeftButtonText("修改")
                    .setLeftButtonTextColor(-10066330)
                    .showDialog(this);
            setCreteOrderProcessingState(false);
            return;
        }

        // Reminder info shows a dialog; continuing goes to the captcha step, and cancelling clears
        // the processing state.
        if(mConfirmOrderRespProxyDTO.reminderInfo != null){
            // 提醒信息弹窗，确认后继续下单
            ConfirmOrderDialogFragment.show(this, mConfirmOrderRespProxyDTO.reminderInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkSlideSessionInfo(payType, buttonType, idCardCode, paramDTO);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCreteOrderProcessingState(false);
                }
            });
            return;
        }
        checkSlideSessionInfo(payType, buttonType, idCardCode, paramDTO);
    }
    /**
     * 提交订单之前，查找有未选择必拍品的店铺并标记
     * @param shopInfoList
     * @return 店铺下标，没有则返回 -1
     */
    private int getUnSelectMustBuyShopPositionAndMark(List<ShopInfo> shopInfoList) {
        // Returns the index of the first shop with a rule that has no selected item, and sets that
        // rule's localFocused. With shop 0 lacking a must-buy area and shop 1 having such a rule,
        // it returns 1.
        if (shopInfoList == null || shopInfoList.size() == 0) {
            return -1;
        }
        for (int i = 0; i < shopInfoList.size(); i++) {
            ShopInfo shopInfo = shopInfoList.get(i);
            ShopInfo.MustbuyArea mustbuyArea = shopInfo.mustbuyArea;
            if (mustbuyArea == null) {
                continue;
            }
            List<ShopInfo.Rule> ruleList = mustbuyArea.ruleList;
            if (ruleList == null) {
                continue;
            }
            for (int j = 0; j < ruleList.size(); j++) {
                ShopInfo.Rule rule = ruleList.get(j);
                if (rule == null) {
                    continue;
                }
                List<PromotionCommodityItem> itemList = rule.itemList;
                if (itemList == null) {
                    continue;
                }
                boolean isSelected = false;
                for(int k=0; k<itemList.size(); k ++){
                    PromotionCommodityItem item = itemList.get(k);
                    if(item.isSelect == 1){
                        isSelected = true;
                    }
                }
                if(!isSelected){
                    rule.localFocused = true;
                    return i;
                }

            }
        }
        return -1;
    }

    /**
     * One type per agreement, in list order.
     */
    private List<Integer> getAgreementTypeList(ArrayList<ConfirmOrderRespProxyDTO.AgreementInfo> agreementInfoList) {
        List<Integer> typeList = new ArrayList<>();
        for(int i=0;i<agreementInfoList.size();i++){
            typeList.add(agreementInfoList.get(i).agreementType);
        }
        return typeList;
    }

    /**
     * With a captcha app id, the order is sent only after a successful slide check (ret 0); any
     * other result clears the processing state. Without an app id the order goes straight out.
     */
    private void checkSlideSessionInfo(final int payType, final int buttonType, final String idCardCode, final CreateOrderReqProxyDTO paramDTO){
        //滑块验证码
        if(mConfirmOrderRespProxyDTO.slideSessionInfo != null && !TextUtils.isEmpty(mConfirmOrderRespProxyDTO.slideSessionInfo.appId)) {
            TraceInfo.TraceBuilder traceBuilder = new TraceInfo.TraceBuilder();
            traceBuilder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
            traceBuilder.setPage(WDUT.getCurrentPage());
            traceBuilder.setArg1("sliderVerify");
            WDUT.commitEvent(traceBuilder);
            TCaptchaDialog mDialog = new TCaptchaDialog(this, mConfirmOrderRespProxyDTO.slideSessionInfo.appId, new TCaptchaVerifyListener() {

                @Override
                public void onVerifyCallback(JSONObject jsonObject) {
                    Log.e("TCaptchaDialog", jsonObject.toString());
                    int ret = jsonObject.optInt("ret", -1);

                    if(ret == 0){
                        try{
                            Buyer.SlideImageInfo slideImageInfo = new Buyer.SlideImageInfo();
                            // randstr is read with getString, which throws when it is missing. The
                            // catch then leaves the buyer's slide info unchanged, and the order is
                            // still sent.
                            slideImageInfo.slideRandStr = jsonObject.getString("randstr");
                            slideImageInfo.appId = jsonObject.optString("appid");
                            slideImageInfo.slideTicket = jsonObject.optString("ticket");
                            buyer.slideImageInfo = slideImageInfo;
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        createOrderRequest(paramDTO, idCardCode, payType, buttonType);
                    }else {
                        setCreteOrderProcessingState(false);
                    }
                    Map<String,Object> map = new HashMap<>();
                    map.put("ret",ret);
                    WDUT.commitClickEvent("sliderVerify",map);

                }

            }, null);
            mDialog.show();
            // Set after show so the dialog cannot be dismissed by back; only the verify callback
            // ends it.
            mDialog.setCancelable(false);
        }else{
            createOrderRequest(paramDTO,idCardCode,payType,buttonType);
        }
    }

    /**
     * Changes clickability only; enabled state is handled by setAllPayTxtEnable.
     */
    private void setAllPayTxtClickable(boolean clickable) {
        int childCount = payBtnContent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            payBtnContent.getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * @param source     下单请求参数
     * @param idCardCode 身份证号
     * @param payFlag    支付按钮分组
     * @param buttonType 支付方式的type
     */
    public void createOrderRequest(CreateOrderReqProxyDTO source, String idCardCode, int payFlag, int buttonType) {
        // Fills the request prepared by createOrder with one entry per valid shop, platform
        // discounts, stored-value card activity and tracking data, then posts it.
        final CreateOrderReqProxyDTO dto = source;
        dto.is_no_ship_addr = mAdapter.getNoShipAddr();
        List<CreateOrderReqShopInfo> shopDTOList = new ArrayList<>();
        int shopListSize = mConfirmOrderRespProxyDTO.getShopProxyDTOs() != null ? mConfirmOrderRespProxyDTO.getShopProxyDTOs().size() : 0;
        for (int i = 0; i < shopListSize; i++) {
            final ShopInfo shopProxyDTO = mConfirmOrderRespProxyDTO.getShopProxyDTOs().get(i);
            CreateOrderReqShopInfo shopItem = new CreateOrderReqShopInfo();
            // Same time rule as reconfirm, but a non-empty periodic delivery time overrides both.
            if (mDeliveryType == 1 && i == 0) {
                shopItem.setExpectDeliveryTime(shopProxyDTO.selfDeliveryExpectTime);
            } else {
                shopItem.setExpectDeliveryTime(shopProxyDTO.waiMaiExpectTime);
            }
            if (!TextUtils.isEmpty(shopProxyDTO.periodExpectTime)) {
                shopItem.setExpectDeliveryTime(shopProxyDTO.periodExpectTime);
            }

            // A position below 0 lets submission go on. Otherwise the list scrolls there when it
            // is off screen, the saved view is clicked after 500ms, and the whole submission
            // stops.
            if (shopProxyDTO.localTimeSelectedPositionInAdapter > -1) {
                int firstVisiblePosition = mRecyclerView.getFirstVisiblePosition();
                int lastVisiblePosition = mRecyclerView.getLastVisiblePosition();
                if (shopProxyDTO.localTimeSelectedPositionInAdapter < firstVisiblePosition || shopProxyDTO.localTimeSelectedPositionInAdapter > lastVisiblePosition) {
                    mRecyclerView.smoothScrollToPosition(shopProxyDTO.localTimeSelectedPositionInAdapter);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shopProxyDTO.localTimeSelectedView.performClick();
                    }
                }, 500);
                setCreteOrderProcessingState(false);
                return;
            }

            final ShopBase shopBase = shopProxyDTO.getShopBase();
            shopItem.setShopId(shopBase.getShopId());
            shopItem.setfShopId(shopBase.getFShopId());
            // The id card is attached only to shops that need one ("1").
            if(!TextUtils.isEmpty(shopProxyDTO.getNeedIdCard()) && TextUtils.equals("1",shopProxyDTO.getNeedIdCard())){
                shopItem.setIdCard(idCardCode);
            }

            shopItem.setSupId(shopBase.getSupId());
            shopItem.setPrice(shopProxyDTO.getTotalPayPrice());
            shopItem.setOriPrice(shopProxyDTO.getOriTotalPrice());
            // The first express entry's fee is sent, or "0.00" without one.
            if (shopProxyDTO.getExpressList() != null && !shopProxyDTO.getExpressList().isEmpty()) {
                shopItem.setExpressFee(shopProxyDTO.getExpressList().get(0).getExpressFee());
            } else {
                shopItem.setExpressFee("0.00");
            }
            if (shopProxyDTO.express_types != null) {
                shopItem.express_type = getSelectedExpressTypeId(shopProxyDTO);
            }
            shopItem.setOrderType(mAdapter.getOrderType(shopBase.getShopId()));
            // Both adapter SparseArrays are read by shop index i.
            shopItem.setWeixin(mAdapter.getDiscountNames().get(i));
            shopItem.setNote(mAdapter.getShopNames().get(i));
            // Same item order as reconfirm, but change-purchase items marked invalid are left out.
            List<ItemOrderModel> filterList = addMustBuyItems(addFullSendItems(addChangePurchaseItems(filterShopItemList(shopProxyDTO.getItemInfoList()), shopProxyDTO.getChangePurchase(),true), shopProxyDTO.sendItems), shopProxyDTO.mustbuyArea);
            List<CreateOrderReqItemModel> itemOrderModelList = new ArrayList<>();
            for (ItemOrderModel itemOrderModel : filterList) {
                CreateOrderReqItemModel item = new CreateOrderReqItemModel();
                item.setQuantity("" + itemOrderModel.getQuantity());
                item.setItemId(itemOrderModel.getItemId());
                item.setItemSkuId(itemOrderModel.getItemSkuId());
                item.setPrice(itemOrderModel.getPrice());
                item.setDiscountList(itemOrderModel.getDiscountList());
                item.setExtend(mExtend);
                item.item_convey_info = itemOrderModel.getItemConveyInfo();
                item.priceType = itemOrderModel.priceType;
                item.vjifen = itemOrderModel.vjifen;
                item.activityId = itemOrderModel.activityId;
                item.itemType = itemOrderModel.itemType;
                item.bizKey = itemOrderModel.bizKey;
                //上报积分价格选择相关信息
                try {
                    // A points price without a price type takes the type of the checked price
                    // option (the last checked wins) and logs the case. Any exception is swallowed
                    // so logging cannot stop the order.
                    if (!TextUtils.isEmpty(item.vjifen) && TextUtils.isEmpty(item.priceType)) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("orderModel", "" + itemOrderModel.toString());
                        if (!CollectionUtil.isEmpty(itemOrderModel.priceTypes)) {
                            for (int j = 0; j < itemOrderModel.priceTypes.size(); j++) {
                                map.put("priceTypes" + j, "" + itemOrderModel.priceTypes.get(j).toString());
                                if (itemOrderModel.priceTypes.get(j) != null && itemOrderModel.priceTypes.get(j).isChecked == 1) {
                                    item.priceType = itemOrderModel.priceTypes.get(j).type;
                                }
                            }
                        }
                        WDUT.commitClickEvent("trade_jifen_price_type_bug", map);
                    }
                } catch (Exception e) {
                    // ignore
                }
                itemOrderModelList.add(item);
            }
            shopItem.setItemInfoList(itemOrderModelList);
            shopItem.setDiscountList(mDiscountMap.get(i));
            shopDTOList.add(shopItem);
        }
        dto.setShopInfos(shopDTOList);
        // Same conversion as getSltDiscounts; the list is attached only when it holds at least one
        // entry.
        if (mAdapter.discountList != null && !mAdapter.discountList.isEmpty()) {
            ArrayList<Object> discountArr = new ArrayList<>();
            for (TransactionDiscount discount : mAdapter.discountList) {
                String expandType = discount.getExpandType();
                switch (expandType) {
                    case "1": {
                        if (discount.getOptionList() == null) {
                            continue;
                        }
                        for (Option option : discount.getOptionList()) {
                            if (option.getIsChecked() == 1) {
                                CouponContext couponContext = new CouponContext();
                                couponContext.id = option.getId();
                                discountArr.add(couponContext);
                            }
                        }
                        break;
                    }
                    case "3":
                        PointContext pointContext = new PointContext();
                        pointContext.id = discount.getId();
                        pointContext.isUse = discount.getIsUse();
                        pointContext.pointNum = discount.getPointNum();
                        discountArr.add(pointContext);
                        break;
                }
            }
            if (!discountArr.isEmpty()) {
                dto.setDiscountList(discountArr);
            }
        }
        if (mConfirmOrderRespProxyDTO.vcardActivityInfos != null) {
            for (int i = 0; i < mConfirmOrderRespProxyDTO.vcardActivityInfos.size(); i++) {
                if (mConfirmOrderRespProxyDTO.vcardActivityInfos.get(i).selected) {
                    dto.vcardActId = mConfirmOrderRespProxyDTO.vcardActivityInfos.get(i).actId;
                    break;
                }
            }
        }
        //上传优惠券相关信息
        HashMap<String, Object> map = new HashMap<>();
        // Joins the ids of shop discounts whose logo is the discount code label and whose title is
        // set, with a full-width comma: ids A1 and B2 give "A1，B2".
        if (dto.getShopInfos() != null && dto.getShopInfos().size() > 0) {
            String saleCodes = "";
            Iterator<CreateOrderReqShopInfo> it = dto.getShopInfos().iterator();
            while (it.hasNext()) {
                CreateOrderReqShopInfo createOrderReqShopInfo = it.next();
                if (createOrderReqShopInfo != null && createOrderReqShopInfo.getDiscountList() != null && createOrderReqShopInfo.getDiscountList().size() > 0) {
                    Iterator<ItemDiscount> itemDiscountIterator = createOrderReqShopInfo.getDiscountList().iterator();
                    while (itemDiscountIterator.hasNext()) {
                        ItemDiscount itemDiscount = itemDiscountIterator.next();
                        if (itemDiscount == null || !TextUtils.equals(itemDiscount.getLogo(), "优惠码") || TextUtils.isEmpty(itemDiscount.getTitle())) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(itemDiscount.getId())) {
                            saleCodes =  TextUtils.isEmpty(saleCodes) ? itemDiscount.getId() : saleCodes + "，" + itemDiscount.getId();
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(saleCodes)) {
                map.put("saleCode", saleCodes);
            }
        }
        WDUT.commitClickEvent("trade_topay", map);

        ThorCallback<CreateOrderRespProxyDTO> thorCallback = new ThorCallback<CreateOrderRespProxyDTO>() {

            @Override
            public void onSuccess(ThorStatus status, CreateOrderRespProxyDTO data) {

                createOrderSuccess(data, buttonType);
            }

            @Override
            public void onFailure(ThorException e) {
                createOrderFailed(dto, e, payFlag, buttonType);
            }

        };

        ThorService.getBuyThorServer().createOrder(dto, thorCallback);

    }

    /**
     * Pay later opens the returned URL and closes. Otherwise the button type chooses the
     * friends-pay URL, the success URL, the cashier with type=7, or the installment template. A
     * pay-result receiver is registered afterwards.
     */
    private void createOrderSuccess(CreateOrderRespProxyDTO data, int buttonType) {
        WdTransaction.getInstance().setCartRefreshFlag(true);

        if (isPayLater()) {
            UriUtils.openWebView(data.url, null);
            setCreteOrderProcessingState(false);
            finish();
        } else {
            if(buttonType == 3){
                Nav.from(this).toUri(data.friends_pay_url);
                setCreteOrderProcessingState(false);
            }else if (!TextUtils.isEmpty(data.success_url)) {
                Nav.from(this).toUri(data.success_url);
                setCreteOrderProcessingState(false);
            }else{
                if (buttonType == 1) {
                    try {
                        // Appends type=7 to the cashier URL's query: "id=5" becomes "id=5&type=7",
                        // and a URL without a query gets "type=7". Parse errors are swallowed.
                        Uri originUri = Uri.parse(data.url);
                        String query = originUri.getQuery();
                        if (query != null) {
                            query += "&type=7";
                        } else {
                            query = "type=7";
                        }

                        URI uri = new URI(originUri.getScheme(), originUri.getAuthority(), originUri.getPath(), query, originUri.getFragment());

                        // The processing state is cleared here only when there is no nav host;
                        // otherwise it stays set until a pay result arrives or onResume runs.
                        if(TextUtils.isEmpty(WdTransaction.getInstance().getNavHost())){
                            setCreteOrderProcessingState(false);
                        }
                        UriUtils.openPayPage(uri.toString());
                    } catch (Exception e) {
                    }
                } else if(buttonType ==2) {// 分期支付单独处理
                    if (null == mChannel) {
                        mChannel = new HashMap<>();
                    }
                    if (!TextUtils.isEmpty(mPromotionId)) {
                        mChannel.put("promotionId", mPromotionId);
                    }
                    if (!TextUtils.isEmpty(mCouponId)) {
                        mChannel.put("couponId", mCouponId);
                    }
                    if (!TextUtils.isEmpty(installmentId)) {
                        mChannel.put("numOfInstalments", installmentId);
                    }
                    String channel = FastJsonUtil.toJson(mChannel);
                    try {
                        // Fills the template: ffr becomes android_order, and the channel JSON and
                        // cashier URL are URL-encoded as UTF-8.
                        mPayUrl = mPayUrl.replace("${ffr}","android_order");
                        mPayUrl = mPayUrl.replace("${channel}", URLEncoder.encode(channel, "UTF-8"));
                        mPayUrl = mPayUrl.replace("${cashierUrl}", URLEncoder.encode(data.url, "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Nav.from(this).toUri(mPayUrl);
                    setCreteOrderProcessingState(false);
                    finish();
                } else {
                    if(TextUtils.isEmpty(WdTransaction.getInstance().getNavHost())){
                        setCreteOrderProcessingState(false);
                    }
                    UriUtils.openPayPage(data.url);
                }
            }
            registerPayReceiver();
        }
    }

    /**
     * Logs the failure with the request as JSON, then handles the code. The processing state is
     * always cleared at the end.
     */
    private void createOrderFailed(CreateOrderReqProxyDTO dto, ThorException e, int payFlag, int buttonType) {
        TransactionUtil.commitMajorError("createOrder", e.toString(), JSON.toJSONString(dto));
        if (e.getCode() == 831001) {
            showToast(e.getMessage(), true);
            WdTransaction.getInstance().setCartRefreshFlag(true);
        } else if (e.getCode() == 831002) {
            showToast(e.getMessage());
            loadAddress(REFRESH_LOAD);
        } else if (e.getCode() == 831003) {
            if (e.getData() != null) {
                CreateOrderResultModel model = JSON.parseObject(e.getData().toString(), CreateOrderResultModel.class);
                mRiskSign = model.getRiskSign();
            }

            showRiskShowDialog(payFlag, getResources().getString(R.string.lib_transaction_attention), e.getMessage(), buttonType);
        } else if (e.getCode() == 811248) {
            if (e.getData() != null) {
                CreateOrderResultModel model = JSON.parseObject(e.getData().toString(), CreateOrderResultModel.class);
                mRiskSign = model.getRiskSign();
            }

            // 811248 stores the risk sign and offers the password reset page.
            showPassResetDialog(getResources().getString(R.string.lib_transaction_attention), getString(R.string.lib_transaction_pay_reset_pass));
        } else if (e.getCode() == 831005) {
            // 831005 shows the description, or the configured request error hint when it is empty,
            // and lets the buyer change selections again.
            String errMsg = (e.getDescription() == null || e.getDescription().length() <= 0) ? EmptyViewConfig.getConfig().requestErrorHint : e.getDescription();
            showToast(errMsg);
            mAdapter.setAllowSelect(true);
            mAdapter.notifyDataSetChanged();
        } else if (e.getCode() == 831007) {
            // 831007 repeats the latest reconfirm action, so the page is refreshed before the
            // buyer retries.
            reconfirmOrder(reConfirmAction);
            showToast(e.getMessage());
        } else {
            showToast(TextUtil.getErrorToast(e, mItemList, this));
        }
        setCreteOrderProcessingState(false);
    }

    /**
     * True when any non-null group lists the code.
     */
    private boolean isDefaultToastCode(int code, List<DefaultToastCode> defaultToastCodes) {
        if(defaultToastCodes !=null && defaultToastCodes.size()>0){
            for(int i=0;i<defaultToastCodes.size();i++){
                if(defaultToastCodes.get(i)==null){
                    continue;
                }
                List<Integer> codes = defaultToastCodes.get(i).codes;
                if(codes !=null&&codes.size()>0&&codes.contains(code)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first matching group's text, or a fixed busy message when no group lists the
     * code.
     */
    private String getToastCodeString(int code, List<DefaultToastCode> defaultToastCodes) {
        if(defaultToastCodes !=null && defaultToastCodes.size()>0){
            for(int i=0;i<defaultToastCodes.size();i++){
                List<Integer> codes = defaultToastCodes.get(i).codes;
                if(codes !=null&&codes.size()>0&&codes.contains(code)){
                    return defaultToastCodes.get(i).defaultToast;
                }
            }
        }
        return "抢购太火爆了, 请稍后再试";
    }
    /**
     * Walks shops and their items in order and returns the first item's replacement text; "" when
     * none matches.
     */
    private String getToastMessageByShopInfos(List<CreateOrderReqShopInfo> shopInfoList, ToastMessage[] toastMessages) {
        String toastMessage = "";
        if(shopInfoList == null || shopInfoList.size() == 0){
            return toastMessage;
        }
        for(int i=0;i<shopInfoList.size();i++){
            if(shopInfoList.get(i)==null || shopInfoList.get(i).getItemInfoList() == null
                    || shopInfoList.get(i).getItemInfoList().size()==0){
                continue;
            }
            List<CreateOrderReqItemModel> itemList = shopInfoList.get(i).getItemInfoList();
            for(int j=0;j<itemList.size();j++){
                if(itemList.get(j)==null){
                    continue;
                }
                String itemId = itemList.get(j).getItemId();
                if (TextUtils.isEmpty(itemId))
                    continue;
                toastMessage = getToastMessageByItemId(itemId,toastMessages);
                if(!TextUtils.isEmpty(toastMessage)){
                    return toastMessage;
                }
            }
        }
        return "";
    }

    /**
     * Same lookup over route items, stopping at the first id with a replacement text.
     */
    private String getToastMessageByItems(List<ItemInfo> itemList, ToastMessage[] toastMessages) {

        String toastMessage = "";
        for(int i=0;i<itemList.size();i++){
            if(itemList.get(i)==null){
                continue;
            }
            String itemId = itemList.get(i).getItemId();
            if (TextUtils.isEmpty(itemId))
                continue;
            toastMessage = getToastMessageByItemId(itemId,toastMessages);
            if(!TextUtils.isEmpty(toastMessage)){
                break;
            }
        }
        return toastMessage;
    }

    /**
     * The first entry whose id list holds itemId wins; empty ids are skipped.
     */
    private String getToastMessageByItemId(String itemId,ToastMessage[] toastMessages) {

        if(toastMessages == null || toastMessages.length ==0){
            return "";
        }
        for(int i=0;i<toastMessages.length;i++){
            String[] itemIds = toastMessages[i].itemIds;
            if(itemIds==null || itemIds.length==0){
                continue;
            }
            for(int j=0;j<itemIds.length;j++){
                if(TextUtils.isEmpty(itemIds[j])){
                    continue;
                }
                if(itemIds[j].equals(itemId)){
                    return toastMessages[i].replaceToast;
                }
            }
        }
        return "";
    }

    /**
     * Maps a list of item ids to one replacement message.
     */
    private static class ToastMessage implements Serializable{
        public String[] itemIds;
        public String replaceToast;
    }

    /**
     * Maps a list of error codes to one default message.
     */
    public static class DefaultToastCode implements Serializable{
        public List<Integer> codes;
        public String defaultToast;
    }

    /**
     * Without a server sign, one is made from "KD", the current epoch milliseconds, "_" and the
     * random double's digits after "0.": 0.4821 gives "4821".
     */
    private RiskControl getRiskControl() {
        RiskControl riskControl = new RiskControl();
        if (TextUtils.isEmpty(mRiskSign)) {
            riskControl.setRiskSign("KD" + new Date().getTime() + "_" + ("" + Math.random()).substring(2));
        } else {
            riskControl.setRiskSign(mRiskSign);
        }
        return riskControl;
    }

    /**
     * Confirm is ignored while processing and otherwise marks processing. For pay flag 2 it stops
     * there; for others it runs createOrder again. Cancel only re-enables clicks.
     */
    private void showRiskShowDialog(final int payFlag, String title, String message, final int buttonType) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (createOrderProcessing){
                            return;
                        }
                        setCreteOrderProcessingState(true);
                        if(showInstallmentDialog(payFlag)){
                            return;
                        }
                        createOrder(payFlag,buttonType);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setAllPayTxtClickable(true);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Both buttons re-enable clicks; confirm also opens the password reset page.
     */
    private void showPassResetDialog(String title, String message) {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setAllPayTxtClickable(true);
                        WdLogin.getInstance().jumpToResetPage(OrderConfirmActivity.this);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setAllPayTxtClickable(true);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Hiding and disabling go together: no price is shown while the buttons are disabled.
     */
    private void setPayBtnStatus(boolean status) {
        if (status) {
            mPriceTotalDesTxt.setVisibility(View.VISIBLE);
            mPriceTotalTxt.setVisibility(View.VISIBLE);
            setAllPayTxtEnable(status);
        } else {
            mPriceTotalDesTxt.setVisibility(View.GONE);
            mPriceTotalTxt.setVisibility(View.GONE);
            setAllPayTxtEnable(status);
        }
    }

    /**
     * Depends on the pay button layout: child 0 is a group whose second child is the name text,
     * and child 1 is the tip text. Another layout throws ClassCastException.
     */
    private void setAllPayTxtEnable(boolean enabled) {
        int childCount = payBtnContent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            payBtnContent.getChildAt(i).setEnabled(enabled);
            ((AppCompatTextView)((ViewGroup)((ViewGroup)payBtnContent.getChildAt(i)).getChildAt(0)).getChildAt(1)).setEnabled(enabled);
            ((TextView)((ViewGroup)payBtnContent.getChildAt(i)).getChildAt(1)).setEnabled(enabled);
        }
    }

    /**
     * Without route info, values come from intent extras and the items extra has its commas made
     * full-width. With a route, the items text is removed from the intent's URI after parsing.
     */
    private void parseRoute() {
        UriInfo uriInfo = getRoute();
        if (uriInfo == null) {
            mSourceId = getIntent().getStringExtra("source_id");
            mWfr = getIntent().getStringExtra("wfr");
            mExtend = parseExtend(getIntent().getStringExtra("biz"));
            String items = getIntent().getStringExtra("items");
            parseItem(items, mExtend);
            if (!TextUtils.isEmpty(items)) {
                getIntent().putExtra("items", items.replaceAll(",", "，"));
            }
        } else {
            SimpleArrayMap<String, String> paramArray = uriInfo.getQueryParams();
            if (paramArray != null) {
                if (paramArray.containsKey("source_id")) {
                    mSourceId = paramArray.get("source_id");
                }
                if (paramArray.containsKey("wfr")) {
                    mWfr = paramArray.get("wfr");
                }
                if (paramArray.containsKey("biz")) {
                    mExtend = parseExtend(paramArray.get("biz"));
                }
                if (paramArray.containsKey("items")) {
                    String items = paramArray.get("items");
                    parseItem(items, mExtend);

                    if (!TextUtils.isEmpty(items)) {
                        Uri originUri = getIntent().getData();

                        Uri replacedUri = UriUtils.removeCharsFromUri(originUri, items);
                        getIntent().setData(replacedUri);
                    }
                }
            }
        }
    }

    /**
     * Decodes the text, reads its "extend" key as a string and parses that. Invalid JSON is
     * logged, and a null value is passed to fromJson.
     */
    private Object parseExtend(String string) {
        String extend = null;
        string = Uri.decode(string);
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                extend = jsonObject.optString("extend");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return JsonUtils.fromJson(extend, Object.class);
    }

    /**
     * Each comma-separated entry is id_quantity, with optional sku, price type, installment id,
     * activity id, item type and biz key. "123_2_456" gives item 123, quantity 2, sku 456. Sku "0"
     * is skipped, and a missing quantity throws.
     */
    private void parseItem(String item, Object extend) {
        mItemList.clear();
        if (!TextUtils.isEmpty(item)) {
            String[] items = item.split(",");
            for (String itemStr : items) {
                String[] info = itemStr.split("_");
                ItemInfo itemInfo = new ItemInfo();
                itemInfo.setItemId(info[0]);
                itemInfo.setQuantity(Integer.parseInt(info[1]));
                if (info.length > 2 && !TextUtils.isEmpty(info[2]) && !TextUtils.equals(info[2],"0")) {
                    itemInfo.setItemSkuId(info[2]);
                }
                if (info.length > 3 && !TextUtils.isEmpty(info[3])) {
                    itemInfo.setPriceType(info[3]);
                }
                if (info.length > 4 && !TextUtils.isEmpty(info[4])) {
                    itemInfo.installmentId = info[4];
                }
                if (info.length > 5 && !TextUtils.isEmpty(info[5])) {
                    itemInfo.activityId = info[5];
                }
                if (info.length > 6 && !TextUtils.isEmpty(info[6])) {
                    itemInfo.itemType = info[6];
                }
                if (info.length > 7 && !TextUtils.isEmpty(info[7])) {
                    itemInfo.bizKey = info[7];
                }
                itemInfo.useInstallment = 1;
                itemInfo.setExtend(extend);
                mItemList.add(itemInfo);
            }
        }
    }

    /**
     * Returns false with a message when any shop note is longer than 200 characters.
     */
    private boolean orderConfChk() {
        SparseArray<String> sArr = mAdapter.getShopNames();
        for (int i = 0; i < sArr.size(); i++) {
            if (sArr.valueAt(i).length() > 200) {
                showToast(getResources().getString(R.string.lib_transaction_msg_too_long));
                return false;
            }
        }
        return true;
    }

    /**
     * Listens only for PAY_ACTION in the default category on the app's local broadcast manager.
     */
    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PAY_ACTION);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        TransactionUtil.getLocalBroadcastManager().registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Any delivery clears the processing state; only PAY_ACTION also closes the screen.
     */
    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setCreteOrderProcessingState(false);
            if (intent.getAction().equals(PAY_ACTION)) {
                finish();
            }
        }
    }

    /**
     * Clears the saved discount code, custom info cache and static delivery selections so the next
     * order starts empty.
     */
    @Override
    protected void onDestroy() {
        WDMessager.getInstance().unregister(this);
        TransactionUtil.getLocalBroadcastManager().unregisterReceiver(mReceiver);
        //清除缓存的优惠码信息
        FileUtil.clearValue(this,"sp_transaction_order_discount_code");
        OrderCustomInfoHelper.clearRecommendCache();
        clearViewHolderShopFooterLocalData();
        super.onDestroy();
        Log.i("OrderConfirm","------------onDestroy");
    }

    /**
     * Static day and time selections outlive this instance, so they are cleared with it.
     */
    private void clearViewHolderShopFooterLocalData(){
        DeliveryViewHolder.selectedDays.clear();
        DeliveryViewHolder.selectedTimes.clear();
        DeliveryViewHolder.periodTimesByType8.clear();
        DeliveryViewHolder.periodTimesByType16.clear();
    }

    /**
     * A touch down outside the focused input moves focus to the root layout and hides the
     * keyboard; the event is still dispatched.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (TransactionUtil.isShouldHideInput(v, ev)) {
                parentLayout.requestFocus();
                TransactionUtil.hideSoftKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back first asks the server for a retain offer and only then leaves.
     */
    @Override
    public void onBackPressed() {
        getRetainInfo();
    }

    /**
     * Set while the agreement dialog is open, so the next onResume keeps the processing state;
     * that onResume then resets it.
     */
    private boolean noUpdateProcsesingState;

    /**
     * Without a response it leaves at once. Otherwise it sends each shop's discount and items; a
     * null answer or failure leaves, and an answer opens the retain dialog.
     */
    private void getRetainInfo() {

        if (mConfirmOrderRespProxyDTO == null || mConfirmOrderRespProxyDTO.getShopProxyDTOs() == null) {
            super.onBackPressed();
            return;
        }

        RetainInfoReq retainInfoReq = new RetainInfoReq();

        List<RetainInfoReq.ShopInfo> shopInfoList = new ArrayList();
        int shopListSize = mConfirmOrderRespProxyDTO.getShopProxyDTOs() != null ? mConfirmOrderRespProxyDTO.getShopProxyDTOs().size() : 0;
        ArrayList<String> shopIds = new ArrayList<>();

        for (int i = 0; i < shopListSize; i++) {
            final ShopInfo shopInfo = mConfirmOrderRespProxyDTO.getShopProxyDTOs().get(i);
            List<ItemOrderModel> itemList = shopInfo.getItemInfoList();

            RetainInfoReq.ShopInfo shop = new RetainInfoReq.ShopInfo();

            shop.shopId = shopInfo.getShopBase().curShopId;
            shop.discountFee = shopInfo.discountFee;

            List<RetainInfoReq.ItemInfo> itemInfoList = new ArrayList();
            for (ItemOrderModel item : itemList) {
                RetainInfoReq.ItemInfo itemInfo = new RetainInfoReq.ItemInfo();
                itemInfo.itemId = item.itemId;
                itemInfo.skuId = item.itemSkuId;
                itemInfo.itemName = item.itemName;
                itemInfo.itemHeadImg = item.itemHeadImg;
                itemInfoList.add(itemInfo);
            }

            shop.items = itemInfoList;
            shopInfoList.add(shop);

            shopIds.add(shopInfo.getShopBase().curShopId);
        }
        retainInfoReq.shops = shopInfoList;
        retainInfoReq.platformDiscountFee = mConfirmOrderRespProxyDTO.platformDiscountFee;
        ThorLifecycleCallback<RetainInfoResp> thorCallback = new ThorLifecycleCallback<RetainInfoResp>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, RetainInfoResp data) {
                handleRetainInfo(status, data);
            }

            void handleRetainInfo(ThorStatus status, RetainInfoResp data) {

                if (data == null) {
                    OrderConfirmActivity.super.onBackPressed();
                    return;
                }

                Intent intent = new Intent(OrderConfirmActivity.this, OrderRetainPayDialog.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("remind_pay_resp", data);
                bundle.putStringArrayList("shop_ids", shopIds);
                intent.putExtras(bundle);

                startActivityForResult(intent, GET_RETAIN_INFO);
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                OrderConfirmActivity.super.onBackPressed();
                return;
            }

        };

        ThorService.getCommonThorServer().getRetainInfo(retainInfoReq, thorCallback);
    }

    /**
     * True only when the adapter holds exactly one order type and it is 1.
     */
    private boolean isPayLater() {
        return mAdapter.getOrderTypeMap().size() == 1 && mAdapter.getOrderTypeMap().valueAt(0) == 1;
    }

    /**
     * Stores the chosen pickup point id, which payClick requires in self-pickup mode.
     */
    @WDSubscribe(route = "self_address_select")
    public void onAddressSelect(WDMessage message) {
        String addressSelectId = (String)message.getExtra("address_id");
        buyer.self_address_id = addressSelectId;
    }

    /**
     * The in-page toast stays for 2 seconds and does not finish the screen.
     */
    public void showToast(String message) {
        showToast(message, false);
    }

    private final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());
    /**
     * Removes every pending hide, including a finish queued by an earlier toast, so a newer toast
     * cancels that finish.
     */
    private void showToast(String message, final boolean finishOnDismiss) {
        MAIN_THREAD.removeCallbacksAndMessages(null);
        final ViewGroup toastView = findViewById(R.id.toast);
        ((TextView) toastView.findViewById(R.id.wording)).setText(message);
        toastView.setVisibility(View.VISIBLE);
        MAIN_THREAD.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastView.setVisibility(View.GONE);
                if (finishOnDismiss) {
                    finish();
                }
            }
        }, 2000);
    }

    /**
     * page resume
     */
    @Override
    protected void onResume() {
        // Coming back clears the processing state, unless the agreement flow set
        // noUpdateProcsesingState.
        super.onResume();
        if (!noUpdateProcsesingState && payBtnContent != null) {
            setCreteOrderProcessingState(false);
        }
        noUpdateProcsesingState = false;

        // After an update message, add-on items added since firstConfirmOrderTime are appended to
        // the route items and the order is fully reloaded; an empty answer changes nothing.
        if (needRefresh) {
            needRefresh = false;
            GetAddOnItemRequest request = new GetAddOnItemRequest();
            request.addTimeFrom = firstConfirmOrderTime;
            ThorService.getCartThorServer().getAddOnItem(request, new ThorLifecycleCallback<List<GetAddOnItemResponse>>(this) {
                @Override
                public void onSuccessWithLifecycle(ThorStatus status, List<GetAddOnItemResponse> data) {
                    handleAddOnItems(status, data);
                }

                void handleAddOnItems(ThorStatus status, List<GetAddOnItemResponse> data) {
                    if (!CollectionUtil.isEmpty(data)) {
                        for (GetAddOnItemResponse item : data) {
                            ItemInfo itemInfo = new ItemInfo();
                            itemInfo.setItemId(item.itemId);
                            itemInfo.setItemSkuId(item.skuId);
                            itemInfo.setQuantity(item.count);
                            mItemList.add(itemInfo);
                        }
                        loadOrder();
                    }
                }

                @Override
                public void onFailureWithLifecycle(ThorException e) {

                }
            });
        }
    }

    /**
     * page result
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches by request code; most OK results edit local selections and reconfirm, and
        // address results reload when all items are invalid.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GET_NEW_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                mAddressId = data.getStringExtra("NEW_ADDRESS_ID");
                if (buyer == null) {
                    buyer = new Buyer();
                }
                buyer.setBuyerAddressId(mAddressId);
                if (isAllInvalidItem()) {
                    // 无有效商品
                    loadAddress(REFRESH_LOAD);
                } else {
                    reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_ADDRESS_TYPE);
                }
            }
        } else if (requestCode == GET_NEW_DISCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                data.getStringExtra("NEW_SHOP_ID");
                int shopIndex = data.getIntExtra("SHOP_INDEX",0);
                ItemDiscount discount = (ItemDiscount) data.getSerializableExtra("NEW_SHOP_DISCOUNT_ITEM");
                // Replaces the entry with the same logo; the break right after the change stops
                // the loop before the changed list is iterated again.
                List<ItemDiscount> itemDiscounts = mDiscountMap.get(shopIndex);
                for (ItemDiscount itemDiscount : itemDiscounts) {
                    if (discount.getLogo().equals(itemDiscount.getLogo())) {
                        itemDiscounts.remove(itemDiscount);
                        itemDiscounts.add(discount);
                        break;
                    }
                }
                mDiscountMap.put(shopIndex, itemDiscounts);
                dealDiscountGroupOptions(shopIndex, discount, itemDiscounts);
                reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_COUPON_SWITCH);
            }
        } else if (requestCode == GET_NEW_CODE_DISCOUNT) {

            if (resultCode == Activity.RESULT_OK) {

                int shopIndex = data.getIntExtra("SHOP_INDEX",0);

                // Clears every selected discount of that shop, not only the code.
                List<ItemDiscount> itemDiscounts = mDiscountMap.get(shopIndex);
                itemDiscounts.clear();
                reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_COUPON_SWITCH);
            }
        } else if (requestCode == SET_NEW_CODE_DISCOUNT) {

            if (resultCode == Activity.RESULT_OK) {

                int shopIndex = data.getIntExtra("SHOP_INDEX",0);
                ItemDiscount discount = (ItemDiscount) data.getSerializableExtra("SELECTED_DISCOUNT_CODE_ITEM");
                DiscountCodeInfo codeInfo = (DiscountCodeInfo) data.getSerializableExtra("CODE_INFO");
                // A checked or unchecked code result both replace the same-logo entry and
                // reconfirm.
                if (codeInfo != null) {
                    FileUtil.saveString(this,"sp_transaction_order_discount_code",JsonUtils.toJson(codeInfo));
                    if (codeInfo.getIsChecked() == 1) {
                        List<ItemDiscount> itemDiscounts = mDiscountMap.get(shopIndex);
                        for (ItemDiscount itemDiscount : itemDiscounts) {
                            if (discount.getLogo().equals(itemDiscount.getLogo())) {
                                itemDiscounts.remove(itemDiscount);
                                itemDiscounts.add(discount);
                                break;
                            }
                        }
                        mDiscountMap.put(shopIndex, itemDiscounts);
                        reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_COUPON_SWITCH);
                    } else {
                        List<ItemDiscount> itemDiscounts = mDiscountMap.get(shopIndex);
                        for (ItemDiscount itemDiscount : itemDiscounts) {
                            if (discount.getLogo().equals(itemDiscount.getLogo())) {
                                itemDiscounts.remove(itemDiscount);
                                itemDiscounts.add(discount);
                                break;
                            }
                        }
                        mDiscountMap.put(shopIndex, itemDiscounts);
                        reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_COUPON_SWITCH);
                    }
                }
            }
        } else if (requestCode == GET_NEW_PLATFORM_DISCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                ItemDiscount item = (ItemDiscount) data.getSerializableExtra("NEW_SHOP_DISCOUNT_ITEM");
                // Only coupon groups (expand type "1") that contain the returned id are changed.
                if(mAdapter.discountList != null){
                    for (TransactionDiscount discount : mAdapter.discountList){
                        if(!TextUtils.equals(discount.getExpandType(),"1")){
                            continue;
                        }
                        List<Option> optionList = discount.getOptionList();
                        if(CollectionUtil.isEmpty(optionList)){
                            continue;
                        }
                        //同组内只保留选中的选项
                        if (containOption(optionList, item.id)){
                            for (Option op : optionList){
                                if (op.getId().equals(item.getId())) {
                                    op.setIsChecked(item.getIsChecked());
                                }else {
                                    op.setIsChecked(0);
                                }
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_COUPON_SWITCH);
            }
        } else if (requestCode == GET_NEW_PAY_TYPE) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<PriceType> priceTypes = (ArrayList<PriceType>) data.getSerializableExtra("ITEM_PRICE_TYPES");
                int shopIndex = data.getIntExtra("SHOP_INDEX",-1);
                int itemIndex = data.getIntExtra("ITEM_INDEX",-1);
                String priceType = data.getStringExtra("PRICE_TYPE");
                if(shopIndex == -1 || itemIndex == -1){
                    return;
                }
                try {
                    // Any bad index is caught and logged, and no reconfirm is sent.
                    ItemOrderModel itemOrderModel = mAdapter.shopList.get(shopIndex).getItemInfoList().get(itemIndex);
                    itemOrderModel.priceTypes = priceTypes;
                    itemOrderModel.priceType = priceType;
                    mAdapter.notifyDataSetChanged();
                    reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_PAY_TYPE_SWITCH);
                }catch (Exception e){
                    LoggerFactory.getLogger("OrderConfirmActivity").w(e.getMessage(), e);
                }
            }
        } else if(requestCode == GET_NEW_SELECT_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                mAddressId = data.getStringExtra("NEW_ADDRESS_ID");
                if (buyer == null) {
                    buyer = new Buyer();
                }
                buyer.setBuyerAddressId(mAddressId);
                if (isAllInvalidItem()) {
                    // 无有效商品
                    loadAddress(REFRESH_LOAD);
                } else {
                    reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_ADDRESS_TYPE);
                }
            }
        }else if(requestCode == GET_NEW_SELECT_COUNTRY_CODE){
            if(resultCode == Activity.RESULT_OK){
                TransactionCountryInfo countryInfo = (TransactionCountryInfo)data.getSerializableExtra("country");
                if(buyer == null){
                    buyer = new Buyer();
                }
                if(countryInfo != null) {
                    // The country code goes to both the response's buyer and the request buyer,
                    // and is broadcast for the input views.
                    if(mConfirmOrderRespProxyDTO.buyer!=null){
                        mConfirmOrderRespProxyDTO.buyer.eCode_country = countryInfo.countryCode;
                    }
                    buyer.eCode_country = countryInfo.countryCode;
                    WDMessager.getInstance().post("update_country_code", countryInfo);
                }
            }
        }else if(requestCode == GET_CROSS_TAX_INFO){
            if(resultCode == Activity.RESULT_OK){
                int type = data.getIntExtra("type",1);
                if(type == 1){
                    reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_ADDRESS_TYPE);
                    return;
                }
                mConfirmOrderRespProxyDTO.buyer_address.buyerIdNoName = data.getStringExtra("idCardName");
                mConfirmOrderRespProxyDTO.buyer_address.buyerIdNoNameAll = data.getStringExtra("idCardNameAll");
                mConfirmOrderRespProxyDTO.buyer_address.buyerIdNoCode = data.getStringExtra("idCardCode");
                mConfirmOrderRespProxyDTO.buyer_address.buyerIdNoCodeAll = data.getStringExtra("idCardCodeAll");
                mAdapter.notifyDataSetChanged();
            }
        } else if(requestCode == GET_UN_SUPPORT_REFUND) {
            if (resultCode == Activity.RESULT_OK) {
                // Marks the agreement accepted and redraws the last row before submitting again.
                mAdapter.agreementSelection[0] = 1;
                mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
                int payType = data.getIntExtra("pay_type",0);
                int buttonType = data.getIntExtra("button_type",0);
                createOrder(payType,buttonType);
            }else{
                setCreteOrderProcessingState(false);
            }
        } else if (requestCode == GET_RETAIN_INFO) {
            if (resultCode == Activity.RESULT_OK) {
                boolean toOrder = data.getBooleanExtra("to_order", false);
                // to_order maps pay types 1, 2 and 3 to the same button type; any other or missing
                // option submits with 0 and 0.
                if (toOrder) {
                    PayOption payOption = viewModel.getPayOptionData().getValue();
                    if (payOption == null) {
                        createOrder(0, 0);
                        return;
                    }
                    if (payOption.pay_type == 2) {
                        createOrder(2,2);
                    } else if (payOption.pay_type == 1) {
                        createOrder(1,1);
                    } else if (payOption.pay_type == 3) {
                        createOrder(3,3);
                    } else {
                        createOrder(0, 0);
                    }
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * INVALID_INSTALLMENT true (the default) selects the first pay option again, stopping at the
     * first null. false stores the channel, pay URL and installment codes for submission.
     */
    public void installmentChange(Bundle mBundle) {
        boolean isvalid =  mBundle.getBoolean("INVALID_INSTALLMENT",true);
        if(isvalid) {
            List<PayOption> payOptions = mConfirmOrderRespProxyDTO.pay_options;

            if (CollectionUtil.isEmpty(payOptions)) {
                return;
            }

            for (int i = 0; i < payOptions.size(); i++) {
                if (payOptions.get(i) == null) {
                    break;
                }
                if (i == 0) {
                    payOptions.get(i).selected = 1;
                }else {
                    payOptions.get(i).selected = 0;
                }
            }
            if(payOptions.get(0) !=null ){
                viewModel.getPayOptionData().setValue(payOptions.get(0));
            }
            mAdapter.setConfirmOrder(mConfirmOrderRespProxyDTO);
        }else {
            mChannel = (HashMap<String, Object>)mBundle.getSerializable("CHANNEL");
            mPayUrl = mBundle.getString("WDF_PAY_URL");
            installmentInstCode = mBundle.getString("INSTALLMENT_INST_CODE");
            installmentId = mBundle.getString("INSTALLMENT_ID");
        }
    }

    /**
     * 选择配送方式
     */
    @WDSubscribe(route = "selected_express_type")
    public void selectedExpressType(WDMessage message) {
        // Ignored when the activity is not active. Type 8 marks that a location was requested,
        // then the order is reloaded or reconfirmed.
        if(!isActive()){
            return;
        }
        ExpressTypeData.ExpressType expressType = (ExpressTypeData.ExpressType) message.getValue();
        if (expressType.type == 8) {
            SelectLocationDialogInConfirmActivity.markLocationRequested();
        }
        mExpressType = expressType.type;

        if (isAllInvalidItem()) {
            loadAddress(REFRESH_LOAD);
        } else {
            reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_CITY_DELIVERY_TYPE);
        }
    }

    /**
     * Keeps the tech support exposure to once per activity.
     */
    private boolean isTechSupportTextExposed;

    @WDSubscribe(route = UPDATE_CONFIRM_ORDER)
    public void updateConfirmOrder(WDMessage message) {
        needRefresh = true;
    }

    /**
     * Set by the update route and cleared by onResume.
     */
    private boolean needRefresh;

    /**
     * Upserts by logo: a checked discount replaces the same-logo entry or is appended, and an
     * unchecked one is removed. [L1, L2] with L3 checked becomes [L1, L2, L3]. An empty list with
     * a checked one ends with that single entry.
     */
    @WDSubscribe(route = UPDATE_GIFT_CARD)
    public void giftCardChange(WDMessage message) {
        int shopIndex = (int) message.getExtra("shop_index");
        ItemDiscount discount = (ItemDiscount) message.getExtra("item_discount");
        List<ItemDiscount> itemDiscounts = mDiscountMap.get(shopIndex);
        if (itemDiscounts.isEmpty() && discount.isChecked != 0) {
            itemDiscounts.add(discount);
        }
        for (int i = 0; i < itemDiscounts.size(); i++) {
            if (discount.getLogo().equals(itemDiscounts.get(i).getLogo())) {
                itemDiscounts.remove(itemDiscounts.get(i));
                if (discount.isChecked != 0) {
                    itemDiscounts.add(discount);
                }
                break;
            } else if (i == itemDiscounts.size() - 1) {
                if (discount.isChecked != 0) {
                    itemDiscounts.add(discount);
                }
            }
        }
        mDiscountMap.put(shopIndex, itemDiscounts);
        dealDiscountGroupOptions(shopIndex, discount, itemDiscounts);
        reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_COUPON_SWITCH);
    }

    /**
     * If the discount belongs to a non-zero group, each other discount of that group adds its
     * unused option in place of its current entry. With several such discounts, the last one wins.
     */
    private void dealDiscountGroupOptions(int shopIndex,ItemDiscount itemDiscount,List<ItemDiscount> discountList){
        int discountGroup = getDiscountGroupId(shopIndex, itemDiscount.logo);
        if(discountGroup == 0){
            return;
        }
        List<ShopDiscount> shopDiscounts = mConfirmOrderRespProxyDTO.getShopProxyDTOs().get(shopIndex).getDiscountList();
        ItemDiscount unuseData = null;
        for(int i=0;i<shopDiscounts.size();i++){
            if(discountGroup == shopDiscounts.get(i).getDiscountGroup() && !itemDiscount.logo.equals(shopDiscounts.get(i).getLogo())){
                unuseData = getUnUseDiscountOption(shopDiscounts.get(i));
            }
        }
        if(unuseData == null){
            return;
        }
        for(int i=0;i<discountList.size();i++) {
            if (discountList.get(i).logo.equals(unuseData.logo)) {
                discountList.remove(i);
            }
        }
        discountList.add(unuseData);
    }

    /**
     *
     * @param shopDiscount
     * @return 返回一个非展示的Option作为未使用优惠
     */
    private ItemDiscount getUnUseDiscountOption(ShopDiscount shopDiscount){
        // Returns the first option with isDiscountLine 0 as a checked entry, or null when none
        // exists.
        List<Option> options = shopDiscount.getOptionList();
        for(int i=0;i<options.size();i++){
            if(options.get(i).isDiscountLine == 0){
                Option option = options.get(i);
                ItemDiscount itemDiscount = new ItemDiscount();
                itemDiscount.isChecked = 1;
                itemDiscount.id = option.getId();
                itemDiscount.logo = shopDiscount.getLogo();
                return itemDiscount;
            }
        }
        return null;
    }

    /**
     * Returns the group of the first discount with this logo, or 0 when none matches.
     */
    private int getDiscountGroupId(int shopIndex,String itemDiscountLogo){
        List<ShopDiscount> shopDiscounts = mConfirmOrderRespProxyDTO.getShopProxyDTOs().get(shopIndex).getDiscountList();
        for(int i=0;i<shopDiscounts.size();i++){
            if(itemDiscountLogo.equals(shopDiscounts.get(i).getLogo())){
                return shopDiscounts.get(i).getDiscountGroup();
            }
        }
        return 0;
    }

    /**
     * Adapter callbacks; most send a reconfirm with the matching action or open a dialog whose
     * result onActivityResult handles.
     */
    public class AdapterListener implements OrderAdapter.OrderCallback {

        @Override
        public void onShopDiscountSelected(ShopInfo shopInfo, BaseDiscount baseDiscount, int shopIndex) {

                DiscountDialogActivity.start(OrderConfirmActivity.this, baseDiscount, mItemList, shopInfo.getShopBase().cShopId, shopIndex, firstConfirmOrderTime, GET_NEW_DISCOUNT,true);
        }

        @Override
        public void onDiscountSelected(BaseDiscount baseDiscount, int shopIndex) {
            ReConfirmOrderReqProxyDTO paramDTO = setDiscountCodeParam(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_COUPON_SWITCH);
            Intent intent = new Intent(OrderConfirmActivity.this, DiscountConvertibilityDialogActivity.class);
            intent.putExtra("CODE_PARAM",paramDTO);
            intent.putExtra("SHOP_INDEX",shopIndex);
            intent.putExtra("SHOP_DISCOUNT",baseDiscount);

            DiscountCodeInfo codeInfo = JsonUtils.fromJson(FileUtil.loadString(OrderConfirmActivity.this,"sp_transaction_order_discount_code"),DiscountCodeInfo.class);
            intent.putExtra("CODE_INFO",codeInfo);

            startActivityForResult(intent, SET_NEW_CODE_DISCOUNT);
        }

        /**
         * On failure the old count is restored and an edit event is posted so the card shows it;
         * on success the new counts go back into mItemList.
         */
        @Override
        public void onItemOrderChanged(final List<ShopInfo> shopInfoList, final ItemOrderModel itemOrderModel, final int oldCount) {

            ReconfirmCallback callback = new ReconfirmCallback() {
                @Override
                public void onReconfirmSuccess() {
                    // 同步商品数量
                    syncItemQuantities(shopInfoList);
                }

                @Override
                public void onReconfirmFailure() {
                    itemOrderModel.setQuantity(oldCount);
                    EditOrderConfirmCardEvent event = new EditOrderConfirmCardEvent();
                    event.success = false;
                    event.newCount = oldCount;
                    event.itemId = itemOrderModel.itemId;
                    event.skuId = itemOrderModel.itemSkuId;
                    WDMessager.getInstance().post("order_confirm_sku_edit", event);
                }
            };

            reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_ITEM_NUM_ALTER, callback);
        }

        /**
         * Matches by item id and sku, treating null, "" and "0" as no sku: a route item with sku
         * "0" matches a response item with none.
         */
        private void syncItemQuantities(List<ShopInfo> shopInfos) {
            if (CollectionUtil.isEmpty(shopInfos) || CollectionUtil.isEmpty(mItemList)) {
                return;
            }
            for (ItemInfo itemInfo : mItemList) {
                for (ShopInfo shopInfo : shopInfos) {
                    if (CollectionUtil.isEmpty(shopInfo.getItemInfoList())) {
                        continue;
                    }
                    for (ItemOrderModel itemOrderModel : shopInfo.getItemInfoList()) {
                        if (!TextUtils.equals(itemInfo.getItemId(), itemOrderModel.itemId)) {
                            continue;
                        }
                        if (isEmptySkuId(itemInfo.getItemSkuId()) && isEmptySkuId(itemOrderModel.itemSkuId)) {
                            itemInfo.setQuantity(itemOrderModel.quantity);
                        } else if (TextUtils.equals(itemInfo.getItemSkuId(), itemOrderModel.itemSkuId)) {
                            itemInfo.setQuantity(itemOrderModel.quantity);
                        }
                    }
                }
            }
        }

        private boolean isEmptySkuId(String skuId) {
            return TextUtils.isEmpty(skuId) || "0".equals(skuId);
        }

        @Override
        public void onOrderTypeChanged(int orderType) {
            reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_PAY_SWITCH);
        }

        @Override
        public void onPayTypeChanged(int payType) {
            reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_POINT_SWITCH);
        }

        @Override
        public void onDiscountTagSelected(BaseDiscount discount, String shopId) {
            DiscountDialogActivity.start(OrderConfirmActivity.this, discount, mItemList, shopId, 0, firstConfirmOrderTime, GET_NEW_PLATFORM_DISCOUNT,true);
        }

        /**
         * Self pickup forces express type 16. needRequest false only stores the mode without
         * reloading.
         */
        @Override
        public void onDeliveryTypeChanged(int deliveryType,boolean needRequest) {
            mDeliveryType = deliveryType;
            //门店自提时配送类型固定为 16
            if (mDeliveryType == 1) {
                mExpressType = 16;
            }
            if(needRequest){
                if (isAllInvalidItem()) {
                    loadAddress(REFRESH_LOAD);
                } else {
                    reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_ZITI_DELIVERY_TYPE);
                }
                Map<String,Object> map = new HashMap<>();
                map.put("type",mDeliveryType+"");
                WDUT.commitClickEvent("trade_delivery_type",map);
            }
        }

        @Override
        public void onPriceTypesChanged(int shopIndex, int itemIndex, ArrayList<PriceType> priceTypes) {
            Intent intent = new Intent(OrderConfirmActivity.this, PriceTypeDialogActivity.class);
            intent.putExtra("ITEM_PRICE_TYPES", priceTypes);
            intent.putExtra("ITEM_INDEX", itemIndex);
            intent.putExtra("SHOP_INDEX",shopIndex);
            startActivityForResult(intent, GET_NEW_PAY_TYPE);
        }

        @Override
        public void onVCardActivityClick(String activityUrl) {
            this.showSkuWebViewInternal("", activityUrl);
        }

        @Override
        public void onShopItemClick(String shopId, int position) {
            reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_PAY_TYPE_SWITCH);
        }

        @Override
        public void onChangePurchaseClick() {
            reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_ITEM_NUM_ALTER);
        }

        @Override
        public void onChangePurchaseCancel() {
            reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_IME_CHANGE_TYPE);
        }

        @Override
        public void onVCardChanged() {
            reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_STORE_PRICE);
        }

        @Override
        public void onChangePurchaseSelected(String itemId, String hrefUrl) {
            this.showSkuWebViewInternal(itemId, hrefUrl);
        }

        /* Must buy */
        @Override
        public void onMustBuyClick() {
            reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_ITEM_NUM_ALTER);
        }

        @Override
        public void onMustBuyCancel() {
            reconfirmOrder(ReConfirmOrderReqProxyDTO.ReConfirmAction.RECONFIRM_ITEM_NUM_ALTER);
        }

        @Override
        public void onMustBuySelected(String itemId, String href) {
            this.showSkuWebViewInternal(itemId, href);
        }

        /**
         * Looks only at the window's direct decor children.
         */
        private OrderSkuWebView findSkuWebView() {
            ViewGroup decor = (ViewGroup)getWindow().getDecorView();
            for(int i = 0; i < decor.getChildCount(); i++) {
                if(decor.getChildAt(i) instanceof OrderSkuWebView) {
                    return (OrderSkuWebView)decor.getChildAt(i);
                }
            }
            return null;
        }
        /**
         * Reuses the web view or adds one to the decor with the first child's layout params; it
         * stops when the decor is not a ViewGroup.
         */
        private void showSkuWebViewInternal(String itemId, String url) {
            OrderSkuWebView webView = findSkuWebView();
            if (webView == null) {
                webView = new OrderSkuWebView(OrderConfirmActivity.this);
                View decor = getWindow() == null ? null : getWindow().getDecorView();
                if (decor == null || !(decor instanceof ViewGroup)) {
                    return;
                }
                ViewGroup decorView = (ViewGroup)decor;
                ViewGroup.LayoutParams lp = decorView.getChildAt(0).getLayoutParams();
                if (lp != null) {
                    decorView.addView(webView, lp);
                } else {
                    decorView.addView(webView);
                }
            }
            webView.setVisibility(View.VISIBLE);
            webView.setItemId(itemId);
            webView.loadUrl(url);
        }
    }

    /**
     * Lets an adapter edit learn whether the reconfirm it started succeeded.
     */
    interface ReconfirmCallback {

        void onReconfirmSuccess();

        void onReconfirmFailure();
    }


    /**
     * Tells ActivityStore after finishing.
     */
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
        // Recorded before the start here, unlike the other overrides, which record after it.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    /**
     * True only for pay flag 2, which makes the risk dialog stop before submitting.
     */
    private boolean showInstallmentDialog(int payFlag) {
        return payFlag==2;
    }

}
