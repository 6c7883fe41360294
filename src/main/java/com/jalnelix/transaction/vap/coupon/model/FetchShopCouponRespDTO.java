/*
 * Holds the result of a shop-coupon fetch as fastjson maps it: the remaining stock, plus two
 * fields bound to snake_case JSON keys that together give the buyer's fetch state.
 */
package com.jalnelix.transaction.vap.coupon.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FetchShopCouponRespDTO implements Serializable {

    /**
     * 优惠券剩余张数
     */
    int stock;

    /**
     * 是否可以继续领取 true:可以领取false：不可以领取
     * 需要配合 buyerCouponStatus 来判断买家的领取状态 1，2，3，4
     */
    @JSONField(name = "could_continue_fetch")
    boolean couldContinueFetch;



    /**
     * 买家的优惠券领取状态
     *   1 代表可以领取
     *   2 准备就绪，等待开抢
     *   3 已经领完了
     *   4 已经领取过了
     */
    @JSONField(name = "buyer_coupon_status")
    int buyerCouponStatus;

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public boolean isCouldContinueFetch() {
        return couldContinueFetch;
    }

    public void setCouldContinueFetch(boolean couldContinueFetch) {
        this.couldContinueFetch = couldContinueFetch;
    }

    /**
     * Returns the raw code as received; values outside 1 to 4 are not checked here.
     */
    public int getBuyerCouponStatus() {
        return buyerCouponStatus;
    }

    public void setBuyerCouponStatus(int buyerCouponStatus) {
        this.buyerCouponStatus = buyerCouponStatus;
    }
}
