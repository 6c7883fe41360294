/*
 * Response bean with a float total price, a cart activity string and an integer point total.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class MergePromotionResp implements Serializable {

    public float totalPrice;
    public String cartAct;
    public int totalVpoint;
}
