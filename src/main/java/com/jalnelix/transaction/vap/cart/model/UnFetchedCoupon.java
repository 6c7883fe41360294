/*
 * Serializable set of four long ids for one coupon; unset ids stay 0.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class UnFetchedCoupon implements Serializable{
    public long itemShopId;
    public long shopId;
    public long couponId;
    public long retailId;
}
