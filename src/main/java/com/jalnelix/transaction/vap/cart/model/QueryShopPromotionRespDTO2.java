/*
 * Shop promotion response with an activity name, a description and a list of recommended items.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryShopPromotionRespDTO2 implements Serializable
{
    public String actName;

    public String actDesc;

    public ArrayList<ReItemModel> recommendItemRespList;
}
