/*
 * Serializable wrapper around a single AreaItemDetailModel; the public field and its getter and
 * setter read and write the same reference.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import com.jalnelix.transaction.vap.cart.model.AreaItemDetailModel;

import java.io.Serializable;

public class GetItemInfoAreaResp implements Serializable{
    public AreaItemDetailModel itemDetail;

    public AreaItemDetailModel getItemDetail() {
        return itemDetail;
    }

    public void setItemDetail(AreaItemDetailModel itemDetail) {
        this.itemDetail = itemDetail;
    }
}
