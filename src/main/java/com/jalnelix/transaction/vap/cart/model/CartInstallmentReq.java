/*
 * Instalment request listing shops by groupId, each with item, SKU and quantity, plus a total
 * price string.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartInstallmentReq implements Serializable {

    /**
     * Both lists start empty, so callers can add to them without a null check, and totalPrice
     * stays "0" until it is set.
     */
    public List<ShopInfo> shopInfos = new ArrayList<>();
    public String totalPrice = "0";

    public static class ShopInfo implements Serializable {
        public String groupId;
        public List<ItemInfo> itemInfos = new ArrayList<>();
    }

    public static class ItemInfo implements Serializable {
        public String itemId;
        public String skuId;
        public double quantity;
    }

}
