package com.jalnelix.transaction.vap.buy.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

/**
 * Asks for the buyer's addresses. shopId is set when the order needs to know which addresses the
 * shop delivers to; keyword filters the list.
 */
public class AddressReqProxyDTO extends TransactionBaseRequest implements Serializable {
    public String shopId;
    public String keyword;
}
