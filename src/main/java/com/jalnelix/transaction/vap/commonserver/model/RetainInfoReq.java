/*
 * Request for getRetainInfo: a platform discount fee plus, per shop, its own discount fee and item
 * list. Fees are Strings, and the nested classes are Serializable too.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import java.io.Serializable;
import java.util.List;

public class RetainInfoReq implements Serializable {

    public String platformDiscountFee;
    public List<ShopInfo> shops;

    public static class ShopInfo implements Serializable{
        public String shopId;
        public String discountFee;
        public List<ItemInfo> items;
    }

    public static class ItemInfo implements Serializable{
        public String itemHeadImg;
        public String skuId;
        public String itemName;
        public String itemId;
    }
}
