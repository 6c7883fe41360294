/*
 * Request carrying encoded order ids in one string.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;

public class PayInfoReq implements Serializable {

    public String encodeOrderIds;

}
