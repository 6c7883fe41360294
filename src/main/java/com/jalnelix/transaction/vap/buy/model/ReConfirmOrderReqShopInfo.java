/*
 * Per-shop part of the re-confirm request. It identifies the shop by shop, f-shop and supplier
 * ids. It carries the order type, items, selected presents, discounts, promo code, invalid items,
 * expected delivery time and an open extend value. Instances go into ReConfirmOrderReqProxyDTO's
 * shop_list and invalid_shop_list, and fastjson writes each field under its @JSONField key.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReConfirmOrderReqShopInfo implements Serializable {
    /**
     * Most fields are package-private and reached through plain getters and setters; express_type
     * is the exception, a public field with no accessors.
     */
    @JSONField(name = "shop_id")
    String shopId;

    @JSONField(name = "f_shop_id")
    String fShopId;

    @JSONField(name = "sup_id")
    String supId;

    @JSONField(name = "order_type")
    int orderType;

    @JSONField(name = "item_list")
    List<ItemOrderModel> itemInfoList;

    /**
     * currentPresentInfo reuses ShopInfo.CurrentPresentInfo, so the activity id, biz key and tool
     * code entries read from a shop in the response can be sent back unchanged.
     */
    @JSONField(name = "current_present_info")
    List<ShopInfo.CurrentPresentInfo> currentPresentInfo;

    @JSONField(name = "discount_list")
    List<ItemDiscount> discountList;

    @JSONField(name = "promo_code")
    String promoCode;

    /**
     * invalidItemInfoList is declared as ArrayList rather than List, so its setter accepts only an
     * ArrayList.
     */
    @JSONField(name = "invalid_item_list")
    ArrayList<InvalidItemInfo> invalidItemInfoList;

    @JSONField(name = "expect_delivery_time")
    String expectDeliveryTime;

    Object extend;

    /**
     * 快递方式：是否买保险 0:不购买；1：购买
     */
    public String express_type;

    public List<ShopInfo.CurrentPresentInfo> getCurrentPresentInfo() {
        return currentPresentInfo;
    }

    public void setCurrentPresentInfo(List<ShopInfo.CurrentPresentInfo> currentPresentInfo) {
        this.currentPresentInfo = currentPresentInfo;
    }

    public ArrayList<InvalidItemInfo> getInvalidItemInfoList() {
        return invalidItemInfoList;
    }

    public void setInvalidItemInfoList(ArrayList<InvalidItemInfo> invalidItemInfoList) {
        this.invalidItemInfoList = invalidItemInfoList;
    }

    public Object getExtend() {
        return extend;
    }

    public void setExtend(Object extend) {
        this.extend = extend;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * The getter and setter keep a lowercase f after get/set, matching the field name fShopId.
     */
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

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public List<ItemOrderModel> getItemInfoList() {
        return itemInfoList;
    }

    public void setItemInfoList(List<ItemOrderModel> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }

    public List<ItemDiscount> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<ItemDiscount> discountList) {
        this.discountList = discountList;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getExpectDeliveryTime() {
        return expectDeliveryTime;
    }

    public void setExpectDeliveryTime(String expectDeliveryTime) {
        this.expectDeliveryTime = expectDeliveryTime;
    }

}
