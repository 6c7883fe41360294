/*
 * Request body asking for a shop's coupon list; because of the JSONField name, fastjson writes the
 * shop id under the key shop_id, beside TransactionBaseRequest's own fields.
 */
package com.jalnelix.transaction.vap.coupon.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

/**
 * Asks for the coupons a shop offers.
 */
public class GetCouponListByShopReqDTO extends TransactionBaseRequest implements Serializable {
    @JSONField(name = "shop_id")
    String shopId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
