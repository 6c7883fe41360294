/*
 * Shows the installment payment option on the order screen as a checkable header; while that
 * option is selected it loads installment plans for the order and lists them in a two-column grid.
 * bind must run first, because it stores the option and order that the loading, the click handlers
 * and the result-building all read. Selecting the header pushes its option into the shared view
 * model's pay-option data. While attached, the view observes that data: it collapses its plan area
 * when another option wins, and otherwise takes that option's coupon and promotion ids. Each plan
 * response or plan tap rebuilds the agreement URL for the view model and a result bundle for the
 * host activity.
 */
package com.jalnelix.transaction.order.installment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.FastJsonUtil;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.cart.SpeedSkuDialogActivity;
import com.jalnelix.transaction.order.OrderConfirmActivity;
import com.jalnelix.transaction.util.PriceUtil;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ItemOrderModel;
import com.jalnelix.transaction.vap.buy.model.PayOption;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.jalnelix.transaction.vap.cart.model.GetPayListRequest;
import com.jalnelix.transaction.vap.cart.model.GetPayListResponse;
import com.jalnelix.transaction.util.Constants;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import transaction.viewmodel.ConfirmOrderViewModel;

public class InstallmentView extends LinearLayout {

    private TextView titleText ;
    private TextView tipText ;
    private AppCompatCheckBox checkBox ;
    private RelativeLayout expandLayout ;
    private RecyclerView detailRecycler ;
    private LinearLayout loadingLayout ;
    private ImageView loadingIcon  ;
    private TextView agreementText ;
    private VIcon agreementIcon;
    private StageAdapter stageAdapter ;
    /**
     * The option passed to bind; this view writes back its selected flag and its extend
     * installmentId.
     */
    private PayOption selectedOption;
    /**
     * Amount sent in the plan request and reported as itemPrice in the agreement URL; set by
     * getInstallmentData.
     */
    private String payAmount ;
    /**
     * Chooses which click event bind's listener tracks: 2 logs the pay type, 1 logs the option
     * name, and any other value logs nothing.
     */
    private int payType = 2;
    private String protocolUrl ;
    /**
     * Coupon and promotion ids for the plan request; they come from the observed pay option, or
     * from the order's installment option only while still empty.
     */
    private String couponId ;
    private String promotionId ;
    /**
     * Plan data from the last successful response, cleared before each request so setResult
     * reports no installment until new data arrives.
     */
    private GetPayListResponse.Resource resource ;
    private GetPayListResponse.BaseInfo baseInfo ;
    private ConfirmOrderViewModel payOptionViewModel;
    private Observer payOptionObserver;
    private ConfirmOrderRespProxyDTO orderDTO;

    public InstallmentView(Context context) {
        super(context);
        initViews();
    }

