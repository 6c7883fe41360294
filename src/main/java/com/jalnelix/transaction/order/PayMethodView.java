/*
 * Lets the buyer choose between online payment and payment on delivery, the latter identified by
 * order type 1. bindOrderTypes stores the listener, the saved selection and a points tip, then
 * sets both check boxes from the saved selection or the server defaults. The view is shown only
 * when isShowCod is 1 and a type-1 entry exists. Row clicks call switchPayType, which flips
 * selectedOrderType, updates the boxes, notifies the listener and logs a click event. Moving to
 * delivery first asks for confirmation when a points tip is set.
 */
package com.jalnelix.transaction.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.CommonDialog;
import com.jalnelix.transaction.vap.buy.model.OrderType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayMethodView extends RelativeLayout implements View.OnClickListener {

    /**
     * Starts empty, so switchPayType returns early if it is called before a non-empty list is
     * bound.
     */
    private List<OrderType> orderTypes = new ArrayList<OrderType>();
    private RelativeLayout payOnlineLayout;
    private AppCompatCheckBox onlineSelectBox;
    private RelativeLayout payOnDeliveryLayout;
    private AppCompatCheckBox deliverySelectBox;
    private PayMethodListener payMethodListener;
    /**
     * Non-empty text makes a switch to delivery wait for a confirmation dialog.
     */
    private String pointsTip;
    private TextView deliveryTxt;
    /**当前选中的合单支付方式*/
    private int selectedOrderType;

    /**
     * switchPayType calls this directly, so bindOrderTypes must have supplied a listener before
     * the rows are clicked.
     */
    public interface PayMethodListener {
        void onPayTypeChanged(int newOrderType);
    }

    public PayMethodView(Context context) {
        this(context, null);
    }

    public PayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_view_pay_method, this, true);
        initViews();
    }

    private void initViews() {
        payOnlineLayout = (RelativeLayout) findViewById(R.id.pay_online);
        onlineSelectBox = (AppCompatCheckBox) findViewById(R.id.online_select);
        payOnDeliveryLayout = (RelativeLayout) findViewById(R.id.pay_on_delivery);
        deliverySelectBox = (AppCompatCheckBox) findViewById(R.id.delivery_select);
        deliveryTxt = (TextView) findViewById(R.id.delivery_txt);
        payOnlineLayout.setOnClickListener(this);
        payOnDeliveryLayout.setOnClickListener(this);
    }

    /**
     * Listener, default type and tip are stored before the empty check, so even an empty list
     * overwrites earlier values. A defaultType of 0 means nothing is saved, and the isDefault
     * flags then pick the boxes. Otherwise a box is checked only when its type equals defaultType,
     * e.g. defaultType 2 with types [1, 2] checks online and leaves delivery unchecked.
     */
    public void bindOrderTypes(List<OrderType> orderTypes, PayMethodListener listener, int defaultType, int isShowCod, String tips) {
        payMethodListener = listener;
        selectedOrderType = defaultType;
        pointsTip = tips;
        if (orderTypes == null || orderTypes.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        this.orderTypes = orderTypes;

        boolean isCOD = false;
        if (isShowCod == 1) {
            for (OrderType orderType : orderTypes) {
                if (orderType.getOrderType().intValue() == 1) {//货到付款
                    isCOD = true;
                    if (selectedOrderType != 0) {//有保存的值
                        if (orderType.getOrderType().intValue() == selectedOrderType) {
                            setCheckBoxState(deliverySelectBox, true);
                        } else {
                            setCheckBoxState(deliverySelectBox, false);
                        }
                    } else {//没有保存的状态
                        if (orderType.getIsDefault() == 1) {
                            // Only the delivery default updates selectedOrderType. An online
                            // default checks its box but leaves selectedOrderType at 0.
                            selectedOrderType = 1;
                            setCheckBoxState(deliverySelectBox, true);
                        } else {
                            setCheckBoxState(deliverySelectBox, false);
                        }
                    }
                    if (!TextUtils.isEmpty(orderType.getServicePay())) {
                        deliveryTxt.setText(getResources().getString(R.string.lib_transaction_pay_on_delivery) + "(加收服务费￥" + orderType.getServicePay() + ")");
                    }
                } else {//在线支付
                    // Every non-1 type drives the same online box, so with several online types
                    // the last one in the list decides its state.
                    if (selectedOrderType != 0) {//有保存的值
                        if (orderType.getOrderType().intValue() == selectedOrderType) {
                            setCheckBoxState(onlineSelectBox, true);
                        } else {
                            setCheckBoxState(onlineSelectBox, false);
                        }
                    } else {//没有保存的状态
                        if (orderType.getIsDefault() == 1) {
                            setCheckBoxState(onlineSelectBox, true);
                        } else {
                            setCheckBoxState(onlineSelectBox, false);
                        }
                    }
                }
            }
            if (isCOD) {//支持货到付款
                setVisibility(View.VISIBLE);
            } else {//不支持货到付款
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.pay_online) {
            if (selectedOrderType == 1) {
                switchPayType();
            }

        } else if (i == R.id.pay_on_delivery) {
            if (selectedOrderType != 1) {
                if (!TextUtils.isEmpty(pointsTip)) {
                    // The switch to delivery waits for the confirm button; cancelling leaves the
                    // selection unchanged.
                    CommonDialog.newInstance().setBodyText("货到付款暂不支持积分抵扣，是否切换？")
                            .setCommonButtonText("确认")
                            .setLeftButtonText("取消")
                            .setCommonListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switchPayType();
                                }
                            })
                            .showDialog(getContext());
                } else {
                    switchPayType();
                }
            }
        }
    }

    /**
     * Needs at least two types to switch between. From delivery it picks the first non-1 type.
     * From online it moves to 1 only if a type-1 entry exists. The click event with the resulting
     * type is logged even when no switch happened, e.g. when no type-1 entry exists.
     */
    private void switchPayType() {
        if (orderTypes.size() < 2) return;
        if (selectedOrderType == 1) {//货到付款、在线支付
            for (OrderType orderType : orderTypes) {
                if (orderType.getOrderType().intValue() == 1) continue;
                selectedOrderType = orderType.getOrderType();
                setCheckBoxState(onlineSelectBox, true);
                setCheckBoxState(deliverySelectBox, false);
                payMethodListener.onPayTypeChanged(selectedOrderType);
                break;
            }
        } else {//在线支付、货到付款
            boolean includeCOD = false;
            for (OrderType orderType : orderTypes) {
                if (orderType.getOrderType().intValue() == 1) {
                    includeCOD = true;
                    break;
                }
            }
            if (includeCOD) {
                selectedOrderType = 1;
                setCheckBoxState(deliverySelectBox, true);
                setCheckBoxState(onlineSelectBox, false);
                payMethodListener.onPayTypeChanged(selectedOrderType);
            }
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("paytype_id", selectedOrderType + "");
        TransactionUtil.commitClickEvent("trade_paytype", param);
    }

    /**
     * Disables a box while it is checked, so the selected option cannot be unchecked by tapping
     * the box itself.
     */
    private void setCheckBoxState(AppCompatCheckBox checkBox, boolean isChecked) {
        checkBox.setChecked(isChecked);
        checkBox.setEnabled(!isChecked);
    }

}
