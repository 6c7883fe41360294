/*
 * Request body for fetching one shop coupon for the buyer, sent with the fields
 * TransactionBaseRequest adds.
 */
package com.jalnelix.transaction.vap.coupon.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

/**
 * Fetches one coupon of a shop for the buyer.
 */
public class FetchShopCouponReqDTO extends TransactionBaseRequest implements Serializable {
    /**
     * The JSONField names make fastjson write both ids in snake case, as coupon_id and shop_id.
     */
    @JSONField(name = "coupon_id")
    String couponId;
    @JSONField(name = "shop_id")
    String shopId;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
