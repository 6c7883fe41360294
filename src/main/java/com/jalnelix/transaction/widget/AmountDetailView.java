/*
 * Shows a closable panel that lists order discounts. setDiscounts clears the content list, then
 * inflates one row per transaction discount, followed by one row per shop discount. A row is
 * clickable only when its discount has unselected options or more than one option; a click
 * forwards that discount to the supplied DiscountListener and records a click event. The close
 * icon hides the panel and then notifies the stored CloseListener.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.transaction.R;
import transaction.discount.DiscountListener;
import com.jalnelix.transaction.order.DiscountItemView;
import com.jalnelix.transaction.vap.buy.model.ShopDiscount;
import com.jalnelix.transaction.vap.buy.model.TransactionDiscount;

import java.util.ArrayList;

/**
 * 订单优惠差价View
 */
public class AmountDetailView extends FrameLayout {

    private VIcon closeIcon;

    private LinearLayout contentLayout;

    /**
     * Replaced on each setDiscounts call; the close icon checks it for null because the icon can
     * be tapped before any discounts are set.
     */
    private CloseListener closeListener;

    public interface CloseListener{
        void onClose();
    }

    public AmountDetailView(Context context) {
        super(context);
        initView();
    }

    public AmountDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Either list may be null, which skips that loop. discountListener must be non-null whenever a
     * row becomes clickable, because the click handler calls it without a check.
     */
    public void setDiscounts(ArrayList<TransactionDiscount> transactionDiscounts, ArrayList<ShopDiscount> shopDiscounts,
                             final DiscountListener discountListener, CloseListener closeListener) {
        this.closeListener = closeListener;
        // Removes rows from an earlier call, so repeated calls replace the list rather than append
        // to it.
        contentLayout.removeAllViews();
        // The null check sits in the loop condition, so a null list behaves like an empty one.
        for (int i=0 ; transactionDiscounts != null && i<transactionDiscounts.size() ; i++) {
            final TransactionDiscount transactionDiscount = transactionDiscounts.get(i);
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.lib_transaction_speed_order_discount_item, contentLayout, false);
            DiscountItemView itemList = itemView.findViewById(R.id.discount_item);
            itemList.setData(transactionDiscount);
            // Clickable if the unselected list is non-empty, or if the option list has at least
            // two entries. For example, one option and an empty unselected list make both sides
            // false, so the row stays inert.
            if(!CollectionUtil.isEmpty(transactionDiscount.getUnOptionList()) ||
                    (!CollectionUtil.isEmpty(transactionDiscount.getOptionList()) && transactionDiscount.getOptionList().size() > 1)){
                itemList.setClickable(true);
                itemList.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Transaction rows call onDiscountSelectedWithTag with an empty tag,
                        // whereas shop rows below call onDiscountSelected.
                        discountListener.onDiscountSelectedWithTag(transactionDiscount, "");
                        WDUT.trackClickEvent("discountEntrance");
                    }
                });
            }else {
                itemList.setClickable(false);
            }
            contentLayout.addView(itemView);
        }

        // Shop rows go after every transaction row and follow the same layout and clickability
        // rule.
        for (int i=0 ; shopDiscounts != null && i<shopDiscounts.size() ; i++) {
            final ShopDiscount shopDiscount = shopDiscounts.get(i);
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.lib_transaction_speed_order_discount_item, contentLayout, false);
            DiscountItemView itemList = itemView.findViewById(R.id.discount_item);
            itemList.setData(shopDiscount);
            if(!CollectionUtil.isEmpty(shopDiscount.getUnOptionList()) ||
                    (!CollectionUtil.isEmpty(shopDiscount.getOptionList()) && shopDiscount.getOptionList().size() > 1)){
                itemList.setClickable(true);
                itemList.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        discountListener.onDiscountSelected(shopDiscount);
                        WDUT.trackClickEvent("discountEntrance");
                    }
                });
            }else {
                itemList.setClickable(false);
            }
            contentLayout.addView(itemView);
        }
    }


    private void initView(){
        // Inflates straight into this FrameLayout, so the ids looked up below are found among its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_amount_detail_layout,this);
        closeIcon = (VIcon)findViewById(R.id.close_btn);
        closeIcon.setIconData("&#xe738;");
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel before the callback runs, so the listener sees it already gone.
                setVisibility(GONE);
                if(closeListener != null){
                    closeListener.onClose();
                }
            }
        });
        contentLayout = (LinearLayout)findViewById(R.id.ll_content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //空实现，用于拦截点击
            }
        });
    }
}
