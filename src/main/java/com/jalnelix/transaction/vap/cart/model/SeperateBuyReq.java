/*
 * Separate-purchase request holding a private list of ShopItemInfo behind a getter and setter.
 * Each shop entry carries seller, group and overseas-supplier markers plus ItemInfo entries with
 * id, sku, image, price and point strings.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;

public class SeperateBuyReq implements Serializable {

    private List<ShopItemInfo> shopItemInfos;

    /**
     * The getter returns the stored list itself and the setter stores the given one as is, so
     * callers share a single list.
     */
    public List<ShopItemInfo> getShopItemInfos() {
        return shopItemInfos;
    }

    public void setShopItemInfos(List<ShopItemInfo> shopItemInfos) {
        this.shopItemInfos = shopItemInfos;
    }


    public static class ShopItemInfo implements Serializable {
        public String sellerId;

        public String groupId; // 主站定义的分组id，一个groupId代表一个计价单元（既有参与活动也有不参与活动的就可分多个groupId）

        public int isOverseasSupplier;//是否跨境供应商，用于买单，减法匹配

        public List<ItemInfo> itemInfos;
    }

    public static class ItemInfo implements Serializable {
        public String itemId;

        public String skuId;

        public String itemImg;

        public String price;

        public String point;

    }


}
