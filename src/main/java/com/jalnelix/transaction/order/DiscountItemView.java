/*
 * Renders a compact row summarizing one BaseDiscount: its logo text, the title of the first option
 * whose isChecked is 1, and an optional right arrow. The constructor inflates the row layout into
 * this view and caches its child views in bindViews, so either setter can be called afterward to
 * refill the row. setData adds rules for the empty and multi-option cases and for a red-packet
 * icon, while setDataCode always shows the arrow and leaves color and icon untouched.
 */
package com.jalnelix.transaction.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.wdb.business.tool.FontUtils;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.BaseDiscount;
import com.jalnelix.transaction.vap.buy.model.Option;

public class DiscountItemView extends RelativeLayout {
    private TextView discountValueView;
    private TextView discountUseView;
    private ImageView redPacketIcon;

    public DiscountItemView(Context context) {
        this(context, null);
    }

    public DiscountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_item_view_discount, this, true);
        bindViews();
    }

    private void bindViews() {
        discountValueView = (TextView) findViewById(R.id.discount_value);
        discountUseView = (TextView) findViewById(R.id.discount_use);
        redPacketIcon = (ImageView) findViewById(R.id.red_packe_icon);
    }

    public void setDataCode(BaseDiscount discount) {
        discountValueView.setText(discount.getLogo());

        String selectTitle = "";

        // Expects a non-null option list; if no option is checked, the title stays empty.
        for (Option option : discount.getOptionList()) {
            if (option.getIsChecked() == 1) {
                selectTitle = option.getTitle();
                break;
            }
        }
        discountUseView.setTypeface(FontUtils.getBoldFontTypeFace());
        discountUseView.setText(selectTitle);
        // setCompoundDrawables needs explicit bounds, so they are set here to the drawable's
        // minimum size.
        Drawable coupon = this.getResources().getDrawable(R.drawable.lib_transaction_arrow_right_gray);
        coupon.setBounds(0, 0, coupon.getMinimumWidth(), coupon.getMinimumHeight());
        discountUseView.setCompoundDrawables(null, null, coupon, null);
    }

    public void setData(BaseDiscount discount) {
        discountValueView.setText(discount.getLogo());
        String selectTitle = "";
        if (!CollectionUtil.isEmpty(discount.getOptionList())) {
            for (Option option : discount.getOptionList()) {
                if (option.getIsChecked() == 1) {
                    selectTitle = option.getTitle();
                    // The icon shows only when the discount's icon type is 1 and the checked
                    // option has a non-zero isDiscountLine. If no option is checked, the icon
                    // keeps whatever visibility it had before.
                    if (discount.getDiscountIconType() == 1 && option.isDiscountLine!=0) {
                        redPacketIcon.setVisibility(VISIBLE);
                    } else {
                        redPacketIcon.setVisibility(GONE);
                    }
                    break;
                }
            }
        } else {
            redPacketIcon.setVisibility(GONE);
        }
        discountUseView.setTypeface(FontUtils.getBoldFontTypeFace());
        // With no usable options but some unusable ones, the row shows a none-available message
        // built around the logo in dark gray; otherwise it shows the checked title in red.
        if (CollectionUtil.isEmpty(discount.getOptionList()) && !CollectionUtil.isEmpty(discount.getUnOptionList())) {
            discountUseView.setText("暂无" + discount.getLogo() + "可用");
            discountUseView.setTextColor(0xFF333333);
        } else {
            discountUseView.setText(selectTitle);
            discountUseView.setTextColor(0xFFF2263F);
        }
        // The arrow appears only when there is something to choose between: any unusable option,
        // or more than one usable one. A single usable option with no unusable ones clears the
        // arrow.
        if (!CollectionUtil.isEmpty(discount.getUnOptionList())
                || (!CollectionUtil.isEmpty(discount.getOptionList())
                && discount.getOptionList().size() > 1)) {
            Drawable coupon = this.getResources().getDrawable(R.drawable.lib_transaction_arrow_right_gray);
            coupon.setBounds(0, 0, coupon.getMinimumWidth(), coupon.getMinimumHeight());
            discountUseView.setCompoundDrawables(null, null, coupon, null);
        } else {
            discountUseView.setCompoundDrawables(null, null, null, null);
        }
    }

}
