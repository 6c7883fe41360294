/*
 * Wraps a list of shops together with an integer total count.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;

public class OtherShops implements Serializable
{
    public List<ShopItemModel2> shops;

    public int totalNum;
}
