// Stand-in for the host app's in-house recommendation banner card (not available here): a plain card for a banner row.
package com.jalnelix.android.wdb.business.common.recommend;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;

public class RecommendBannerViewHolder extends BaseRecommendViewHolder {

    public RecommendBannerViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(parent, inflater);
    }
}
