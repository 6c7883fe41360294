// Stand-in for the host app's in-house guess-you-like answer (not available here): one page of recommended items.
package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.util.List;

public class RecommendResp {
    public boolean lastPage;
    public int showSimilarItemsTime;
    public int showSimilarMaxTime;
    public List<RecommendItemModel> itemRecommendList;

    public List<RecommendItemModel> getItemRecommendList() {
        return itemRecommendList;
    }

    /**
     * A coupon card shown after a clicked item.
     */
    public static class ItemCouponCard {
    }
}
