package com.jalnelix.transaction.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

/**
 * A vlayout adapter whose rows can be swiped open (a SwipeLayout with the id given by
 * getSwipeLayoutResourceId). itemManager keeps which rows are open; subclasses bind each row
 * through it and close rows with it.
 * <p>
 * The swipe library is built on the old support RecyclerView, so itemManager talks to a small
 * support adapter that only forwards to this one: the swipe layout id, the item count and the
 * "data changed" the manager sends when it opens or closes a row.
 */
public abstract class CartBaseAdapter<VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH>
        implements SwipeAdapterInterface {

    public SwipeItemRecyclerMangerImpl itemManager;

    public CartBaseAdapter() {
        SwipeBridge bridge = new SwipeBridge();
        bridge.registerAdapterDataObserver(new android.support.v7.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        itemManager = new SwipeItemRecyclerMangerImpl(bridge);
    }

    private class SwipeBridge extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>
            implements SwipeAdapterInterface {

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return CartBaseAdapter.this.getSwipeLayoutResourceId(position);
        }

        @Override
        public int getItemCount() {
            return CartBaseAdapter.this.getItemCount();
        }

        @Override
        public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            throw new UnsupportedOperationException("only forwards to " + CartBaseAdapter.this);
        }

        @Override
        public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
            throw new UnsupportedOperationException("only forwards to " + CartBaseAdapter.this);
        }
    }
}
