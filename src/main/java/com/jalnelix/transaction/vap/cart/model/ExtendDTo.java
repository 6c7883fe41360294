/*
 * Wrapper whose extend object carries a single secret_discount string under its snake_case key.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class ExtendDTo implements Serializable {

    public Extend extend;

    public static class Extend implements Serializable {
        public String secret_discount;
    }
}
