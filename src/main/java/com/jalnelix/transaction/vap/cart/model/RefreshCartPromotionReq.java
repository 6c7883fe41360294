/*
 * Promotion refresh request on TransactionBaseRequest that sends partitions, grouped id lists and
 * shop ids, with source preset to "native".
 */
package com.jalnelix.transaction.vap.cart.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;
import java.util.List;

public class RefreshCartPromotionReq extends TransactionBaseRequest implements Serializable {

    public String source = "native";
    public List<PromotionPartition> promotionPartitions;
    public List<List<String>> groupedIds;
    public List<String> shopIds;

    /**
     * One partition entry naming its partition, activity, creator and shop, plus the ids inside
     * it.
     */
    public static class PromotionPartition implements Serializable{

        public String promotionPartitionId;
        public String activityId;
        public String creatorId;
        public String shopId;
        public List<String> ids;
    }
}
