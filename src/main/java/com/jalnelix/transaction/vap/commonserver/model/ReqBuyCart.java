package com.jalnelix.transaction.vap.commonserver.model;

import java.io.Serializable;

/**
 * The item of a direct order made on the web page when the native order page is switched off:
 * item id, sku, number and price, written as JSON into the page url.
 */
public class ReqBuyCart implements Serializable {
    String id;
    String skuId;
    int num;
    String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
