/*
 * Holds the buyer's ID card number field on a quick-order page. setIdData prefills the field from
 * ShopInfo after stripping line breaks, and registers a watcher that keeps idCode as the trimmed,
 * line-break-free field text. getIdCode returns that value, and tapping the field clears it.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;

public class SpeedOrderIdCardView extends FrameLayout {

    private ContentBoldEditTextView idCodeEdit;
    /**
     * Null until setIdData finds a non-empty code or the user edits the field.
     */
    private String idCode;

    public SpeedOrderIdCardView(Context context) {
        this(context, null);
    }

    public SpeedOrderIdCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_speed_order_id_card_view, this);

        idCodeEdit = (ContentBoldEditTextView) findViewById(R.id.id_code_edit);
    }

    public void setIdData(ShopInfo shopInfo) {
        if (!TextUtils.isEmpty(shopInfo.getIdCardCode())) {
            // Writes the cleaned code back into shopInfo, so the model also loses its line breaks.
            // Because "\r\n" is listed before "\r" in the pattern, a CRLF pair is removed as one
            // match.
            shopInfo.setIdCardCode(shopInfo.getIdCardCode().replaceAll("(\r\n|\r|\n|\n\r)", ""));
            idCode = shopInfo.getIdCardCode().trim();
            idCodeEdit.setText(idCode);
        }

        //清空 idCodeEdit
        idCodeEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap empties the field, and the watcher then sets idCode to "".
                idCodeEdit.setText("");
            }
        });

        //去掉首尾空格及所有回车换行
        idCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming happens before line breaks are removed, so spaces next to an inner
                // break survive. For example, " 12\n 34 " becomes "12 34".
                idCode = idCodeEdit.getText().toString().trim().replaceAll("(\r\n|\r|\n|\n\r)", "");
            }
        });
    }

    public String getIdCode() {
        return idCode;
    }
}
