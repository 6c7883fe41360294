/*
 * Cart query request on TransactionBaseRequest carrying seller, tab key and buyer strings, with
 * source preset to "native".
 */
package com.jalnelix.transaction.vap.cart.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

public class QueryCartProxyReqDTO2 extends TransactionBaseRequest implements Serializable
{
    public String sellerId;

    public String tabKey;
    public String buyerId;
    public String source = "native";


}
