/*
 * Card that offers a member option on the order screen. It holds a checkbox, an optional title,
 * time description and price, and a help icon that opens a dialog with the member description.
 * setData fills the card, or hides it for a null member, and in both cases updates the page
 * analytics property fangxinTag. A checkbox tap toggles the selected state, notifies the
 * SelectionListener given to setListener, and logs a click event.
 */
package com.jalnelix.transaction.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.transaction.util.PriceUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.ui.CommonDialog;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespShopMember;

import java.util.HashMap;
import java.util.Map;

public class SafeSelectMemberView extends ConstraintLayout {

    private TextView helperView;
    private ImageView checkbox;
    private TextView titleText;
    private TextView contentText;
    private TextView priceText;
    /**
     * Holds the last member passed to a non-null setData; the help dialog reads it. A later null
     * setData hides the view but leaves this field in place.
     */
    ConfirmOrderRespShopMember memberInfo;
    SelectionListener listener;

    public interface SelectionListener {
        void onSelectionChanged(boolean isSelected);
    }

    /**
     * Only AttributeSet constructors exist, so the view can be created only with attributes, as in
     * XML layout inflation.
     */
    public SafeSelectMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SafeSelectMemberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view as root, so the lookups search the
        // inflated children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_order_safe_select_member_layout, this, true);
        helperView = (TextView) root.findViewById(R.id.helper);
        checkbox = (ImageView) root.findViewById(R.id.checkbox);
        titleText = (TextView) root.findViewById(R.id.safe_select_title_txt);
        contentText = (TextView) root.findViewById(R.id.safe_select_content_txt);
        priceText = (TextView) root.findViewById(R.id.safe_select_price_txt);

        helperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only after setData has stored a member with a non-empty desc;
                // until then the help icon does nothing.
                if (memberInfo != null && !TextUtils.isEmpty(memberInfo.desc)) {
                    CommonDialog.newInstance()
                            .setBodyGravity(Gravity.LEFT)
                            .setTitleText("仅限优集官方指定店铺\n放心选会员店")
                            .setBodyText(memberInfo.desc)
                            .setCommonButtonTextById(v.getContext(), R.string.lib_transaction_installment_description)
                            .setCommonListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .showDialog(v.getContext());
                }
            }
        });
    }

    public void setData(ConfirmOrderRespShopMember info) {
        // The map has capacity 1 because exactly one property is put before each update.
        Map<String, String> uaPrams = new HashMap<>(1);
        if (info == null) {
            uaPrams.put("fangxinTag", "0");
            WDUT.updatePageProperties(uaPrams);
            this.setVisibility(GONE);
            return;
        }
        uaPrams.put("fangxinTag","1");
        WDUT.updatePageProperties(uaPrams);
        memberInfo = info;
        this.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(info.title)) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(info.title);
        } else {
            titleText.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(info.timeDesc)) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(info.timeDesc);
        } else {
            contentText.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(info.price)) {
            priceText.setVisibility(VISIBLE);
            // The price text is the currency string resource followed by PriceUtil's formatting of
            // info.price.
            priceText.setText(getContext().getString(R.string.lib_transaction_yuan) + PriceUtil.getPriceString(info.price));
        } else {
            priceText.setVisibility(GONE);
        }
        // The listener is rebuilt on each setData, but it reads only the checkbox state, not info,
        // so it behaves the same whichever member is bound.
        checkbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is toggled first, so the listener and the clickType value (1 selected,
                // 0 not) both see the new state. listener is called without a null check, so
                // setListener must run before the first tap.
                checkbox.setSelected(!checkbox.isSelected());
                listener.onSelectionChanged(checkbox.isSelected());
                HashMap<String, String> uat = new HashMap<>(1);
                uat.put("clickType", checkbox.isSelected() ? "1" : "0");
                WDUT.commitClickEvent("fangxin_member", uat);
            }
        });
        // Setting the selected state in code does not go through the click listener. Binding with
        // isOpen 1 therefore neither notifies the listener nor logs a click.
        if(info.isOpen==1){
            checkbox.setSelected(true);
        } else {
            checkbox.setSelected(false);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
