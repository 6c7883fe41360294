/*
 * Lays out the similar-items screen as one expired item at position 0, a header at position 1,
 * recommendations from position 2 on, and a footer last. getItemViewType and getItemCount encode
 * this layout, and onBindViewHolder turns adapter positions back into list indexes by subtracting
 * 2. addData swaps in a new list together with the expired item and rebinds.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.pluto.model.SimilarRecommendRes.ItemInfoBean;

import java.util.List;

public class FindSimilarAdapter extends RecyclerView.Adapter<FindSimilarAdapter.ViewHolder> {
    private Context mContext;
    private List<ItemInfoBean> mRecommendList;

    private static final int VIEW_TYPE_RECOMMEND_ITEM = 100;
    private static final int VIEW_TYPE_RECOMMEND_HEADER = 101;
    private static final int VIEW_TYPE_RECOMMEND_FOOTER = 102;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ExpireRecommendItemView expireRecommendItemView;

        /**
         * Only item rows look up the item view; header and footer holders keep it null and are
         * never bound.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // item view holder
            if (viewType == VIEW_TYPE_RECOMMEND_ITEM) {
                expireRecommendItemView = (ExpireRecommendItemView) itemView.findViewById(R.id.recommend_item);
            }
        }
    }

    private ItemInfoBean mExpireItem;

    public FindSimilarAdapter(Context context, List<ItemInfoBean> list) {
        mContext = context;
        mRecommendList = list;
    }

    @Override
    public FindSimilarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FindSimilarAdapter.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_RECOMMEND_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_expire_recommend_header, parent, false);
            viewHolder = new ViewHolder(view, viewType);
        } else if (viewType == VIEW_TYPE_RECOMMEND_FOOTER) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_expire_recommend_list_footer, parent, false);
            viewHolder = new ViewHolder(footerView, viewType);
        } else if (viewType == VIEW_TYPE_RECOMMEND_ITEM) {// recommend item
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_expire_recommand_list_item, parent, false);
            viewHolder = new ViewHolder(view, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FindSimilarAdapter.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_RECOMMEND_ITEM) {
            // Position 0 binds the expired item, and every other item position reads list index
            // position minus 2, so position 2 gives index 0. The second flag is false at positions
            // 0 and 2, the third only at position 0.
            ItemInfoBean item = position == 0 ? mExpireItem : mRecommendList.get(position - 2);
            holder.expireRecommendItemView.bindItem(item, position != 0 && position != 2, position != 0);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 recommendations the count is 6: the expired item, the header, three items and the
        // footer. Nothing shows without recommendations or without an expired item.
        return mRecommendList != null && mRecommendList.size() > 0 && mExpireItem != null ? mRecommendList.size() + 3 : 0;//+1 expire item +1 header +1 footer
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the list size plus 2, e.g. position 5 for 3 items.
        return position == 1 ? VIEW_TYPE_RECOMMEND_HEADER :
                position == (1 + mRecommendList.size() + 1) ? VIEW_TYPE_RECOMMEND_FOOTER :
                        VIEW_TYPE_RECOMMEND_ITEM;
    }

    /**
     * Indexes the recommendation list directly, not by adapter position, so adapter position 2
     * matches getItem(0).
     */
    public ItemInfoBean getItem(int position) {
        return mRecommendList != null && position >= 0 && position < mRecommendList.size() ? mRecommendList.get(position) : null;
    }


    public void addData(List<ItemInfoBean> data, ItemInfoBean expireItem) {
        // A null expired item is replaced with an empty bean, so the list still shows without one;
        // null or empty data is ignored and nothing changes.
        if (expireItem == null) {
            expireItem = new ItemInfoBean();
        }
        if (data != null && data.size() > 0) {
            // Clears and refills the constructor's list in place, so that list must be non-null
            // and mutable.
            mRecommendList.clear();
            mRecommendList.addAll(data);
            this.mExpireItem = expireItem;
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        // The expired item is kept, but the count falls to 0 because the list is empty.
        mRecommendList.clear();
        notifyDataSetChanged();
    }
}
