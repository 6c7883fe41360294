/*
 * Holds a serializable list of recommendation items. The getter and setter read and write that
 * same public field.
 */
package com.jalnelix.transaction.vap.pluto.model;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

import java.io.Serializable;
import java.util.List;

public class RecommendHeadResp implements Serializable {

    public List<RecommendItemModel> items;

    public List<RecommendItemModel> getItems() {
        return items;
    }

    public void setItems(List<RecommendItemModel> items) {
        this.items = items;
    }
}
