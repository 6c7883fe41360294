/*
 * Request adding one buyer address id to the inherited transaction request fields.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

public class AddressDetailReqProxyDTO extends TransactionBaseRequest implements Serializable {
  /**
   * The same JSON name sits on the field, the getter and the setter, so the key stays
   * buyer_address_id whichever one fastjson binds through.
   */
  @JSONField(name = "buyer_address_id")
  String buyerAddressId;

  @JSONField(name = "buyer_address_id")
  public String getBuyerAddressId() {
    return buyerAddressId;
  }

  @JSONField(name = "buyer_address_id")
  public void setBuyerAddressId(String buyerAddressId) {
    this.buyerAddressId = buyerAddressId;
  }
}
