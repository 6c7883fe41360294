/*
 * Wraps one page of recommended items plus a lastPage flag.
 */
package com.jalnelix.transaction.vap.pluto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendResp implements Serializable {

    public List<RecommendItemModel> items = new ArrayList<RecommendItemModel>();

    public boolean lastPage;

    /**
     * @return 相关推荐 (same list as items)
     */
    public List<RecommendItemModel> getItemRecommendList() {
        // Returns the items list itself, so changes made through it alter items.
        return items;
    }
}
