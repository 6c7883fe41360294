/*
 * Plain serializable request, not a TransactionBaseRequest, with shop, partition, creator and
 * selected ids, and with source preset to "native".
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;

public class MergePromotionReq implements Serializable {
    public String addTimeFrom;
    public String source = "native";
    public String shopId;
    public String partitionId;
    public String creatorId;
    public List<String> selectedIds;
}
