// Stand-in for the host app's in-house recommendation card factory (not available here): maps special recommendation rows to their card holders.
package com.jalnelix.android.wdb.business.common.recommend.util;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.business.common.recommend.RecommendBannerViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The factory's own row kind is the banner (model view type 3). An adapter shows it under the
 * view type typeConvert.typeConvert(3), kept clear of the adapter's own types; other rows stay
 * with the adapter.
 */
public class RecommendHolderFactory {
    private static final int BANNER = 3;

    public TypeConvert typeConvert = new TypeConvert();

    /**
     * The list without null rows.
     */
    public List<RecommendItemModel> filterUnknownItem(List<RecommendItemModel> items) {
        List<RecommendItemModel> known = new ArrayList<>();
        if (items != null) {
            for (RecommendItemModel item : items) {
                if (item != null) {
                    known.add(item);
                }
            }
        }
        return known;
    }

    public BaseViewHolder getViewHolder(int viewType, ViewGroup parent, LayoutInflater inflater, String pageSource) {
        return new RecommendBannerViewHolder(parent, inflater);
    }

    public void setData(BaseRecommendViewHolder holder, RecommendItemModel model, boolean flag) {
        holder.setData(model, flag);
    }

    public static class TypeConvert {
        private static final int OFFSET = 100000;

        public boolean isRecommendType(RecommendItemModel model) {
            return model != null && model.viewType == BANNER;
        }

        public int typeConvert(int modelViewType) {
            return modelViewType + OFFSET;
        }

        public boolean isRecommendConvertType(int viewType) {
            return viewType == BANNER + OFFSET;
        }
    }
}
