package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * One module of the pay success page, told apart by type (followShop, specialFollowShop, ...):
 * a picture with the link it opens, and the items and shops it is about.
 */
public class PaySuccessInfoModules implements Serializable {
    String type;
    String img;
    String popupLink;
    List<String> itemIds;
    List<String> shopIds;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPopupLink() {
        return popupLink;
    }

    public void setPopupLink(String popupLink) {
        this.popupLink = popupLink;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public void setItemIds(List<String> itemIds) {
        this.itemIds = itemIds;
    }

    public List<String> getShopIds() {
        return shopIds;
    }

    public void setShopIds(List<String> shopIds) {
        this.shopIds = shopIds;
    }
}
