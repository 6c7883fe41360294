package com.jalnelix.transaction.vap.cart.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One value of a sku attribute (a colour, a size), with its picture if it has one. disable is set
 * on the device when no sku with this value can be bought.
 */
public class SkuValueModel implements Serializable {
    public String attrId;
    public String attrValue;
    public String img;
    @JSONField(serialize = false, deserialize = false)
    boolean disable;

    public String getAttrId() {
        return attrId;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public String getImg() {
        return img;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
