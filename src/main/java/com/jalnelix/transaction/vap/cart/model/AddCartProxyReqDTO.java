package com.jalnelix.transaction.vap.cart.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Adds count pieces of an item (and sku) to the cart. payType is the pay method chosen for it,
 * cartBizSource and ext tell where the add came from (a change-purchase activity, say).
 */
public class AddCartProxyReqDTO extends TransactionBaseRequest implements Serializable {
    String itemId;
    String skuId;
    String count;

    public String payType;
    public String cartBizSource;
    public HashMap<String, String> ext;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
