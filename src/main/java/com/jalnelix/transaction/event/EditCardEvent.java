/*
 * Serializable carrier with no behavior, holding an id, a new count, a success flag and four text
 * fields.
 */
package com.jalnelix.transaction.event;

import java.io.Serializable;

public class EditCardEvent implements Serializable {
    public String id;
    public int newCount;
    public boolean success;
    public String priceDesc;
    public String cashCouponText;
    public String crossTaxDesc;
    public String toastPriceDesc;
}
