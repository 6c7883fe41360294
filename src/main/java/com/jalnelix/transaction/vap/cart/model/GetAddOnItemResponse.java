/*
 * One entry from getAddOnItem; every field is a String except count, which is a long, so itemPrice
 * must be parsed before any arithmetic.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class GetAddOnItemResponse implements Serializable{
    public String id;
    public String itemId;
    public String status;
    public long count;
    public String buyerId;
    public String fSellerId;
    public String sellerId;
    public String itemPrice;
    public String skuId;
}
