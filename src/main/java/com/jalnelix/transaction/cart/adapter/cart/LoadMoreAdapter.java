/*
 * Supplies the single loading footer row at the bottom of the cart list for a vlayout
 * DelegateAdapter. The constructor's viewType is reported by getItemViewType and passed back to
 * onCreateViewHolder. Type 409 gets a default load-more footer already put in its loading state,
 * and any other type gets null. Binding does nothing, so the footer keeps the state set when it
 * was created.
 */
package com.jalnelix.transaction.cart.adapter.cart;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.jalnelix.lib.pulltorefresh.base.loadview.BaseLoadMoreView;
import com.jalnelix.lib.pulltorefresh.base.loadview.DefaultLoadMoreFooterView;

import transaction.holder.ItemViewHolder;

/**
 * 购物车底部的加载更多
 */
public class LoadMoreAdapter extends DelegateAdapter.Adapter<ItemViewHolder> {


    public int viewType;

    /**
     * A footer view is created only when this value is 409.
     */
    public LoadMoreAdapter(int viewType) {
        this.viewType = viewType;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLoadMoreViewHolder(parent, viewType);
    }

    protected ItemViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            // 加载更多
            case 409: {
                BaseLoadMoreView loadMoreView = new DefaultLoadMoreFooterView(parent.getContext());
                loadMoreView.onLoading();
                return new ItemViewHolder(loadMoreView);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        bindLoadMore(holder, position);
    }

    protected void bindLoadMore(ItemViewHolder holder, int position) {


    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public int getItemCount() {
        // One row regardless of any data, since the footer carries no item.
        return 1;
    }

}
