/*
 * Serializable bean pairing an item id and a sku id with a promotion id, all as strings.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class ItemPromotionModel implements Serializable
{

    /**
     * 商品ID
     */
    public String itemId;
    /**
     * 促销ID
     */
    public String id;

    /**
     * sku
     */
    public String skuId;
}
