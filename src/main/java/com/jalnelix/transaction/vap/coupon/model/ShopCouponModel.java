package com.jalnelix.transaction.vap.coupon.model;

import java.io.Serializable;

/**
 * One coupon of a shop: reduce off when the order reaches full (both in cents), its kind ("item"
 * for an item coupon, else a shop coupon) and its status for the buyer (0 can be fetched, 1
 * fetched, 2 all gone).
 */
public class ShopCouponModel implements Serializable {
    long id;
    int reduce;
    int full;
    String type;
    int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getReduce() {
        return reduce;
    }

    public void setReduce(int reduce) {
        this.reduce = reduce;
    }

    public int getFull() {
        return full;
    }

    public void setFull(int full) {
        this.full = full;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
