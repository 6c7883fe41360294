// Stand-in for the host app's in-house recommended item (not available here): one item of the guess-you-like answer.
package com.jalnelix.android.wdb.business.common.recommend.model.response;

public class RecommendItemModel extends com.jalnelix.android.wdb.business.common.recommend.RecommendItemModel {
    /**
     * Set once the item's exposure was reported.
     */
    public boolean exposed;
    public String spoor;
    public String sellerId;
    public String itemId;
    public String type;
    public RecommendResp.ItemCouponCard itemCouponCard;
}
