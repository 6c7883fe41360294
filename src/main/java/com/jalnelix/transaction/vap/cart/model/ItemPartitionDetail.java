/*
 * Groups cart lines into one partition with its creator, its activity and two PartitionAct
 * objects; identity depends on partitionId alone.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemPartitionDetail implements Serializable {

    public String partitionId;
    public String toolCodeView; // "MJ"
    public ArrayList<ItemCartModel2> itemList;

    public String creatorId;
    public String activityId;

    /**
     * 凑促销分区返回的分区活动
     */
    public PartitionAct refreshPartitionAct;

    public PartitionAct cartPartitionActs;


    /**
     * Uses getClass rather than instanceof, so subclasses never match. Two details whose
     * partitionIds are both null are equal, and hashCode returns 0 for them to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemPartitionDetail that = (ItemPartitionDetail) o;
        return partitionId != null ? partitionId.equals(that.partitionId) : that.partitionId == null;
    }

    @Override
    public int hashCode() {
        return partitionId != null ? partitionId.hashCode() : 0;
    }
}
