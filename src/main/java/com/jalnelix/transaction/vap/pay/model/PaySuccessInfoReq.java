/*
 * Request for PayService.paySuccess, carrying encoded order ids as one string.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;

public class PaySuccessInfoReq implements Serializable {

    public String encodeOrderIds;

}
