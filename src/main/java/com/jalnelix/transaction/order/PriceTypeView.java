/*
 * Row view for one price type: bindPriceType writes the type's description and styles the row. A
 * pink background, red text and a red arrow are used only when the type is "2" and the row is
 * selected. Every other case gets a transparent background, dark gray text and a gray arrow.
 */
package com.jalnelix.transaction.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.PriceType;

public class PriceTypeView extends RelativeLayout {

    private TextView payUseText;
    private TextView payValueText;

    public PriceTypeView(Context context) {
        this(context, null);
    }

    public PriceTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_item_view_pricetype, this, true);
        initViews();
    }

    private void initViews() {
        payUseText = (TextView) findViewById(R.id.pay_use);
        payValueText = (TextView) findViewById(R.id.pay_value);
    }

    /**
     * Each call sets the background, both text colors and the arrow drawable, so a reused row
     * keeps none of an earlier highlight. Here payValueText is only recolored and gets no text.
     */
    public void bindPriceType(PriceType priceType, boolean selected) {
        payUseText.setText(priceType.desc);

        // Writing "2".equals(...) keeps a null type on the plain branch instead of throwing.
        if ("2".equals(priceType.type) && selected) {
            this.setBackgroundColor(getResources().getColor(R.color.lib_transaction_pink));
            payUseText.setTextColor(getResources().getColor(R.color.lib_transaction_red_light));
            payValueText.setTextColor(getResources().getColor(R.color.lib_transaction_red_light));

            Drawable rightDrawable = getResources().getDrawable(R.drawable.lib_transaction_arrow_right_red);
            payUseText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        } else {
            this.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            payUseText.setTextColor(Color.parseColor("#333333"));
            payValueText.setTextColor(Color.parseColor("#333333"));

            Drawable rightDrawable = getResources().getDrawable(R.drawable.lib_transaction_arrow_right_gray);
            payUseText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

        }
    }

}
