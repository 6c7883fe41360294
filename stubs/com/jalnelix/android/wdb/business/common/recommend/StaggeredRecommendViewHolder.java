// Stand-in for the host app's in-house recommendation card, older style (not available here): a plain card for one recommended item.
package com.jalnelix.android.wdb.business.common.recommend;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;

public class StaggeredRecommendViewHolder extends BaseRecommendViewHolder {

    public StaggeredRecommendViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(parent, inflater);
    }
}
