/*
 * Batch request listing the shop coupons to fetch, sent with a preset fromScope.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;

public class BatchFetchShopCouponReq implements Serializable {

    public String fromScope = "wdb_buyer";

    public List<Coupon> couponQueryList;

    public static class Coupon implements Serializable {
        public long shopId;
        public long couponId;
        /**
         * retailId is boxed and can be null, while shopId and couponId default to 0.
         */
        public Long retailId;
    }
}
