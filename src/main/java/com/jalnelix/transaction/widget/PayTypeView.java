/*
 * Shows one payment option as a row with a title, an optional tip and a checkbox that only mirrors
 * the option's state. bind fills the row from a PayOption and installs a row click handler that
 * records an analytics event and selects the option. Selecting writes option.selected and
 * publishes the option to the pay-option data in ConfirmOrderViewModel. bind must run before the
 * row is clicked, because setSelectedState reads option.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.PayOption;
import transaction.viewmodel.ConfirmOrderViewModel;

import java.util.HashMap;

public class PayTypeView extends LinearLayout {

    public TextView titleView;
    public TextView tipView;
    public AppCompatCheckBox checkBox;
    public PayOption option;
    public ConfirmOrderViewModel optionStore;
    /**
     * bind overwrites this: mode 2 tracks "pay_select" with the pay type, mode 1 tracks
     * "OrderPayMode" with the name, and any other value tracks nothing.
     */
    private int payMode = 2;

    public PayTypeView(Context context) {
        super(context);
        initView();
    }

    public PayTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PayTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_view_pay_type, this, true);
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        checkBox = findViewById(R.id.check_select);
        // The checkbox cannot be toggled by itself; selection goes through the row's click
        // handler, which keeps the box and option.selected in step.
        checkBox.setClickable(false);
        // Posted so that it runs after layout, when getHitRect returns the checkbox's real bounds
        // instead of an empty rectangle.
        post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                checkBox.getHitRect(rect);
                // The hit area grows by 20 dp on each side; at density 3.0 that is 60 px, so a 72
                // px box gets a 192 px square of touch area.
                int expand = AppUtil.DensityUtil.dip2px(PayTypeView.this.getContext(), 20);
                rect.top -= expand;
                rect.bottom +=expand;
                rect.left -= expand;
                rect.right += expand;
                setTouchDelegate(new TouchDelegate(rect, checkBox));
            }
        });
        // The store is looked up once here, and setSelectedState publishes the chosen option to
        // it.
        optionStore = ConfirmOrderViewModel.fromContext(this.getContext());
    }

    /**
     * Deselecting changes only this row. Selecting publishes only when the stored option is a
     * different object, so the same option is not set again.
     */
    private void setSelectedState(boolean selected) {
        checkBox.setChecked(selected);
        option.selected = selected ? 1 : 0;
        if (selected && optionStore.getPayOptionData().getValue() != option) {
            optionStore.getPayOptionData().setValue(option);
        }
    }

    public void bind(final PayOption option, int mode) {
        payMode = mode;
        this.option = option;
        titleView.setText(option.name);
        if (!TextUtils.isEmpty(option.resource_tips)) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(option.resource_tips);
        } else {
            tipView.setVisibility(GONE);
        }
        // If the bound option is already selected, binding itself publishes it to the store.
        setSelectedState(this.option.selected == 1);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unselected option tracks and selects. Tapping a selected one just
                // re-checks the box, so a tap can never unselect it.
                if (option.selected != 1) {
                    if (payMode == 2) {
                        HashMap<String, Object> values = new HashMap<>();
                        values.put("type", option.pay_type);
                        WDUT.trackClickEvent("pay_select", values);
                    } else if (payMode==1) {
                        HashMap<String, Object> values=new HashMap<>();
                        values.put("mode",option.name);
                        WDUT.trackClickEvent("OrderPayMode",values);
                    }
                    setSelectedState(true);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
    }
}
