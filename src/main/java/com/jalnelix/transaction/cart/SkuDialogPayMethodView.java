/*
 * Offers two mutually exclusive payment choices as toggle texts and broadcasts each change. The
 * price type is a string code: "1" for the first choice, "2" for the second and "0" for none. Taps
 * and bindData both go through setPriceType. It updates both texts' selected state and posts a
 * SkuDialogPayMethodChangeEvent, carrying the bound itemId, on WDMessager under the
 * sku_pay_method_change key.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.event.SkuDialogPayMethodChangeEvent;

public class SkuDialogPayMethodView extends ConstraintLayout {
    private TextView firstPayTxt, secondPayTxt;
    /**
     * Starts at "0", so neither choice is selected.
     */
    private String priceType = "0";
    private String itemId;

    public SkuDialogPayMethodView(Context context) {
        super(context);
        initView();
    }

    public SkuDialogPayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SkuDialogPayMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_sku_dialog_pay_method_layout, this, true);
        firstPayTxt = view.findViewById(R.id.pay_method_first_txt);
        secondPayTxt = view.findViewById(R.id.pay_method_second_txt);
        firstPayTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a selected choice sets "0" and clears it. Tapping an unselected one
                // selects it, which also deselects the other choice.
                setPriceType(!firstPayTxt.isSelected() ? "1" : "0");
            }
        });
        secondPayTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setPriceType(!secondPayTxt.isSelected() ? "2" : "0");
            }
        });
    }
    public void bindData(String itemId, String[] payNames, String priceType) {
        // Needs an item id and at least two names; otherwise the view hides and keeps its previous
        // state. Any names after the second are ignored.
        if (TextUtils.isEmpty(itemId) || null == payNames || payNames.length < 2) {
            setVisibility(GONE);
            return;
        }
        this.itemId = itemId;
        for (int i = 0; i < payNames.length; i++) {
            if (i == 0) {
                firstPayTxt.setText(payNames[i]);
            } else if (i == 1) {
                secondPayTxt.setText(payNames[i]);
            }
        }
        // Only a non-empty type other than "0" is applied. Binding with "0" posts no event and
        // leaves any earlier selection on screen.
        if (!TextUtils.isEmpty(priceType) && !TextUtils.equals(priceType, "0")) {
            setPriceType(priceType);
        }
        setVisibility(VISIBLE);

    }

    /**
     * Posts the event on every call, even when the type has not changed. itemId is the value
     * stored by the last successful bindData, so it is null before any such bind.
     */
    public void setPriceType(String priceType) {
        this.priceType = priceType;
        firstPayTxt.setSelected(priceType.equals("1"));
        secondPayTxt.setSelected(priceType.equals("2"));
        SkuDialogPayMethodChangeEvent event = new SkuDialogPayMethodChangeEvent();
        event.itemId = itemId;
        event.priceType = priceType;
        WDMessager.getInstance().post("sku_pay_method_change", event);
    }

    public String getPriceType() {
        return priceType;
    }

    /**
     * Only the enabled flag changes. A selected second choice stays selected and priceType is not
     * reset.
     */
    public void setSecondEnabled(boolean enabled) {
        secondPayTxt.setEnabled(enabled);
    }
}
