/*
 * Holds one page of searchCouponItems results: the coupon's brief info, the matching items and the
 * total match count. The optional category and price-range filter lists may be null. Each nested
 * class is a plain serializable record for one of these parts.
 */
package com.jalnelix.transaction.vap.promotion.model.response;

import java.io.Serializable;
import java.util.List;

public class SearchCouponItemsResponse implements Serializable {

    public static class ShopCouponBriefInfo implements Serializable {

        /**
         * 高效的描述
         */
        public String desc;
        /**
         * 优惠券满减门槛
         */
        public long full;
    }

    public static class ItemBaseVO implements Serializable {

        public String itemId;

        public String shopId;

        /**
         * 商品名字
         */
        public String itemName;
        /**
         * 商品列表图
         */
        public String imgHead;

        /**
         * Both prices are held as strings, so no arithmetic is done on them in this class.
         */
        public String priceStr;

        public String promotionPriceStr;

        /**
         * 默认值是0
         */
        public long sold;

        /**
         * 是否在购物车中
         */
        public boolean inCart;

        public boolean hasSku;
    }

    public static class ItemCategory implements Serializable {
        /**
         * A primitive long here, whereas SearchCouponItemsRequest.category is a Long, so a search
         * can leave the category null.
         */
        public long cateId;
        public String cateName;
    }

    /**
     * The bounds are strings, like the String minPrice and maxPrice of SearchCouponItemsRequest,
     * so a chosen range can be copied into the next search unchanged.
     */
    public static class PriceRange implements Serializable {
        public String minPrice;
        public String maxPrice;
        public String desc;
    }

    /**
     * 高效设置公用部分
     */
    public ShopCouponBriefInfo shopCoupon;

    /**
     * 商品列表
     */
    public List<ItemBaseVO> filledUpItemList;

    /**
     * 商品总个数
     */
    public long totalCount;

    /**
     * 类目选择列表 可能为null
     */
    public List<ItemCategory> categoryList;

    /**
     * 价格区间选择列表 可能为null
     */
    public List<PriceRange> priceRangeList;

}
