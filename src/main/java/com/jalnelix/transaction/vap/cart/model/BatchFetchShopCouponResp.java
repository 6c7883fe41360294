/*
 * Response of the batch coupon fetch, with failed entries, per-coupon results and an optional tip.
 * Two helpers turn it into messages for the buyer.
 */
package com.jalnelix.transaction.vap.cart.model;

import android.text.TextUtils;

import com.fenvolin.lib.utils.CollectionUtil;

import java.io.Serializable;
import java.util.List;

public class BatchFetchShopCouponResp implements Serializable {
    public List<FailedCoupon> failedCouponList;
    public List<ResultVO> resultVOList;
    public String tip;

    /**
     * Only the first failed entry is read. Code 122 gives the message that the best discount
     * already applies, any other code gives the message that offers changed and prices were
     * recalculated, and an empty list gives "".
     */
    public String getErrorString() {
        if (!CollectionUtil.isEmpty(failedCouponList)) {
            FailedCoupon coupon = failedCouponList.get(0);
            return coupon.code != 122 ? "存在优惠政策变化，已经按最优价格重算，请下单" : "您已享有最佳优惠，请下单";
        } else {
            return "";
        }
    }

    /**
     * A non-empty tip from the server wins; otherwise the method returns the fixed message saying
     * coupons were claimed.
     */
    public String getSuccessString() {
        if (!TextUtils.isEmpty(tip)) {
            return tip;
        }
        return "已为您领取优惠券，下单更优惠";
    }

    public static class FailedCoupon implements Serializable {
        public int code;
        public String couponId;
        public String message;
        public String retailId;
        public String shopId;
    }

    public static class ShopCoupon implements Serializable {
        public float full_in_yuan;
        public float reduce_in_yuan;
        public long full;
        public long reduce;
    }

    public static class ResultVO implements Serializable {
        public ShopCoupon shopCoupon;
    }

}
