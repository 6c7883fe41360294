/*
 * Serializable carrier with no behavior, holding only a SKU id and its title.
 */
package com.jalnelix.transaction.event;

import java.io.Serializable;

public class MiniSkuEvent implements Serializable {
    public String skuId;
    public String skuTitle;
}
