package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One region of a level: its code and its name. select marks the region picked on screen and is
 * not sent.
 */
public class AddressRegionRespProxyDTO implements Serializable {
    int id;
    String value;
    @JSONField(serialize = false, deserialize = false)
    boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
