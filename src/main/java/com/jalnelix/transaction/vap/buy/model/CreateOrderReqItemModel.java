/*
 * Serialised into the create order request, one object per ordered item line. The annotations
 * supply JSON keys such as item_id, item_sku_id, discount_list and price_type. The core fields
 * have getters and setters, and the rest are public fields set directly.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * One item line of the create order request, built from the confirmed ItemOrderModel. quantity
 * and price travel as strings.
 */
public class CreateOrderReqItemModel implements Serializable {

    @JSONField(name = "item_id")
    String itemId;
    @JSONField(name = "item_sku_id")
    String itemSkuId;
    /**
     * Quantity is a string here, unlike ItemInfo.quantity, which is a long, so a caller turns the
     * number into text before setting it.
     */
    String quantity;
    String price;
    @JSONField(name = "discount_list")
    List<ItemDiscount> discountList;
    /**
     * Typed as Object, so whatever structure was put here is sent on without a fixed shape.
     */
    Object extend;

    public Object item_convey_info;
    @JSONField(name = "price_type")
    public String priceType;
    /**
     * This field has no annotation, so its JSON key is the field name vjifen as written.
     */
    public String vjifen;
    @JSONField(name = "activity_id")
    public String activityId;
    @JSONField(name = "item_type")
    public int itemType;
    @JSONField(name = "biz_key")
    public String bizKey;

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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<ItemDiscount> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<ItemDiscount> discountList) {
        this.discountList = discountList;
    }

    public Object getExtend() {
        return extend;
    }

    public void setExtend(Object extend) {
        this.extend = extend;
    }
}
