/*
 * JSON element of the confirm request's item_list, one object per item. The annotations turn the
 * Java names into snake_case keys such as item_id, installment_id and use_installment.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One item the buyer wants to order, as the confirm request takes it: item, sku, quantity and
 * the price type, activity and installment chosen for it.
 */
public class ItemInfo implements Serializable {

    @JSONField(name = "item_id")
    String itemId;
    @JSONField(name = "item_sku_id")
    String itemSkuId;
    /**
     * A long here, while CreateOrderReqItemModel carries the quantity as a string.
     */
    long quantity;
    @JSONField(name = "price_type")
    String priceType;
    Object extend;

    @JSONField(name = "installment_id")
    public String installmentId;
    @JSONField(name = "activity_id")
    public String activityId;
    /**
     * A string here, though CreateOrderReqItemModel and InvalidItemInfo hold item_type as an int.
     */
    @JSONField(name = "item_type")
    public String itemType;
    @JSONField(name = "biz_key")
    public String bizKey;
    /**
     * An int flag rather than a boolean, so when it is left unset it goes out as 0.
     */
    @JSONField(name = "use_installment")
    public int useInstallment;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemSkuId() {
        return itemSkuId;
    }

    public void setItemSkuId(String itemSkuId) {
        this.itemSkuId = itemSkuId;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public Object getExtend() {
        return extend;
    }

    public void setExtend(Object extend) {
        this.extend = extend;
    }
}
