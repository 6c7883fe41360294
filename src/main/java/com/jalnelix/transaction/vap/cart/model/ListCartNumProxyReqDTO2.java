/*
 * Request bean on TransactionBaseRequest that adds only a source field preset to "native".
 */
package com.jalnelix.transaction.vap.cart.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

public class ListCartNumProxyReqDTO2 extends TransactionBaseRequest implements Serializable
{
    public String source = "native";
}
