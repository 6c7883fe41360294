/*
 * Request bean on TransactionBaseRequest asking for the promotions of one cart item. It sends the
 * item id, an integer count, the sku, a promotion id list, the pay type, and a source preset to
 * "native".
 */
package com.jalnelix.transaction.vap.cart.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;
import java.util.List;

public class QueryCartPromotionReqDTO2 extends TransactionBaseRequest implements Serializable
{
    /**
     * 商品ID
     */
    public String id;

    /**
     * 商品数量
     */
    public int count;

    /**
     * sku
     */
    public String skuId;
    /**
     * 促销
     */
    public List<String> promotionIdList;

    /**
     * 支付类型
     */
    public String payType;


    public String source = "native";
}
