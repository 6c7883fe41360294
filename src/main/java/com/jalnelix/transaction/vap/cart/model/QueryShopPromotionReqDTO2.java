/*
 * Paged shop promotion request on TransactionBaseRequest. pageNum and pageSize are plain ints that
 * default to 0 and sit beside the shop, activity, partition, creator and tool ids and the selected
 * item ids.
 */
package com.jalnelix.transaction.vap.cart.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;
import java.util.List;

public class    QueryShopPromotionReqDTO2 extends TransactionBaseRequest implements Serializable
{
    /**
     * 店铺ID
     */
    public String shopId;

    public String source = "native";

    // 分页相关
    public int pageNum;
    public int pageSize;

    public String activityId;
    public String partitionId;

    public String creatorId;

    public String toolCodeView;

    public List<String> selectedItemIds;

}
