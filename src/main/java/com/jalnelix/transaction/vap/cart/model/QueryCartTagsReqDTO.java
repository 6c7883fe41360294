/*
 * Cart tags request on TransactionBaseRequest with two preset strings, app and source.
 */
package com.jalnelix.transaction.vap.cart.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

public class QueryCartTagsReqDTO extends TransactionBaseRequest implements Serializable {

    public String app = "qualator";
    public String source = "native";

}
