/*
 * Carries a shop's coupon list and its count, which fastjson deserializes from coupon_list and
 * coupon_count.
 */
package com.jalnelix.transaction.vap.coupon.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCouponListByShopRespDTO implements Serializable{

    /**
     * 店铺的优惠券列表
     */
    @JSONField(name = "coupon_list")
    List<ShopCouponModel> couponList;

    /**
     * 优惠券数量
     */
    @JSONField(name = "coupon_count")
    int couponCount;

    /**
     * couponList stays null when the JSON omits coupon_list; couponCount is stored separately and
     * is not derived from the list size.
     */
    public List<ShopCouponModel> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<ShopCouponModel> couponList) {
        this.couponList = couponList;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }
}
