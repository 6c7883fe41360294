/*
 * Request for getPayReduceInfo, carrying a single unique id.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import java.io.Serializable;

public class PayReduceRequest implements Serializable{
    public String uniqueId;
}
