/*
 * Carries the coupon identifiers plus the filter, sort and paging values that searchCouponItems
 * uses.
 */
package com.jalnelix.transaction.vap.promotion.model.request;

import java.io.Serializable;

public class SearchCouponItemsRequest implements Serializable {

    /**
     * 优惠券领取id
     */
    public String couponId;
    /**
     * 优惠券领取人id
     */
    public String couponOwnerId;

    public String shopId;

    /**
     * 优惠券高效设置Id
     */
    public String promotionId;

    /**
     * category and asc are boxed types and stay null when unset, while pageNum and pageSize are
     * ints that default to 0.
     */
    public Long category;

    /**
     * Tab对应的搜索词
     */
    public String tabKey;

    /**
     * 最低价
     */
    public String minPrice;
    /**
     * 最高价
     */
    public String maxPrice;
    /**
     * 搜索的关键词
     */
    public String keyWord;
    /**
     * 是否升序
     */
    public Boolean asc;

    public int pageNum;

    public int pageSize;
}
