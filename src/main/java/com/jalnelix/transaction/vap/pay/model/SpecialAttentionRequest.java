/*
 * Request for PayService.specialAttention, naming the shop by shopId.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;

public class SpecialAttentionRequest implements Serializable{

    public String shopId;

}
