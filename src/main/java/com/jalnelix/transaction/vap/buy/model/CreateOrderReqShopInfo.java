/*
 * Per-shop part of an order creation request: the shop_id, f_shop_id and sup_id keys, the item
 * list, price and original price, order type, express fee and type, shop discounts, note, weixin,
 * expected delivery time and id card. Prices and fees are strings, so values pass through as
 * given, with no numeric parsing here. Each field is reached through a getter and setter except
 * the public express_type.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CreateOrderReqShopInfo implements Serializable {

  /**
   * Sent as item_list although the Java name is itemInfoList; the annotation, not the name, fixes
   * the key.
   */
  @JSONField(name = "item_list")
  List<CreateOrderReqItemModel> itemInfoList;

  @JSONField(name = "shop_id")
  String shopId;

  @JSONField(name = "f_shop_id")
  String fShopId;

  @JSONField(name = "sup_id")
  String supId;

  String price;
  @JSONField(name = "ori_price")
  String oriPrice;
  /**
   * An int, so an unset order type goes out as 0.
   */
  @JSONField(name = "order_type")
  int orderType;
  @JSONField(name = "express_fee")
  String expressFee;
  /**
   * Public, with no annotation or accessors, so it goes out under the key express_type.
   */
  public String express_type;

  @JSONField(name = "discount_list")
  List<ItemDiscount> discountList;

  /**
   * note and weixin carry no annotation and use their field names as keys.
   */
  String note;

  String weixin;

  @JSONField(name = "expect_delivery_time")
  String expectDeliveryTime;

  /**
   * Sent as id_card; its setter takes a parameter named mIdCard.
   */
  @JSONField(name = "id_card")
  String idCard;

  public String getIdCard() {
    return idCard;
  }

  public void setIdCard(String mIdCard) {
    this.idCard = mIdCard;
  }

  public String getShopId() {
    return shopId;
  }

  public void setShopId(String shopId) {
    this.shopId = shopId;
  }

  public String getfShopId() {
    return fShopId;
  }

  public void setfShopId(String fShopId) {
    this.fShopId = fShopId;
  }

  public String getSupId() {
    return supId;
  }

  public void setSupId(String supId) {
    this.supId = supId;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getOriPrice() {
    return oriPrice;
  }

  public void setOriPrice(String oriPrice) {
    this.oriPrice = oriPrice;
  }

  public int getOrderType() {
    return orderType;
  }

  public void setOrderType(int orderType) {
    this.orderType = orderType;
  }

  public String getExpressFee() {
    return expressFee;
  }

  public void setExpressFee(String expressFee) {
    this.expressFee = expressFee;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public String getWeixin() {
    return weixin;
  }

  public void setWeixin(String weixin) {
    this.weixin = weixin;
  }

  public List<CreateOrderReqItemModel> getItemInfoList() {
    return itemInfoList;
  }

  public void setItemInfoList(List<CreateOrderReqItemModel> itemInfoList) {
    this.itemInfoList = itemInfoList;
  }

  public List<ItemDiscount> getDiscountList() {
    return discountList;
  }

  public void setDiscountList(List<ItemDiscount> discountList) {
    this.discountList = discountList;
  }

  public String getExpectDeliveryTime() {
    return expectDeliveryTime;
  }

  public void setExpectDeliveryTime(String expectDeliveryTime) {
    this.expectDeliveryTime = expectDeliveryTime;
  }
}
