/*
 * Wraps a single coupon id, serialized under the key id.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CouponContext implements Serializable{

  @JSONField(name = "id")
  public String id;
}
