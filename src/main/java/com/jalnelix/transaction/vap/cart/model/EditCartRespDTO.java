/*
 * Result of editCart, carrying price and toast texts, a point item limit, a second item price,
 * cash coupon text, a cross tax text and per-shop models. The first five fields are private behind
 * getters and setters, while crossTaxDesc and shopsOnlyVmp are public fields read directly.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.ArrayList;

public class EditCartRespDTO implements Serializable {
    private String priceDesc;
    private String toastPriceDesc;
    private Integer pointItemLimitCount;
    private String secondItemPrice;
    private String cashCouponText;
    public String crossTaxDesc;
    public ArrayList<ShopsOnlyVmpModel> shopsOnlyVmp;

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getToastPriceDesc() {
        return toastPriceDesc;
    }

    public void setToastPriceDesc(String toastPriceDesc) {
        this.toastPriceDesc = toastPriceDesc;
    }

    /**
     * The limit is a boxed Integer and is null when the response lacks it; assigning it to an int
     * then unboxes it and throws NullPointerException.
     */
    public Integer getPointItemLimitCount() {
        return pointItemLimitCount;
    }

    public void setPointItemLimitCount(Integer pointItemLimitCount) {
        this.pointItemLimitCount = pointItemLimitCount;
    }

    public String getSecondItemPrice() {
        return secondItemPrice;
    }

    public void setSecondItemPrice(String secondItemPrice) {
        this.secondItemPrice = secondItemPrice;
    }

    public String getCashCouponText() {
        return cashCouponText;
    }

    public void setCashCouponText(String cashCouponText) {
        this.cashCouponText = cashCouponText;
    }
}
