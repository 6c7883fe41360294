/*
 * Shows a payment-method dialog with an online row and a pay-on-delivery row, and returns the
 * chosen order type to the caller. onCreate binds the views, reads the order data and the current
 * order_type from the launch extras, then setupOptions checks the matching box. The dialog closes
 * at once when the first shop's order type list is empty or has no type 1, the type that drives
 * the pay-on-delivery row. A tap on the unselected row goes through commitPayType, which switches
 * the orderType field and logs a click event; the result intent then carries the new value.
 */
package com.jalnelix.transaction.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.OrderType;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayMethodDialogActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Replaced in loadOrderData by the first shop's list; the empty list only matters before that.
     */
    private List<OrderType> orderTypes = new ArrayList<>();
    /**
     * 1 marks pay on delivery; 0 (also what getInt gives for a missing key) means no prior choice,
     * so isDefault decides.
     */
    private int orderType;
    private RelativeLayout payOnlineLayout;
    private AppCompatCheckBox onlineCheckBox;

    private RelativeLayout payOnDeliveryLayout;
    private AppCompatCheckBox deliveryCheckBox;
    private TextView deliveryText;

    private ImageView closeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_dialog_pay_method_layout);
        bindViews();
        loadOrderData(getIntent().getExtras());
        setupOptions(orderTypes, orderType);
    }

    private void loadOrderData(Bundle extras) {
        // Assumes the extras exist and hold order_data with at least one shop entry; otherwise
        // these calls throw.
        ConfirmOrderRespProxyDTO confirmOrderRespProxyDTO = (ConfirmOrderRespProxyDTO) extras.getSerializable("order_data");
        orderTypes = confirmOrderRespProxyDTO.getShopProxyDTOs().get(0).getShopBase().getOrderTypeList();
        orderType = extras.getInt("order_type");
    }

    private void bindViews() {
        payOnlineLayout = (RelativeLayout) findViewById(R.id.pay_online);
        onlineCheckBox = (AppCompatCheckBox) findViewById(R.id.online_select);

        payOnDeliveryLayout = (RelativeLayout) findViewById(R.id.pay_on_delivery);
        deliveryCheckBox = (AppCompatCheckBox) findViewById(R.id.delivery_select);
        deliveryText = (TextView) findViewById(R.id.delivery_txt);

        closeBtn = (ImageView) findViewById(R.id.close_btn);

        payOnlineLayout.setOnClickListener(this);
        payOnDeliveryLayout.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // Tapping outside the dialog content closes it
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayMethodDialogActivity.this.finish();
            }
        });
        // Swallow taps on the dialog body so they don't close it
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * The parameter orderType shadows the field, so the field only changes where this.orderType is
     * written.
     */
    public void setupOptions(List<OrderType> orderTypes, int orderType) {
        boolean supportCod = false;
        if (orderTypes == null || orderTypes.size() <= 0) {
            finish();
            return;
        }

        // Every entry other than type 1 sets the online box, so with several such entries the last
        // one's state is what stays.
        for (OrderType type : orderTypes) {
            if (type.getOrderType().intValue() == 1) {
                supportCod = true;
                if (orderType == 0) {
                    if (type.getIsDefault().intValue() == 1) {
                        setCheckState(deliveryCheckBox, true);
                        // Only a default pay-on-delivery entry updates the field; a default online
                        // entry leaves it at 0, which onClick treats as not pay-on-delivery.
                        this.orderType = 1;
                    } else {
                        setCheckState(deliveryCheckBox, false);
                    }
                } else if (type.getOrderType().intValue() == orderType) {
                    setCheckState(deliveryCheckBox, true);
                } else {
                    setCheckState(deliveryCheckBox, false);
                }
                // When a service fee is given, it is appended in parentheses to the
                // pay-on-delivery label.
                if (!TextUtils.isEmpty(type.getServicePay())) {
                    deliveryText.setText(getResources().getString(R.string.lib_transaction_pay_on_delivery) + "(加收服务费￥" + type.getServicePay() + ")");
                }
            } else {
                if (orderType == 0) {
                    if (type.getIsDefault().intValue() == 1) {
                        setCheckState(onlineCheckBox, true);
                    } else {
                        setCheckState(onlineCheckBox, false);
                    }
                } else if (type.getOrderType().intValue() == orderType) {
                    setCheckState(onlineCheckBox, true);
                } else {
                    setCheckState(onlineCheckBox, false);
                }
            }
        }

        // A list without type 1 leaves nothing to choose between, so the dialog closes without
        // setting a result.
        if (!supportCod) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_online) {
            // The online row acts only while pay on delivery is current, so tapping the
            // already-selected row does nothing and the dialog stays open.
            if (orderType == 1) {
                commitPayType();
                // Reusing the launch intent returns its original extras too, with order_type
                // overwritten.
                Intent intent = getIntent();
                intent.putExtra("order_type", orderType);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (id == R.id.pay_on_delivery) {
            // Mirror of the online case: acts only while the current type is anything other than
            // 1, including the unset 0.
            if (orderType != 1) {
                commitPayType();
                Intent intent = getIntent();
                intent.putExtra("order_type", orderType);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (id == R.id.close_btn) {
            finish();
        }
    }

    private void commitPayType() {
        // With fewer than two types nothing switches and no event is sent, yet onClick still
        // returns the unchanged orderType.
        if (orderTypes.size() < 2) {
            return;
        }
        if (orderType == 1) {
            // Picks the first entry that is not type 1; e.g. list [1, 2] with orderType 1 yields
            // orderType 2.
            for (OrderType type : orderTypes) {
                if (type.getOrderType().intValue() == 1) {
                    continue;
                } else {
                    orderType = type.getOrderType();
                    setCheckState(onlineCheckBox, true);
                    setCheckState(deliveryCheckBox, false);
                    break;
                }
            }
        } else {
            // Switches to 1 only if the list really has a type 1 entry; otherwise orderType is
            // returned unchanged.
            boolean hasCOD = false;
            for (OrderType type : orderTypes) {
                if (type.getOrderType().intValue() == 1) {
                    hasCOD = true;
                }
            }
            if (hasCOD) {
                orderType = 1;
                setCheckState(deliveryCheckBox, true);
                setCheckState(onlineCheckBox, false);
            }
        }
        // The event is sent with the new type, after the switch above.
        Map<String, String> params = new HashMap<>();
        params.put("paytype_id", orderType + "");
        TransactionUtil.commitClickEvent("trade_paytype", params);
    }

    /**
     * The checked box is disabled so the selected option cannot be unticked directly; only a row
     * tap changes it.
     */
    private void setCheckState(AppCompatCheckBox checkBox, boolean state) {
        checkBox.setChecked(state);
        checkBox.setEnabled(!state);
    }

    @Override
    public void finish() {
        // Every close path, including the outside tap, the close button and the early finishes in
        // setupOptions, reaches this ActivityStore call.
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // Each start path notifies ActivityStore; here after super returns.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Called before super, so it runs whether or not an activity is actually started.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
