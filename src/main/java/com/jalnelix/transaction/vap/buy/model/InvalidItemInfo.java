package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * An item of the order that can no longer be bought, with the reason shown to the buyer. The
 * confirm response lists these per shop and the reconfirm request sends them back.
 */
public class InvalidItemInfo implements Serializable {

    @JSONField(name = "item_type")
    public int itemType;
    @JSONField(name = "item_name")
    public String itemName;
    @JSONField(name = "item_head_img")
    public String itemHeadImg;
    @JSONField(name = "ahead_icon_list")
    public List<ItemNameHeadIconModel> aheadIconList;
    @JSONField(name = "sku_name")
    public String skuName;
    public String price;
    @JSONField(name = "invalid_reason")
    public String invalidReason;

    public int getItemType() {
        return itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemHeadImg() {
        return itemHeadImg;
    }

    public List<ItemNameHeadIconModel> getAheadIconList() {
        return aheadIconList;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getPrice() {
        return price;
    }

    public String getInvalidReason() {
        return invalidReason;
    }
}
