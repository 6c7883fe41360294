/*
 * Basic shop record holding ids, name, URL, the offered order types, a pay-switch flag, and the id
 * of the shop whose information is currently in use. ShopInfo holds one under its "shop" key. All
 * fields are public; each has a getter and setter except cShopId, which has neither.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ShopBase implements Serializable {
    //店铺基本信息

    @JSONField(name = "shop_id")
    public String shopId;

    @JSONField(name = "f_shop_id")
    public String fShopId;

    /**
     * The JSON key is spelled c_shopId, mixing underscore and camel case, so an incoming payload
     * must use exactly that spelling to fill cShopId.
     */
    @JSONField(name = "c_shopId")
    public String cShopId;

    @JSONField(name = "sup_id")
    public String supId;

    @JSONField(name = "shop_name")
    public String shopName;

    @JSONField(name = "shop_url")
    public String shopUrl;

    @JSONField(name = "order_types")
    public List<OrderType> orderTypeList;

    /**
     * canSwitchPay is a string rather than a boolean, so callers test its text value.
     */
    @JSONField(name = "can_switch_pay")
    public String canSwitchPay;

    @JSONField(name = "cur_shop_id")
    public String curShopId; //当前使用信息shopId

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * These accessors use FShopId with a capital F, unlike getfShopId in
     * ReConfirmOrderReqShopInfo, so code copying ids between the two types must call the matching
     * name on each side.
     */
    public String getFShopId() {
        return fShopId;
    }

    public void setFShopId(String fShopId) {
        this.fShopId = fShopId;
    }

    public String getSupId() {
        return supId;
    }

    public void setSupId(String supId) {
        this.supId = supId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public List<OrderType> getOrderTypeList() {
        return orderTypeList;
    }

    public void setOrderTypeList(List<OrderType> orderTypeList) {
        this.orderTypeList = orderTypeList;
    }

    public String getCanSwitchPay() {
        return canSwitchPay;
    }

    public void setCanSwitchPay(String canSwitchPay) {
        this.canSwitchPay = canSwitchPay;
    }

    public String getCurShopId() {
        return curShopId;
    }

    public void setCurShopId(String curShopId) {
        this.curShopId = curShopId;
    }
}
