/*
 * Recommended item bean with display fields and ids. sold is a string and hasSku an int. inCart is
 * excluded from fastjson serialization, so it holds only local state.
 */
package com.jalnelix.transaction.vap.cart.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ReItemModel implements Serializable {
    //商品图片
    public String itemImg;
    //商品名称
    public String itemName;
    //商品价格
    public String price;
    //原价
    public String oriPrice;
    //商品ID
    public String itemId;
    //skuID
    public String skuId;
    //是否有sku
    public int hasSku;

    public String sold;

    // 是否在购物车中
    @JSONField(serialize = false)
    public boolean inCart;
}
