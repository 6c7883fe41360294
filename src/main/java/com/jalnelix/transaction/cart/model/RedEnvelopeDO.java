package com.jalnelix.transaction.cart.model;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

import java.io.Serializable;

/**
 * 购物车推荐列表中，去营销的红包入口样式
 *
 */

public class RedEnvelopeDO extends RecommendItemModel implements Serializable {
}
