/*
 * Shows a receiving phone number field when the confirmed order asks for one (eCode_flag equal to
 * 1). It keeps the order's buyer.eCode_receive_phone in step with what is typed. The view acts as
 * its own TextWatcher, and setPhoneData stores the order so that afterTextChanged can write into
 * it. Tapping the country code opens a country picker for a result with request code 107.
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
import com.jalnelix.transaction.address.CountrySelActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;

public class SpeedOrderPhoneNumView extends FrameLayout implements TextWatcher {

    private LinearLayout phoneContent;
    private ContentBoldEditTextView phoneEdit;
    private TextView countryCodeText;

    private ConfirmOrderRespProxyDTO confirmOrder;

    public SpeedOrderPhoneNumView(Context context) {
        this(context, null);
    }

    public SpeedOrderPhoneNumView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_speed_order_phone_number_view, this);

        phoneContent = (LinearLayout) findViewById(R.id.receive_phone_number_content);
        phoneEdit = (ContentBoldEditTextView) findViewById(R.id.receive_phone_number_edt);
        countryCodeText = (TextView) findViewById(R.id.country_code_tv);
    }

    public void setPhoneData(ConfirmOrderRespProxyDTO confirmOrder) {
        this.confirmOrder = confirmOrder;

        // When eCode_info is missing or its flag is anything other than 1, the whole view is
        // hidden and the rest is skipped.
        if (this.confirmOrder.eCode_info == null || this.confirmOrder.eCode_info.eCode_flag != 1) {
            this.setVisibility(View.GONE);
            return;
        }

        this.setVisibility(VISIBLE);

        if (this.confirmOrder.buyer != null) {
            // Prefills only while the field is still empty, so a repeated call does not overwrite
            // a number the user has typed.
            if (!TextUtils.isEmpty(this.confirmOrder.buyer.register_phone) && TextUtils.isEmpty(phoneEdit.getText().toString())) {
                if (TextUtils.isEmpty(this.confirmOrder.buyer.country_code)) {
                    // A missing country code defaults to "86" in the buyer model, and
                    // eCode_country copies whichever code is set.
                    this.confirmOrder.buyer.country_code = "86";
                }
                this.confirmOrder.buyer.eCode_country = this.confirmOrder.buyer.country_code;

                countryCodeText.setText("+" + this.confirmOrder.buyer.country_code);
                phoneEdit.setText(this.confirmOrder.buyer.register_phone);
            }
            // Removing before adding keeps a single registration of this watcher across repeated
            // calls.
            phoneEdit.removeTextChangedListener(this);
            phoneEdit.addTextChangedListener(this);
            // Copies the current text now, because the prefill above ran before the watcher was
            // attached and later edits are the only thing the watcher sees.
            this.confirmOrder.buyer.eCode_receive_phone = phoneEdit.getText().toString();
        }

        countryCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(v.getContext(), CountrySelActivity.class);
                // If the returned context is not an Activity, the cast throws, the exception is
                // swallowed and the tap does nothing.
                try {
                    Activity activity = (Activity) TransactionUtil.getContextFromView(v);
                    activity.startActivityForResult(intent, 107);
                } catch (Exception e) {
                    //NO OP
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Does nothing before setPhoneData has stored an order, or when the order has no buyer.
        if (confirmOrder != null && confirmOrder.buyer != null) {
            confirmOrder.buyer.eCode_receive_phone = s.toString();
        }
    }
}
