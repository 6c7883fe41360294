/*
 * Adapter on BaseQuickAdapter that takes each item's viewType field as its row type. Type 100
 * creates a grid cell that is bound through RecommendGridHolder, and type 102 inflates a footer
 * layout that is never bound. Any other type gets a null holder from onCreateDefViewHolder.
 */
package com.jalnelix.transaction.cart;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.pluto.model.SimilarRecommendRes;

/**
 * 失效商品页面推荐 grid形式
 */
public class SimilarRecommendAdapter extends BaseQuickAdapter<SimilarRecommendRes.ItemInfoBean> {

    @Override
    protected void convert (BaseViewHolder holder, SimilarRecommendRes.ItemInfoBean viewModel, int pos) {
        bindItem(holder, viewModel, pos);
    }

    protected void bindItem (BaseViewHolder holder, SimilarRecommendRes.ItemInfoBean viewModel, int postion) {
        if (holder == null) {
            return;
        }
        // The view type is read from mData at the given position rather than from viewModel. Only
        // type 100 is bound, and the cast to RecommendGridHolder depends on onCreateDefViewHolder
        // having created that holder class for type 100.
        SimilarRecommendRes.ItemInfoBean item = mData.get(postion);
        if (item.viewType == 100) {

            if (viewModel instanceof SimilarRecommendRes.ItemInfoBean) {
                ((RecommendGridHolder) holder).bindItemData(viewModel);

            }
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder (ViewGroup parent,
                                                    int viewType) {
        switch (viewType) {
            case 102: {
                //底部描述
                return new BaseViewHolder(getItemView(R.layout.lib_transaction_expire_recommend_list_footer, parent));
            }
            case 100: {
                //grid 形式的
                return new RecommendGridHolder(getItemView(R.layout.lib_transaction_expire_recommand_item_grid, parent));
            }
            default:
                break;
        }
        // Any view type other than 100 or 102 falls through to here and yields null.
        return null;
    }

    @Override
    protected int getDefItemViewType (int i) {
        // The row type is the data item's own viewType field, which ties the values 100 and 102 in
        // the data to the cases in onCreateDefViewHolder.
        return mData.get(i).viewType;
    }

    @Override
    public void onAttachedToRecyclerView (RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Passes the whole bean to the ExpireRecommendItemGrid found under recommend_item, which does
     * the rendering.
     */
    public class RecommendGridHolder extends BaseViewHolder {

        public ExpireRecommendItemGrid itemGrid;

        public RecommendGridHolder (View view) {
            super(view);
            itemGrid = view.findViewById(R.id.recommend_item);
        }

        public void bindItemData (SimilarRecommendRes.ItemInfoBean itemVO) {
            itemGrid.setData(itemVO);

        }


    }
}
