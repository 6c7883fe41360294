/*
 * Serializable holder for one SKU attribute, used as an entry of GetItemInfoResp.attrList: a title
 * and its list of SkuValueModel values. Fields are public, so the accessors and direct field
 * access reach the same state.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;

/**
 * 规格属性
 */
public class SkuAttrValueModel implements Serializable {

    public String            attrTitle;

    public List<SkuValueModel> attrValues;

    public String getAttrTitle() {
        return attrTitle;
    }

    public void setAttrTitle(String attrTitle) {
        this.attrTitle = attrTitle;
    }

    public List<SkuValueModel> getAttrValues() {
        return attrValues;
    }

    public void setAttrValues(List<SkuValueModel> attrValues) {
        this.attrValues = attrValues;
    }
}
