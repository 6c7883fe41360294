/*
 * Plain holder that pairs a unit price with a points price, both kept as strings exactly as given;
 * the no-argument constructor leaves both null.
 */
package com.jalnelix.transaction.cart.model;

public class PriceDO {

    public PriceDO() {
    }

    public PriceDO(String price, String pointPrice) {
        this.price = price;
        this.pointPrice = pointPrice;
    }

    /**
     * 单价
     */
    private String price;

    /**
     * 积分价
     */
    private String pointPrice;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPointPrice() {
        return pointPrice;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }
}
