package com.jalnelix.transaction.cart.model;

import com.jalnelix.android.wdb.business.common.recommend.RecommendItemModel;

import java.io.Serializable;

/**
 * A recommendation of the cart list that is drawn by a weex card instead of an item cell.
 */
public class WeexItemDO extends RecommendItemModel implements Serializable {
}
