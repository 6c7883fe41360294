/*
 * Order creation request built on the shared transaction request: total price, buyer and address,
 * risk control data, per-shop item lists, discounts, points, installment and delivery choices,
 * custom info, payment and button types, and source tracking fields. Package-private fields go
 * through getters and setters; the public snake_case fields have none and are set directly.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;
import java.util.List;

public class CreateOrderReqProxyDTO extends TransactionBaseRequest implements Serializable {
  /**
   * Sent under appid and reached through getAppId and setAppId.
   */
  @JSONField(name = "appid")
  String appId;

  @JSONField(name = "total_pay_price")
  String totalPayPrice;
  @JSONField(name = "buyer_address")
  BuyerAddress buyerAddress;
  Buyer buyer;
  @JSONField(name = "risk_control")
  RiskControl riskControl;
  @JSONField(name = "shop_list")
  List<CreateOrderReqShopInfo> shopInfos;
  String logid;
  /**
   * Entries are typed Object, so the list can hold discount payloads of any class, and fastjson
   * serializes each by its runtime type.
   */
  @JSONField(name = "discount_list")
  List<Object> discountList;

  @JSONField(name = "total_vjifen")
  public String totalVjifen;

  @JSONField(name = "vcard_act_id")
  public String vcardActId;

  public String deliver_type;
  public String installment_inst_code;
  public String installment_id;
  public List<CustomInfoReq> custom_info;

  /**
   * pay_type and submit_button_type are ints, so an unset value goes out as 0 rather than being
   * left out.
   */
  @JSONField(name = "pay_type")
  int payType;

  public int is_no_ship_addr;

  @JSONField(name = "submit_button_type")
  int buttonType;

  /*
   来源
   */
  String channel;
  @JSONField(name = "source_id")
  String sourceId;

  /**
   * Its accessors are named getqPvId and setqPvId, with a lower-case q after get and set.
   */
  @JSONField(name = "q_pv_id")
  String qPvId;

  /**
   * No annotation, so wfr, logid and channel bind under their own names.
   */
  String wfr;

  public String getChannel() {
    return channel;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public String getSourceId() {
    return sourceId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public String getqPvId() {
    return qPvId;
  }

  public void setqPvId(String qPvId) {
    this.qPvId = qPvId;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getWfr() {
    return wfr;
  }

  public void setWfr(String wfr) {
    this.wfr = wfr;
  }

  public String getTotalPayPrice() {
    return totalPayPrice;
  }

  public void setTotalPayPrice(String totalPayPrice) {
    this.totalPayPrice = totalPayPrice;
  }

  public Buyer getBuyer() {
    return buyer;
  }

  public void setBuyer(Buyer buyer) {
    this.buyer = buyer;
  }

  public RiskControl getRiskControl() {
    return riskControl;
  }

  public void setRiskControl(RiskControl riskControl) {
    this.riskControl = riskControl;
  }

  public List<CreateOrderReqShopInfo> getShopInfos() {
    return shopInfos;
  }

  public void setShopInfos(List<CreateOrderReqShopInfo> shopInfos) {
    this.shopInfos = shopInfos;
  }

  public String getLogid() {
    return logid;
  }

  public void setLogid(String logid) {
    this.logid = logid;
  }

  public List<Object> getDiscountList() {
    return discountList;
  }

  public void setDiscountList(List<Object> discountList) {
    this.discountList = discountList;
  }

  public int getPayType() {
    return payType;
  }

  public void setPayType(int payType) {
    this.payType = payType;
  }


  /**
   * The parameter is named mButtonType but writes buttonType, which is sent as submit_button_type.
   */
  public void setButtonType(int mButtonType) {
    this.buttonType = mButtonType;
  }

  public int getButtonType() {
    return buttonType;
  }

  public BuyerAddress getBuyerAddress() {
    return buyerAddress;
  }

  public void setBuyerAddress(BuyerAddress buyerAddress) {
    this.buyerAddress = buyerAddress;
  }
}
