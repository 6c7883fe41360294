/*
 * Shows one shop's delivery section on a quick-order page: the freight price, an optional
 * freight-insurance row, an invoice row, an agreement area and a buyer message field. setShopData
 * fills all of these from a ShopInfo and an optional invoice map, and it may be called again for
 * new data. Before each new watcher is added, the previous one is removed, so a single listener
 * keeps the typed message in leaveMsg. getLeaveMsg returns that latest text, or an empty string
 * before any typing.
 */
package com.jalnelix.transaction.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.dialog.ExpressInsuranceDialogActivity;
import com.jalnelix.transaction.order.WriteInvoiceItemView;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.Express;
import com.jalnelix.transaction.vap.buy.model.OrderType;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeedOrderFreightView extends FrameLayout {

    private TextView freightPriceText;
    private LinearLayout insuranceContent;
    private TextView insuranceTitleText;
    private TextView insuranceDescText;
    public WriteInvoiceItemView invoiceView;
    public LinearLayout agreementLayout;
    private ContentBoldEditTextView leaveMsgEdit;
    /**
     * Starts empty, so getLeaveMsg returns "" rather than null before the user types.
     */
    private String leaveMsg = "";
    /**
     * Kept so that a repeated setShopData call can detach the old watcher before attaching a new
     * one.
     */
    private TextWatcher leaveMsgWatcher;

    public SpeedOrderFreightView(Context context) {
        this(context, null);
    }

    public SpeedOrderFreightView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_speed_order_freight_view, this);

        freightPriceText = (TextView) findViewById(R.id.delivery_price);
        insuranceContent = (LinearLayout) findViewById(R.id.freight_insuranc_content);
        insuranceTitleText = (TextView) findViewById(R.id.freight_insuranc_title_tv);
        insuranceDescText = (TextView) findViewById(R.id.freight_insuranc_desc_tv);
        invoiceView = (WriteInvoiceItemView) findViewById(R.id.write_invoice);
        agreementLayout = (LinearLayout) findViewById(R.id.agreement_layout);
        leaveMsgEdit = (ContentBoldEditTextView) findViewById(R.id.msg_leave);
    }

    public void setShopData(final ShopInfo shopInfo, Map<String, String> invoiceData) {
        List<Express> expressList = shopInfo.getExpressList();
        if (expressList != null && expressList.size() > 0) {
            // Only the first express entry is shown; any later entries are ignored.
            Express express = expressList.get(0);
            // The fee string must equal "0.00" exactly for the express name to show instead of a
            // price. For example, "12.00" shows the yuan label followed by "12.00", while "0" or
            // "0.0" would also be shown as prices.
            if (express.getExpressFee().equals("0.00")) {
                freightPriceText.setText(express.getExpressName());
            } else {
                freightPriceText.setText(getContext().getResources()
                        .getString(R.string.lib_transaction_yuan) + express.getExpressFee());
            }
        }

        if (shopInfo.expressInsurance != null) {
            insuranceContent.setVisibility(View.VISIBLE);
            insuranceTitleText.setText(shopInfo.expressInsurance.title);
            insuranceDescText.setText(shopInfo.expressInsurance.desc);
            // The row only gets a click listener when an insurance url is present.
            if (!TextUtils.isEmpty(shopInfo.expressInsurance.url)) {
                insuranceContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog activity is started only when this view's context is an
                        // Activity; with any other context the tap does nothing.
                        if (SpeedOrderFreightView.this.getContext() instanceof Activity) {
                            Intent intent = new Intent(v.getContext(), ExpressInsuranceDialogActivity.class);
                            intent.putExtra("url", shopInfo.expressInsurance.url);
                            SpeedOrderFreightView.this.getContext().startActivity(intent);
                        }
                    }
                });
            }
        } else {
            insuranceContent.setVisibility(View.GONE);

        }

        if (invoiceData != null) {
            invoiceView.setVisibility(View.VISIBLE);
            invoiceView.setData(invoiceData);
        } else {
            invoiceView.setVisibility(View.GONE);
        }

        // Removing the previous watcher first keeps one message watcher on the field, however many
        // times setShopData runs.
        if (leaveMsgWatcher != null) {
            leaveMsgEdit.removeTextChangedListener(leaveMsgWatcher);
        }
        leaveMsgWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the whole field text after every edit, so getLeaveMsg always returns the
                // current message.
                leaveMsg = s.toString();
            }
        };
        leaveMsgEdit.addTextChangedListener(leaveMsgWatcher);

        leaveMsgEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> eventParams = new HashMap<>();
                // Assumes getShopBase is non-null; the same object is read again below for the
                // order types.
                eventParams.put("shop_id", shopInfo.getShopBase().getShopId());
                TransactionUtil.commitClickEvent("trade_message", eventParams);
            }
        });

        List<OrderType> orderTypeList = shopInfo.getShopBase().getOrderTypeList();
        int orderType = 0;
        if (orderTypeList != null && orderTypeList.size() > 0) {
            for (OrderType type : orderTypeList) {
                // The first entry flagged as default wins. If no entry is flagged, orderType stays
                // 0 and the agreement area is hidden.
                if (type.getIsDefault() == 1) {
                    orderType = type.getOrderType();
                    break;
                }
            }
        }


        //协议区域的显示
        if(orderType == 3 || orderType == 4){
            // Only order types 3 and 4 show the agreement area. For example, a default type of 3
            // makes it visible, while a default type of 1 hides it.
            agreementLayout.setVisibility(View.VISIBLE);
        }else {
            agreementLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the text from the last edit, which may include leading or trailing spaces because it
     * is not trimmed.
     */
    public String getLeaveMsg() {
        return leaveMsg;
    }
}
