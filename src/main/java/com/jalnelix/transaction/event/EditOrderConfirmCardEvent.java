/*
 * Serializable carrier with no behavior, pairing a new count and success flag with item and SKU
 * ids.
 */
package com.jalnelix.transaction.event;

import java.io.Serializable;

public class EditOrderConfirmCardEvent implements Serializable {
    public int newCount;
    public String itemId;
    public boolean success;
    public String skuId;
}
