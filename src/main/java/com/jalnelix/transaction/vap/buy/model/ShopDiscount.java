/*
 * Shop-level discount that extends BaseDiscount with the promoted items, read from pro_items, and
 * a byte flag, hidden.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ShopDiscount extends BaseDiscount {

    @JSONField(name = "pro_items")
    public List<ItemOrderModel> proItems;

    public byte hidden;
}
