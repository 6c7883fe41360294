/*
 * Reply to getFullCutDetail: a list of gradients, each with its threshold, reduction, discount and
 * the gift items a buyer may choose from; each item can list SKUs of its own.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;

public class FullCutDetailResponse implements Serializable{

    public List<FullCutPresentGradient> presentGradientList;

    public static class FullCutPresentGradient implements Serializable {
        public Long discount;       // 优惠金额
        public Integer discountType;// 0:折后价cent为单位; 1:折扣了price为单位
        public String gradientId;
        public String buyerSelectLimit; // 满赠档位：最多可选X件赠品
        public String desc;
        public Integer mjType; // Integer 满减类型
        public List<FullCutPresentItem> presentItems;
        /**
         * Example: with type 0, a full of 10000 is a threshold of 10000 cents, that is 100.00;
         * with type 1, a full of 3 is a threshold of three items.
         */
        public Long full;   // 满X
        public Long reduce; // 满减额
        public Integer type;    // Integer 满X类型   0: 以价格（分为单位）计算 1: 以商品件数计算
    }

    public static class FullCutPresentItem implements Serializable {
        /**
         * Each price appears both as a Long and as a preformatted string; the Long is null when
         * absent, so it needs a null check before unboxing.
         */
        public Long activityPrice;      //  活动标价(分)
        public String activityPriceStr; // 活动标价(元)
        /**
         * cartId is an int here but a Long on the SKU class, so copying a value between the two
         * needs a conversion.
         */
        public int cartId;
        public int count;
        public String fxItemId;
        public String gradientId;
        public String itemId;
        public String itemImg;
        public Integer itemStock;   // 第一级库存为0多级库存不为0
        public String name;
        public Long originPrice;    // 原始标价(分)
        public String originPriceStr;
        public Integer quantity;
        public List<FullCutPresentItemSku> skuList;
        public Integer status;      // 是否下架:  0-下架; 1-上架
        public Integer stock;
    }

    /**
     * Mirrors FullCutPresentItem at SKU level: it adds skuId and skuStock and has no fxItemId and
     * no nested list.
     */
    public static class FullCutPresentItemSku implements Serializable {
        public Long activityPrice;      // 同上活动标价
        public String activityPriceStr; // 同上
        public Long cartId;
        public int count;   // 赠品数量
        public String gradientId;
        public String itemId;
        public String itemImg;
        public String name;
        public Long originPrice;    // 同上
        public String originPriceStr;
        public Integer quantity;
        public String skuId;
        public Integer skuStock;
        public Integer status;
        public Integer stock;
    }
}
