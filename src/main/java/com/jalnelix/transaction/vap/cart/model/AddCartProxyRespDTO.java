package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

/**
 * Answer to adding to the cart: how many pieces the cart now holds.
 */
public class AddCartProxyRespDTO implements Serializable {
    int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
