/*
 * Order-screen row that shows the chosen invoice, or a fixed text when none is chosen, and opens
 * InvoiceDialogActivity on tap. setData stores the info map, handles the not-supported case, saves
 * the map to InvoiceStore and renders it through setInvoiceInfo. setInvoiceInfo also carries a
 * WDSubscribe route annotation, and it ignores its message argument, rendering from the
 * invoiceInfo map this view holds.
 */
package com.jalnelix.transaction.order;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.InvoiceStore;
import com.jalnelix.transaction.util.TransactionUtil;

import java.util.Map;

public class WriteInvoiceItemView extends RelativeLayout {

    public TextView topText;
    public TextView bottomText;

    public Map<String,String> invoiceInfo;

    /**
     * The original text color and compound drawables are captured at init. The not-supported state
     * grays the text and drops the drawables, and these fields let the next setData undo that.
     */
    private ColorStateList topTextColors;
    private Drawable[] topTextDrawables;

    public WriteInvoiceItemView(Context context) {
        this(context, null);
    }

    public WriteInvoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            LayoutInflater.from(context).inflate(R.layout.lib_transaction_item_view_write_invoice, this, true);
            initViews();
        }finally {
            // Placed in finally so the registration runs even if inflation or initViews throws.
            TransactionUtil.registerWhileAttached(this, this);
        }

    }

    private void initViews() {
        //初始化控件
        topText= (TextView) findViewById(R.id.tv_selected_invoice_top);
        bottomText= (TextView) findViewById(R.id.tv_selected_invoice_bottom);
        topTextColors = topText.getTextColors();
        topTextDrawables = topText.getCompoundDrawables();

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InvoiceDialogActivity.start((Activity) view.getContext());
                WDUT.commitClickEvent("trade_receipt");
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData(Map<String,String> info) {
        //保存信息，msger回调时需要使用
        this.invoiceInfo = info;

        // not_support must be numeric when present, or Integer.valueOf throws
        // NumberFormatException. Only the value 1 disables the row; any other value falls through
        // to normal rendering.
        if (info.get("not_support") != null) {
            int right = Integer.valueOf(info.get("not_support"));
            if (right == 1) {
                topText.setText(info.get("not_support_tips"));
                topText.setCompoundDrawables(null, null, null, null);
                // Turning clickability off stops the tap that would open the invoice dialog.
                setClickable(false);
                topText.setTextColor(Color.parseColor("#999999"));
                bottomText.setVisibility(GONE);
                return;
            }
        }

        // Restores clickability, text color and drawables, undoing an earlier not-supported render
        // on this view.
        setClickable(true);
        topText.setTextColor(topTextColors);
        topText.setCompoundDrawables(topTextDrawables[0], topTextDrawables[1], topTextDrawables[2], topTextDrawables[3]);

        //使用信息回显
        InvoiceStore.getInstance().saveInvoiceInfo(info);
        // null is passed because setInvoiceInfo never reads its message.
        setInvoiceInfo(null);
    }

    @WDSubscribe(route = "setInvoiceInfo")
    public void setInvoiceInfo(WDMessage msg) {
        // Picks the layout from two fields, each counting only when present and non-empty. With
        // both, they fill the top and bottom lines. With one, it fills the top line alone,
        // preferring invoice_type_name. With neither, the fixed no-invoice text is shown.
        // invoiceInfo must already be set by setData, or hasInvoiceField throws
        // NullPointerException.
        if (hasInvoiceField("invoice_type_name") || hasInvoiceField("material_kind_name")) {
            if (hasInvoiceField("invoice_type_name") && hasInvoiceField("material_kind_name")) {
                bottomText.setVisibility(VISIBLE);
                topText.setText(invoiceInfo.get("invoice_type_name"));
                bottomText.setText(invoiceInfo.get("material_kind_name"));
            } else {
                bottomText.setVisibility(GONE);
                if (hasInvoiceField("invoice_type_name")) {
                    topText.setText(invoiceInfo.get("invoice_type_name"));
                } else {
                    topText.setText(invoiceInfo.get("material_kind_name"));
                }
            }
        } else {
            bottomText.setVisibility(GONE);
            topText.setText("不开发票");
        }
    }

    private boolean hasInvoiceField(String name) {
        return invoiceInfo.containsKey(name) && !TextUtils.isEmpty(invoiceInfo.get(name));
    }
}