    public InstallmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InstallmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_view_installment ,this , true) ;
        titleText = (TextView) view.findViewById(R.id.tv_title);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        expandLayout = (RelativeLayout) findViewById(R.id.installment_expand_rl);
        loadingLayout = (LinearLayout) findViewById(R.id.installment_load_ll);
        loadingIcon = (ImageView) findViewById(R.id.installment_loading_icon);
        detailRecycler = (RecyclerView) findViewById(R.id.installment_detail_ry);
        agreementText = (TextView) findViewById(R.id.installment_agreement_tv) ;
        agreementIcon = (VIcon) findViewById(R.id.installment_agreement_icon) ;
        agreementIcon.setIconData("&#xe771;");
        detailRecycler.setLayoutManager(new GridLayoutManager(getContext() , 2));
        stageAdapter = new StageAdapter() ;
        detailRecycler.setAdapter(stageAdapter);
        checkBox = (AppCompatCheckBox) view.findViewById(R.id.check_select) ;
        checkBox.setClickable(false);
        // Posted so it runs after layout, when the box's hit rectangle has real bounds. The
        // rectangle then grows by 20dp on every side, so a 24dp box becomes a 64dp touch area, and
        // is handed to this view as a touch delegate.
        post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                checkBox.getHitRect(rect);
                int extra = AppUtil.DensityUtil.dip2px(getContext(), 20);
                rect.top-= extra;
                rect.bottom+= extra;
                rect.left-= extra;
                rect.right+= extra;
                setTouchDelegate(new TouchDelegate(rect, checkBox));
            }
        });
        payOptionViewModel = ConfirmOrderViewModel.fromContext(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created on attach and removed on detach, so the view reacts to pay-option changes only
        // while on screen; the context must be an AppCompatActivity for the observe call.
        payOptionObserver = new Observer() {
            @Override
            public void onChanged(Object payOption) {
                handlePayOption((PayOption) payOption);
            }

            public void handlePayOption(PayOption payOption){
                // Any option that is not an installment (pay_type 2) or has no extend data
                // collapses the plan area; otherwise its coupon and promotion ids replace the
                // stored ones for the next request.
                if (payOption.pay_type != 2 || payOption.extend == null) {
                    expandLayout.setVisibility(View.GONE);
                } else {
                    couponId = payOption.extend.couponId;
                    promotionId = payOption.extend.promotionId;
                }
            }
        };
        payOptionViewModel.getPayOptionData().observe((AppCompatActivity)getContext(), payOptionObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        payOptionViewModel.getPayOptionData().removeObserver(payOptionObserver);
    }

    /**
     * Keeps the checkbox and the option's selected flag (1 or 0) in step. Only a selection is
     * published, and only when the live value is a different object, so observers are not
     * re-notified with the same option.
     */
    private void applySelection(boolean selected) {
        checkBox.setChecked(selected);
        selectedOption.selected = selected ? 1 : 0;
        if (selected && payOptionViewModel.getPayOptionData().getValue() != selectedOption) {
            payOptionViewModel.getPayOptionData().setValue(selectedOption);
        }
    }

    /**
     * Requests plans for the order set by bind, showing the spinner until the answer comes back.
     */
    private void getInstallmentData(){
        this.resetResource();
        this.startLoadingAnimation();
        orderDTO.getTotalPayPrice();
        // For each installment option in the order, the amount is its promotionAmt when present,
        // else the order total; with several such options the last one decides.
        List<PayOption> payOptions = orderDTO.pay_options;
        for (int i = 0; payOptions != null && i < payOptions.size(); i++) {
            if (payOptions.get(i) != null && payOptions.get(i).pay_type == 2) {
                if( payOptions.get(i).extend != null && !TextUtils.isEmpty(payOptions.get(i).extend.promotionAmt)){
                    payAmount = payOptions.get(i).extend.promotionAmt ;
                }else {
                    payAmount = orderDTO.getTotalPayPrice();
                }
                // Ids already set by the observer take precedence over the ones found in the
                // order.
                if (TextUtils.isEmpty(couponId) && payOptions.get(i).extend != null) {
                    couponId = payOptions.get(i).extend.couponId;
                }
                if (TextUtils.isEmpty(promotionId) && payOptions.get(i).extend != null) {
                    promotionId = payOptions.get(i).extend.promotionId;
                }
            }
        }

        // One entry per item in each shop, pairing the item id with its shop id; for example, two
        // shops with 2 and 1 items give three entries, and a null shop list gives none.
        ArrayList<ItemWithShop> items = new ArrayList<>();
        int shopSize = orderDTO.getShopProxyDTOs() != null ? orderDTO.getShopProxyDTOs().size() : 0;
        for (int i = 0; i < shopSize; i++) {
            ShopInfo shopInfo = orderDTO.getShopProxyDTOs().get(i);
            List<ItemOrderModel> itemOrderModels = shopInfo.getItemInfoList();
            for (int j = 0; j < itemOrderModels.size(); j++) {
                ItemWithShop itemWithShop = new ItemWithShop();
                itemWithShop.itemId = itemOrderModels.get(j).itemId;
                itemWithShop.sellerId = shopInfo.getShopBase().shopId;
                items.add(itemWithShop);
            }
        }
        GetPayListRequest getPayListRequest = new GetPayListRequest() ;
        getPayListRequest.amount = payAmount ;
        getPayListRequest.items = items ;
        // Sends the installment id stored on the selected option, if any, as the default plan.
        getPayListRequest.defaultSku = selectedOption.extend != null ? selectedOption.extend.installmentId : null ;
        getPayListRequest.promotionCode = promotionId ;
        getPayListRequest.couponId = couponId ;

        ThorService.getCartThorServer().getPayList(getPayListRequest, new ThorLifecycleCallback<GetPayListResponse>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, GetPayListResponse getPayListResponse) {
                onPayListLoaded(thorStatus , getPayListResponse);
            }


            public void onPayListLoaded(ThorStatus thorStatus , GetPayListResponse getPayListResponse) {
                // Hides the spinner and shows the plan grid.
                showLoading();
                // A missing link anywhere down to the precalculated plan list counts as no plans:
                // the first pay option in the order is published as the selection and the result
                // is reported as downgraded.
                if (null == getPayListResponse || null == getPayListResponse.bankLists || getPayListResponse.bankLists.isEmpty() || null == getPayListResponse.bankLists.get(0)
                        || null == getPayListResponse.bankLists.get(0).resource || null ==getPayListResponse.bankLists.get(0).resource.showResponse
                        || null == getPayListResponse.bankLists.get(0).resource.showResponse.instalPreCalRespList) {
                    payOptionViewModel.getPayOptionData().setValue(payOptions.get(0));
                    setResult(true);
                    return;
                }
                // Only the first bank entry of the response is used.
                resource = getPayListResponse.bankLists.get(0).resource;
                baseInfo = getPayListResponse.bankLists.get(0).baseInfo;
                // The adapter stores this list itself, so the isDefault flags set by taps change
                // the same response objects that setResult and updateProtocolUrl later read.
                stageAdapter.setStages(resource.showResponse.instalPreCalRespList);
                // Without an interest title, only the fixed notice is shown and the info icon is
                // hidden.
                if (null == resource.showResponse.extension || TextUtils.isEmpty(resource.showResponse.extension.get("interestTitle"))) {
                    agreementIcon.setVisibility(GONE);
                    agreementText.setText("实际还款金额请以账单为准");
                } else {
                    final String interestTitle = resource.showResponse.extension.get("interestTitle");
                    // Captured so the dialog reads the resource shown now, even if a later request
                    // replaces the field.
                    final GetPayListResponse.Resource shownResource = resource;
                    agreementIcon.setVisibility(VISIBLE);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("实际还款金额请以账单为准，");
                    spannableStringBuilder.append(interestTitle);
                    // The fixed prefix is 13 characters including its trailing comma, so 0 to 13
                    // is grey and the appended title, from 13 to 13 plus its length, is blue.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//以账单为准
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 13, 13 + interestTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    agreementText.setText(spannableStringBuilder);
                    agreementText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read at click time; an empty description opens no dialog.
                            String interestDesc = shownResource.showResponse.extension.get("interestDesc");
                            if (TextUtils.isEmpty(interestDesc)) {
                                return;
                            }
                            CommonDialog.newInstance().setTitleText(interestTitle).setBodyText(interestDesc).setBodyGravity(Gravity.LEFT).setCommonButtonTextColor(Color.parseColor("#2B7CDB")).setCommonButtonTextById(v.getContext(), R.string.lib_transaction_installment_description).setCommonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {/*Nothing*/}
                            }).showDialog(v.getContext());
                        }
                    });
                }
                // The result is reported before the agreement URL is rebuilt; both read the same
                // resource and plan list.
                setResult(false);
                updateProtocolUrl();

                UTEventInfo.Builder builder = UTEventInfo.newBuilder();
                builder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
                builder.setArg1("selectStages");
                WDUT.trackEvent(builder.build());
            }

            // On failure the first pay option is selected instead, both the spinner and the grid
            // are hidden, and a downgraded result is reported.
            @Override
            public void onFailureWithLifecycle(ThorException e) {
                ToastManager.appDefaultToast(getContext(), e.getDescription());
                payOptionViewModel.getPayOptionData().setValue(payOptions.get(0));
                hideLoading();
                setResult(true);
            }
        });

    }

    /**
     * Fills the agreement URL template and publishes it through the view model, returning early
     * without publishing when the resource has no URL. ${protocol} becomes the URL-encoded JSON of
     * the protocol params, and ${ext} the encoded JSON of itemPrice, loanAmount and the default
     * plan's instalment count (the last default plan if there are several). ${ffr} becomes a fixed
     * source tag.
     */
    private void updateProtocolUrl(){
        protocolUrl = resource.wdfProtocolUrl;
        if (protocolUrl == null) {
            return;
        }
        String protocol = FastJsonUtil.toJson(resource.wdfProtocolParam);
        Map<String, String> ext = new HashMap<>();
        ext.put("itemPrice", payAmount);
        ext.put("loanAmount", orderDTO.getTotalPayPrice());
        for (int i = 0; stageAdapter.getStages() != null && i < stageAdapter.getStages().size(); i++) {
            if (stageAdapter.getStages().get(i).isDefault) {
                ext.put("items", stageAdapter.getStages().get(i).numOfInstalments);
            }
        }
        String extString = FastJsonUtil.toJson(ext);
        try {
            protocolUrl = protocolUrl.replace("${protocol}", URLEncoder.encode(protocol, "UTF-8"));
            protocolUrl = protocolUrl.replace("${ext}", URLEncoder.encode(extString, "UTF-8"));
            protocolUrl = protocolUrl.replace("${ffr}", "android_order");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        payOptionViewModel.getHybridUrlData().setValue(protocolUrl);
    }


    private void resetResource() {
        resource = null;
        baseInfo = null;
    }

    /**
     * Hides both the spinner and the plan grid; used after a failed request.
     */
    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        detailRecycler.setVisibility(View.GONE);
    }

    /**
     * Ends loading by hiding the spinner and showing the plan grid.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.GONE);
        detailRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before the view is used, since it stores the option, order and type that every
     * later step reads. If the option arrives selected, it is published and plans are loaded at
     * once.
     */
    public void bind(PayOption payOption, ConfirmOrderRespProxyDTO orderDTO, int type) {
        selectedOption = payOption;
        this.orderDTO = orderDTO;
        payType = type;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked row ignores taps, so clicking here never unchecks it.
                if (checkBox.isChecked()) {
                    return;
                }
                checkBox.setChecked(true);
                if (payType == 2) {
                    Map<String, Object> props = new HashMap<>();
                    props.put("type", payOption.pay_type);
                    WDUT.trackClickEvent("pay_select", props);
                } else if (payType == 1){
                    Map<String, Object> props = new HashMap<>();
                    props.put("mode", payOption.name);
                    WDUT.trackClickEvent("OrderPayMode", props);
                }
                // Publishes this option through applySelection; plans are not requested on this
                // path.
                applySelection(checkBox.isChecked());
                scrollToSelf();
            }
        });
        titleText.setText(payOption.name);
        if (!TextUtils.isEmpty(payOption.resource_tips)) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(payOption.resource_tips);
        } else {
            tipText.setVisibility(View.GONE);
        }
        applySelection(payOption.selected == 1);
        if (selectedOption.selected == 1) {
            getInstallmentData();
        }
    }

    /**
     * Walks up the parents to the nearest RecyclerView, stopping at the root. If one is found,
     * after 200ms it scrolls by the loading area's layout height.
     */
    private void scrollToSelf() {
        View iterationView = this;
        while (iterationView.getParent() != null && iterationView.getParent() instanceof View && !(iterationView instanceof RecyclerView)) {
            iterationView = (View) iterationView.getParent();
        }
        if (iterationView != null && iterationView instanceof RecyclerView) {
            final View scrollView = iterationView;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollBy(0, loadingLayout.getLayoutParams().height);
                }
            }, 200);
        }
    }

    /**
     * Opens the plan area with the spinner in place of the grid; the icon turns once every 500ms
     * about its centre, at even speed, repeating indefinitely.
     */
    private void startLoadingAnimation() {
        expandLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        detailRecycler.setVisibility(View.GONE);
        Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(rotateAnimation);
    }

    // 传递给下单页的字段
    private void setResult(boolean isDowngrade) {
        // A downgrade or a missing resource yields only INVALID_INSTALLMENT true. Otherwise the
        // bundle carries the pay URL, the institution code, the default plan's instalment count as
        // INSTALLMENT_ID, and the channel params as CHANNEL when a pay URL exists; a default plan
        // with 6 instalments, for example, gives INSTALLMENT_ID "6".
        Bundle bundle = new Bundle();
        if (isDowngrade || resource == null) {
            bundle.putBoolean("INVALID_INSTALLMENT", true);
        } else {
            bundle.putString("WDF_PAY_URL", resource.wdfPayUrl);
            bundle.putBoolean("INVALID_INSTALLMENT", false);
            if (baseInfo != null) {
                bundle.putString("INSTALLMENT_INST_CODE", baseInfo.instCode);
            }
            // The default plan's finance coupon id is copied into the channel params, or removed
            // from them when the plan has none, so CHANNEL follows the chosen plan.
            for (int i = 0; stageAdapter.getStages() != null && i < stageAdapter.getStages().size(); i++) {
                if (stageAdapter.getStages().get(i).isDefault) {
                    if (!TextUtils.isEmpty(stageAdapter.getStages().get(i).financeCouponId)) {
                        resource.wdfChannelParam.put("financeCouponId", stageAdapter.getStages().get(i).financeCouponId);
                    } else if (resource.wdfChannelParam != null) {
                        resource.wdfChannelParam.remove("financeCouponId");
                    }
                    bundle.putString("INSTALLMENT_ID", String.valueOf(stageAdapter.getStages().get(i).numOfInstalments));
                }
            }
            if (!TextUtils.isEmpty(resource.wdfPayUrl)) {
                bundle.putSerializable("CHANNEL", resource.wdfChannelParam);
            }
        }
        // Delivered only to these two host activity types; any other host receives nothing.
        if (this.getContext() instanceof OrderConfirmActivity) {
            OrderConfirmActivity orderActivity = (OrderConfirmActivity) this.getContext();
            orderActivity.installmentChange(bundle);
        }
        if (this.getContext() instanceof SpeedSkuDialogActivity) {
            SpeedSkuDialogActivity skuActivity = (SpeedSkuDialogActivity) this.getContext();
            skuActivity.handleInstallmentArgs(bundle);
        }
    }

    /**
     * Item and seller id pair sent in the plan request.
     */
    public static class ItemWithShop implements Serializable {
        public String itemId;
        public String sellerId;
    }

    /**
     * One plan cell of the two-column grid; when tapped it works on the outer view's adapter and
     * selected option.
     */
    public class StageViewHolder extends RecyclerView.ViewHolder {

        public TextView contentText, labelText, feeText, reductionText;
        public LinearLayout contentLayout;
        public View itemView;
        public StageViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_ll);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
            labelText = (TextView) itemView.findViewById(R.id.label_tv);
            feeText = (TextView) itemView.findViewById(R.id.mon_handle_fee_tv);
            reductionText = (TextView) itemView.findViewById(R.id.total_reduction_amount_tv);
            this.itemView = itemView;
        }

        public void bind(final GetPayListResponse.InstalPreCalResp stage, int position) {
            if (stage == null) {
                return;
            }
            MarginLayoutParams layoutParams = (MarginLayoutParams) contentLayout.getLayoutParams();
            // In the two-column grid, even positions are the left column. A 5dp gap goes on the
            // right of even cells and on the left of odd ones, so position 3 gets a left margin.
            if (position%2 == 0) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin =
                        AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5.0f);
            } else {
                layoutParams.leftMargin =
                        AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5.0f);
                layoutParams.rightMargin = 0;
            }
            contentLayout.setLayoutParams(layoutParams);
            // The currency sign, from 0 to 1, is drawn at 10sp; the rest (monthly payment, " x ",
            // count and suffix) is drawn at 14sp.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("￥");
            stringBuilder.append(PriceUtil.formatPrice(stage.monPay)).append(" x ").append(String.valueOf(stage.numOfInstalments)).append("期");
            stringBuilder.setSpan(new AbsoluteSizeSpan(10 , true), 0 , 1 ,Spannable.SPAN_INCLUSIVE_EXCLUSIVE) ;
            stringBuilder.setSpan(new AbsoluteSizeSpan(14 , true) , 1 , stringBuilder.length() ,Spannable.SPAN_INCLUSIVE_EXCLUSIVE) ;

            contentText.setText(stringBuilder);
            updateSelectedState(stage);
            if (!TextUtils.isEmpty(stage.promotionLabel)) {
                labelText.setVisibility(VISIBLE);
                labelText.setText(stage.promotionLabel);
            } else {
                labelText.setVisibility(GONE);
            }
            // A null fee hides the line; a fee equal to zero shows the fee-free text, and any
            // other value shows the per-instalment fee.
            if (stage.monHandleFee != null) {
                if (stage.monHandleFee.doubleValue() == 0.0) {
                    feeText.setVisibility(VISIBLE);
                    feeText.setText("免息费");
                } else {
                    feeText.setVisibility(VISIBLE);
                    feeText.setText("含息费￥" + stage.monHandleFee + "/期");
                }
            } else {
                feeText.setVisibility(GONE);
            }
            // Savings are shown only when present and non-zero.
            if (stage.totalReductionAmount != null && stage.totalReductionAmount.doubleValue() != 0.0) {
                reductionText.setVisibility(VISIBLE);
                reductionText.setText("共省￥" + stage.totalReductionAmount);
            } else {
                reductionText.setVisibility(GONE);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares by reference, so the tapped plan object becomes default and every
                    // other plan is cleared.
                    for (int j = 0; stageAdapter.getStages() != null && j < stageAdapter.getStages().size(); j++) {
                        if (stage == stageAdapter.getStages().get(j)) {
                            // The tapped plan's count is also stored on the selected option as its
                            // installment id, which later plan requests send as the default.
                            stageAdapter.getStages().get(j).isDefault = true;
                            //更新order info
                            selectedOption.extend.installmentId = String.valueOf(stage.numOfInstalments);
                            Map<String, String> trackCommitDataMap = new HashMap();
                            trackCommitDataMap.put("numOfInstalments", stage.numOfInstalments);
                            trackCommitDataMap.put("price", String.valueOf(stage.monPay));
                            trackCommitDataMap.put("promotionPrice", stage.promotionMemo);
                            TransactionUtil.commitClickEvent("instalmentPopSelected", trackCommitDataMap);
                            Map<String, Object> utParams = new HashMap<>(1);
                            utParams.put("type", stage.numOfInstalments);
                            WDUT.commitClickEvent("selectStages", utParams);
                        } else {
                            stageAdapter.getStages().get(j).isDefault = false;
                        }
                    }
                    //生成保单链接和返回结果
                    updateProtocolUrl();
                    // Runs after the flags are set, since both this and the URL rebuild read the
                    // default plan.
                    setResult(false);
                    // Redraws every cell so the previous default loses its selected look.
                    stageAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * All four views take the plan's default flag so their selectors change together.
         */
        private void updateSelectedState(GetPayListResponse.InstalPreCalResp stage) {
            contentText.setSelected(stage.isDefault);
            contentLayout.setSelected(stage.isDefault);
            feeText.setSelected(stage.isDefault);
            reductionText.setSelected(stage.isDefault);
        }
    }

    /**
     * Holds the plans by reference and shares them with setResult and updateProtocolUrl through
     * getStages.
     */
    public class StageAdapter extends RecyclerView.Adapter {

        List<GetPayListResponse.InstalPreCalResp> stages;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            View view = mInflater.inflate(R.layout.lib_transaction_dialog_installment_item, parent, false);
            return new InstallmentView.StageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((StageViewHolder)holder).bind(stages.get(position), position);
        }

        /**
         * Zero until plans are set, so the grid stays empty before the first response.
         */
        @Override
        public int getItemCount() { return stages == null ? 0 : stages.size(); }

        /**
         * Replaces the list and redraws all cells.
         */
        public void setStages(List<GetPayListResponse.InstalPreCalResp> stages) {
            this.stages = stages;
            this.notifyDataSetChanged();
        }

        public List<GetPayListResponse.InstalPreCalResp> getStages() { return stages; }
    }
}
