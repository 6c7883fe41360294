/*
 * getAddOnItem request with source preset to "native" and addTimeFrom defaulting to 0.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class GetAddOnItemRequest implements Serializable {
    public String source = "native";
    public long addTimeFrom;
}
