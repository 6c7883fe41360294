/*
 * Pairs a list of shop promotions with a group id string.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopsOnlyVmpModel implements Serializable {

    public ArrayList<ShopPromotionModel2> acts;

    public String groupId;

}
