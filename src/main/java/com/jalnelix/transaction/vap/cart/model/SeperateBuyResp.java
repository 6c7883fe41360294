/*
 * Separate-purchase response with a prompt, a needSeparate flag and groups. Each Group nests a
 * full RefreshCartPromotionResp, its items and string totals, and each Item carries a quantity,
 * ids, a price type, an image and an ext map.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SeperateBuyResp implements Serializable {

    public String desc;      // 非空 拆单提示语

    public List<Group> groups;   // 非空 拆分组

    /**
     * Primitive boolean, so it reads false when the response leaves it out.
     */
    public boolean needSeparate; // 非空 是否需要拆单

    public static class Group implements Serializable {
        public RefreshCartPromotionResp refreshCartPromotionResp;
        public List<Item> items;

        public String totalQuantity;
        public String totalPoint;
        public String totalPrice;
    }

    public static class Item implements  Serializable{
        public String itemId;
        public int quantity;
        public String id;
        public String itemSkuId;
        public String priceType;
        public String itemImg;
        public Map<String, Object> ext;

    }

}
