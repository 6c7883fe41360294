/*
 * Request carrying one free-form address string on top of the shared transaction request fields it
 * inherits.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

public class AddressAIReqProxyDTO extends TransactionBaseRequest implements Serializable{
    public String address;
}
