/*
 * Provides a single head ad row for a vlayout DelegateAdapter, laid out by a SingleLayoutHelper.
 * Each view holder inflates the head layout and configures the TransformerADView inside it. It
 * gives that view a fixed code name and the removal listener passed to the adapter. It also
 * registers the view with TransformerADHelper when the context is an Activity. Binding does
 * nothing, so all setup happens once, when each holder is created.
 */
package com.jalnelix.transaction.cart.adapter.cart;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.jalnelix.android.wdb.business.common.transformers.TransformerADHelper;
import com.jalnelix.android.wdb.business.common.transformers.listener.RemoveListener;
import com.jalnelix.android.wdb.business.common.transformers.view.TransformerADView;
import com.jalnelix.transaction.R;

/**
 * 封装购物车头部广告信息
 */
public class CartHeadAdapter extends DelegateAdapter.Adapter<CartHeadAdapter.HeadViewHolder> {


    /**
     * Handed unchanged to every holder's TransformerADView through setRemoveListener.
     */
    private RemoveListener removeListener;

    @Override
    public void onBindViewHolder(HeadViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public HeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CartHeadAdapter(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public HeadViewHolder createHolder(ViewGroup parent, int viewType) {
        // The item layout must contain a TransformerADView with id weex_view, because the holder
        // casts that view without a check.
        return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_head_recommend, parent, false), removeListener);
    }

    public void bindHolder(HeadViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the ad view ends up showing.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_HEAD;
    }

    /**
     * The only view type this adapter reports, used for its single row.
     */
    private final static int TYPE_HEAD = 101;

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        private TransformerADView rootView;

        public HeadViewHolder(View itemView, RemoveListener removeListener) {
            super(itemView);
            rootView = (TransformerADView) itemView.findViewById(R.id.weex_view);
            rootView.setCodeName("vcart_cybertron_space");
            rootView.setRemoveListener(removeListener);
            // Registration happens only when the context is an Activity. With any other context
            // the view is still configured but is not registered.
            if (itemView.getContext() instanceof Activity) {
                TransformerADHelper.getInstance().registerADView((Activity) itemView.getContext(), rootView);
            }
        }
    }
}
