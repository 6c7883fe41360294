/*
 * Supplies one header or footer row for the cart list in a vlayout DelegateAdapter, chosen by the
 * view type given to the constructor. onCreateViewHolder inflates a different layout for each of
 * the types 401, 408 and 204, and returns null for any other type. Only type 204 has text bound: a
 * title that adds the count from setOtherItemCount in parentheses when that count is non-zero.
 */
package com.jalnelix.transaction.cart.adapter.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.jalnelix.transaction.R;

import transaction.holder.ItemViewHolder;

/**
 * 其他标题：推荐商品标题，列表底部，购物车其他商品标题
 */
public class OtherCartTitleAdapter extends DelegateAdapter.Adapter<ItemViewHolder> {

    /**
     * 除购物车以外 其他类型的items数量
     */
    private int otherItemCount = 0;
    /**
     * Reported for the single position and also checked in bindOtherCartTitle, so the inflated
     * layout and the bound text follow the same value.
     */
    public int viewType;

    public OtherCartTitleAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFooterViewHolder(parent, viewType);
    }

    protected ItemViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // 推荐商品标题
            case 401:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_cart_recommend_header, parent, false);
                return new ItemViewHolder(view);
            // 列表底部
            case 408:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_list_footer, parent, false);
                return new ItemViewHolder(view);
            // 购物车其他商品标题
            case 204:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_list_other_cart, parent, false);
                return new ItemViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        bindOtherCartTitle(holder, position);
    }

    protected void bindOtherCartTitle(ItemViewHolder holder, int position) {
        if (viewType == 204) {
            String text = "购物车其他商品";
            // Zero is treated as no count: with 3 the title reads 购物车其他商品(3), and with 0 the bare
            // title is kept.
            if (otherItemCount != 0) {
                text = "购物车其他商品(" + otherItemCount + ")";
            }
            TextView textView = holder.itemView.findViewById(R.id.tv_others_cart);
            textView.setText(text);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Only stores the count. No notify is made here, so the title changes on the next bind.
     */
    public void setOtherItemCount(int otherItemCount) {
        this.otherItemCount = otherItemCount;
    }
}
