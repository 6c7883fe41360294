/*
 * Serializable carrier with no behavior, holding an item id and a price-type string.
 */
package com.jalnelix.transaction.event;

import java.io.Serializable;

public class SkuDialogPayMethodChangeEvent implements Serializable{
    public String itemId;
    public String priceType;
}
