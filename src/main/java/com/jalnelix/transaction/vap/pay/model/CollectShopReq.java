/*
 * Request for PayService.batchCollectShop, listing the shop ids to collect as strings.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;
import java.util.List;

public class CollectShopReq implements Serializable {

    public List<String> shopIds;

}
