/*
 * deleteCart request: the cart entry ids to remove, a business source, and a source preset to
 * "native".
 */
package com.jalnelix.transaction.vap.cart.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;
import java.util.List;

public class DeleteCartProxyReqDTO2 extends TransactionBaseRequest implements Serializable {
    public String cartBizSource;
    public List<String> idList;
    public String source = "native";
}
