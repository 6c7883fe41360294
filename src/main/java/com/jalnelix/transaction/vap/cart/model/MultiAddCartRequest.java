package com.jalnelix.transaction.vap.cart.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Adds several items to the cart at once (the presents picked in the present dialog). The answer
 * has one CartMultiAddRespDTO per item.
 */
public class MultiAddCartRequest extends TransactionBaseRequest implements Serializable {
    List<Item> itemList;

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    /**
     * One item to add: item, sku, how many, and what the add belongs to (ext).
     */
    public static class Item implements Serializable {
        public String itemId;
        public String skuId;
        public int count;
        public HashMap<String, Object> ext;
    }
}
