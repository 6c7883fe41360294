// Stand-in for the host app's in-house recommendation card holder (not available here): a plain text card that shows the recommended item's id.
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.common.recommend.RecommendItemModel;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

/**
 * The host's card renderer is not rebuilt: the card is a text row with the item id.
 */
public class BaseRecommendViewHolder extends BaseViewHolder {

    public BaseRecommendViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(newCard(parent.getContext()));
    }

    private static TextView newCard(Context context) {
        TextView card = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        card.setPadding(padding, padding, padding, padding);
        card.setTextColor(0xFF333333);
        card.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return card;
    }

    /**
     * Shows the row; the flag is the host renderer's and changes nothing here.
     */
    public void setData(RecommendItemModel model, boolean flag) {
        String itemId = model instanceof com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel
                ? ((com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel) model).itemId
                : null;
        ((TextView) itemView).setText(itemId);
    }
}
