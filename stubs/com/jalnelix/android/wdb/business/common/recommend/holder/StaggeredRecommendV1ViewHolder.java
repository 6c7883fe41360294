// Stand-in for the host app's in-house recommendation grid card (not available here): a plain card for one recommended item.
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

public class StaggeredRecommendV1ViewHolder extends BaseRecommendViewHolder {
    /**
     * The server's limits for offering similar items, shared by every card.
     */
    public static int showSimilarRecommendLimitTime;
    public static int showSimilarRecommendMaxLimitTime;

    public StaggeredRecommendV1ViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(parent, inflater);
    }

    public void setData(RecommendItemModel model) {
        setData(model, true);
    }
}
