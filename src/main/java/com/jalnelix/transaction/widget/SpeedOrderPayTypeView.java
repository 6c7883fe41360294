/*
 * Builds the payment section of a quick-order page. setPayData reads the shop's order types to
 * decide whether the online or cash-on-delivery picker is shown and which label it carries. It
 * then adds one child view per pay option from the order confirmation, logs an exposure for each
 * and joins their names into payModes. The whole view hides when neither part is shown. While the
 * view is attached, a pre-draw listener sends a one-time pay mode exposure event once the view is
 * on screen. orderType is passed to the picker dialog and can be replaced through setOrderType.
 */
package com.jalnelix.transaction.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.dialog.PayMethodDialogActivity;
import com.jalnelix.transaction.order.installment.InstallmentView;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.OrderType;
import com.jalnelix.transaction.vap.buy.model.PayOption;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.jalnelix.transaction.util.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeedOrderPayTypeView extends FrameLayout {

    private LinearLayout payOptionsLayout; // 所有的支付方式的layout
    private LinearLayout payMethodLayout;
    private TextView payMethodText;
    private InstallmentView installmentView; // 分期view

    /**
     * Names of the bound pay options joined by "_", such as "A_B". It is rebuilt on each
     * setPayData call and read by the exposure listener.
     */
    private StringBuilder payModes;
    /**
     * Stays -1 until a default order type is found or setOrderType is called.
     */
    private int orderType = -1; //1为货到付款

    private boolean exposed = false; // 支付模式曝光 最多执行一次
    /**
     * Runs before every draw and always returns true, so drawing is never cancelled.
     */
    private ViewTreeObserver.OnPreDrawListener exposureListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (exposed) {
                return true;
            }
            Rect rect = new Rect();
            // getLocalVisibleRect returns false when no part of the view is visible, so the event
            // waits until the view has scrolled onto the screen.
            boolean isVisible = getLocalVisibleRect(rect);
            if (isVisible) {
                //UT埋点
                if (payOptionsLayout.getVisibility() == View.VISIBLE) {
                    // The event is sent only while the option list is visible. exposed is set only
                    // after sending, so a hidden list lets later draws try again.
                    UTEventInfo.Builder builder = UTEventInfo.newBuilder();
                    builder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
                    builder.setArg1("OrderPayMode");
                    Map<String, String> params = new HashMap<>();
                    params.put("mode", payModes.toString());
                    builder.setArgs(params);
                    WDUT.trackEvent(builder.build());
                    exposed = true;
                }
            }

            return true;
        }
    };

    public SpeedOrderPayTypeView(Context context) {
        this(context, null);
    }

    public SpeedOrderPayTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_speed_order_pay_type_view, this);

        payOptionsLayout = (LinearLayout) findViewById(R.id.ll_pay_type);
        payMethodLayout = (LinearLayout) findViewById(R.id.ll_pay_method_type);
        payMethodText = (TextView) findViewById(R.id.tv_pay_method_type);
        VIcon arrowIcon = (VIcon) findViewById(R.id.address_arrow_vIcon);
        arrowIcon.setIconData("&#xe739;");
    }

    /**
     * @param confirmOrder 订单确认结果
     * @param shopInfo     当前 shopInfo
     */
    public void setPayData(final ConfirmOrderRespProxyDTO confirmOrder, final ShopInfo shopInfo) {

        HashMap<String, String> ut = new HashMap<>();

        // Clears any option views from an earlier call; the list is cleared again below when
        // options exist.
        payOptionsLayout.removeAllViews();

        boolean isCashOnDelivery = false;

        //增加在线支付和货到付款模式的显示
        List<OrderType> orderTypeList = shopInfo.getShopBase().getOrderTypeList();
        if (orderTypeList != null && orderTypeList.size() > 0) {
            // isCashOnDelivery becomes true if any entry has type 1. There is no break, so if
            // several entries are flagged as default, the last one sets orderType and the label.
            for (OrderType orderTypeModel : orderTypeList) {
                if (orderTypeModel.getOrderType() == 1) {
                    isCashOnDelivery = true;
                }
                if (orderTypeModel.getIsDefault() == 1) {
                    orderType = orderTypeModel.getOrderType();
                    if (orderTypeModel.getOrderType() == 1) {
                        payMethodText.setText("货到付款");
                    } else {
                        payMethodText.setText("在线支付");
                    }
                }
            }
        }
        // The online or cash-on-delivery picker appears only when type 1 is offered.
        if (isCashOnDelivery) {
            payMethodLayout.setVisibility(VISIBLE);
            payMethodLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(getContext(), PayMethodDialogActivity.class);
                    Bundle bundle = new Bundle();
                    // The dialog receives the order and the current orderType. Request code 111
                    // identifies the result to the hosting Activity, and the cast requires the
                    // clicked view's context to be an Activity.
                    bundle.putSerializable("order_data", confirmOrder);
                    bundle.putInt("order_type", orderType);
                    intent.putExtras(bundle);
                    ((Activity) v.getContext()).startActivityForResult(intent, 111);
                }
            });
        } else {
            payMethodLayout.setVisibility(GONE);
        }


        List<PayOption> pay_options = confirmOrder.pay_options;
        payModes = new StringBuilder();
        if (pay_options != null && pay_options.size() > 0) {
            payOptionsLayout.setVisibility(View.VISIBLE);
            payOptionsLayout.removeAllViews();
            int size = pay_options.size();
            for (int position = 0; position < size; position++) {
                final PayOption payOption = pay_options.get(position);
                // Pay type 2 gets an installment view; the installmentView field keeps only the
                // last one created.
                if (payOption.pay_type == 2) {
                    installmentView = new InstallmentView(getContext());
                    installmentView.bind(payOption, confirmOrder, 1);
                    payOptionsLayout.addView(installmentView);
                } else {
                    PayTypeView payTypeView = new PayTypeView(getContext());
                    payTypeView.bind(payOption, 1);
                    payOptionsLayout.addView(payTypeView);
                }

                //UT埋点
                ut.clear();
                // The map is reused, and the clear above stops one option's "word" from being
                // logged with the next option.
                ut.put("type", String.valueOf(payOption.pay_type));
                if (!TextUtils.isEmpty(payOption.resource_tips)) {
                    ut.put("word", payOption.resource_tips);
                }
                WDUT.trackExposure(ut, WDUT.getCurrentPage(), "pay_select");

                // TextUtils.isEmpty checks the builder's length, so only the first name is added
                // without a "_" separator.
                if (TextUtils.isEmpty(payModes)) {
                    payModes.append(payOption.name);
                } else {
                    payModes.append("_").append(payOption.name);
                }


            }
        } else {
            payOptionsLayout.setVisibility(GONE);
        }
        // The whole component hides only when both the option list and the picker row are gone.
        if (payOptionsLayout.getVisibility() == View.GONE && payMethodLayout.getVisibility() == View.GONE) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The listener is added on attach and removed on detach, so it is registered only while
        // the view is in a window.
        getViewTreeObserver().addOnPreDrawListener(exposureListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        getViewTreeObserver().removeOnPreDrawListener(exposureListener);
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Replaces the value that the next picker tap sends to the dialog.
     */
    public void setOrderType(final int orderType) {
        this.orderType = orderType;
    }

    /**
     * Passing false lets the exposure event be sent again on the next visible draw.
     */
    public void setExposed(final boolean isExposed) {
        exposed = isExposed;
    }
}
