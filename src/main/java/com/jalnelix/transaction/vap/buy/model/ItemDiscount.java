package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A discount applied to an item or a shop of the order: which option (id) of which kind (logo)
 * and whether it is used (isChecked 1). extend is handed on from the chosen Option as it came.
 */
public class ItemDiscount implements Serializable {

    public String id;
    public String logo;
    @JSONField(name = "is_checked")
    public int isChecked;
    String title;
    Object extend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getExtend() {
        return extend;
    }

    public void setExtend(Object extend) {
        this.extend = extend;
    }
}
