/*
 * Supplies one full-width row for a vlayout DelegateAdapter, shown when the cart has no goods. The
 * view type comes from the constructor and is reported by getItemViewType. It is then handed back
 * to onCreateViewHolder, which inflates the empty-cart layout only for type 0. On bind, the
 * loading view inside that layout switches to its no-data state, with a message picked by
 * showWalletHint.
 */
package com.jalnelix.transaction.cart.adapter.cart;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.jalnelix.android.wdb.business.ui.WDErrorIcon;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.widget.TransactionLoadingView;

import transaction.holder.ItemViewHolder;

/**
 * 购物车为空时展示的
 */
public class EmptyCartAdapter extends DelegateAdapter.Adapter<ItemViewHolder> {


    /**
     * Returned for the single position. Only the value 0 leads to an inflated holder in
     * createEmptyViewHolder.
     */
    public int viewType;
    /**
     * 是否展示获取优惠钱包的提示语
     */
    public boolean showWalletHint;

    public EmptyCartAdapter(@ShoppingCartConstant.ViewType int viewType) {
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmptyViewHolder(parent, viewType);
    }

    /**
     * Any view type other than 0 yields null, so no row view is built for it.
     */
    protected ItemViewHolder createEmptyViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_empty_cart_view, parent, false);
                return new ItemViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        bindEmptyView(holder, position);
    }

    protected void bindEmptyView(ItemViewHolder holder, int position) {
        TransactionLoadingView loadingView = holder.itemView.findViewById(R.id.loadingView);
        // showWalletHint is read only here at bind time. setShowWalletHint does not notify, so a
        // change appears only after the row is rebound.
        loadingView.showNoData(WDErrorIcon.emptyShopCart, showWalletHint ? "钱包和购物车，一个都不能空～" : "暂无符合条件的商品");
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public void setShowWalletHint(boolean showWalletHint) {
        this.showWalletHint = showWalletHint;
    }
}
