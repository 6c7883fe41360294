/*
 * Per-shop section of the order confirmation data. It holds shop base data, prices as strings,
 * express options, items, discounts, presents, change-purchase offers, invalid items, ID-card
 * fields and delivery settings, each mapped to JSON by fastjson. Alongside that payload it keeps
 * client-side state used while the page is open: the selected time View and its adapter position,
 * the chosen expected times, hidden discounts and extra item lists. Nested types describe present
 * selections, simple discounts, must-buy rules and change-purchase offers.
 */
package com.jalnelix.transaction.vap.buy.model;

import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopInfo implements Serializable {
    /**
     * shopBase is read from the JSON key "shop", not "shop_base".
     */
    @JSONField(name = "shop")
    ShopBase shopBase;

    @JSONField(name = "total_vjifen")
    public String totalVjifen;//原VIP积分

    @JSONField(name = "mustbuy_area")
    public MustbuyArea mustbuyArea;

    @JSONField(name = "present_area")
    public PresentArea presentArea;

    @JSONField(name = "express_insurance")
    public ExpressInsurance expressInsurance;

    /**
     * The three totals and discountFee are strings, so any arithmetic on them needs parsing at the
     * call site.
     */
    @JSONField(name = "ori_total_price")
    String oriTotalPrice;

    @JSONField(name = "discount_fee")
    public String discountFee;

    @JSONField(name = "total_price")
    String totalPrice;

    @JSONField(name = "total_pay_price")
    String totalPayPrice;

    /**
     * expressList and discountList start as empty lists, so their getters return non-null when the
     * JSON omits them; a setter call with null still replaces them.
     */
    @JSONField(name = "express_list")
    List<Express> expressList = new ArrayList<>();

    @JSONField(name = "item_list")
    List<ItemOrderModel> itemInfoList;


    @JSONField(name = "discount_list")
    ArrayList<ShopDiscount> discountList = new ArrayList<>();

    @JSONField(name = "change_purchase")
    ChangePurchase changePurchase;


    /**
     * currentPresentInfo has the same element type that ReConfirmOrderReqShopInfo sends back in
     * the re-confirm request.
     */
    @JSONField(name = "current_present_info")
    public List<CurrentPresentInfo> currentPresentInfo;

    @JSONField(name = "invalid_item_list")
    ArrayList<InvalidItemInfo> invalidItemInfoList;

    /**
     * needIdCard is kept as a string flag next to idCardCode; both are package-private and reached
     * through their accessors.
     */
    @JSONField(name = "need_id_card")
    String needIdCard;

    @JSONField(name = "id_card_code")
    String idCardCode;

    @JSONField(name = "shop_delivery")
    public ShopDelivery shopDelivery;
    /**
     * localTimeSelectedView keeps the View chosen in the time list, and
     * localTimeSelectedPositionInAdapter keeps its position.
     */
    public View localTimeSelectedView;
    public String waiMaiExpectTime;//店内配送，商家配送，时间选择时，时间更新，更新当前外卖选择时间
    public String selfDeliveryExpectTime;//贩卖机配送的时间
    @JSONField(name = "period_desc")
    public String periodDesc;
    @JSONField(name = "period_delivery_desc")
    public String periodDeliveryDesc;
    public String periodExpectTime;
    /**
     * -1 lies outside the zero-based adapter positions, so it means no time entry has been chosen
     * yet.
     */
    public int localTimeSelectedPositionInAdapter = -1;

    @JSONField(name = "thres_limit_desc")
    public String thresLimitDesc;

    public ExpressTypeData express_types;


    /**
     * serialize = false keeps hiddenShopDiscounts out of fastjson output.
     */
    @JSONField(serialize = false)
    public List<ItemDiscount> hiddenShopDiscounts;

    /**
     * 合并需要⚠️
     */
    public List<ItemOrderModel> proItems;
    /**
     * proItems and sendItems have no JSON key override and no accessors; callers use the public
     * fields directly.
     */
    public List<ItemOrderModel> sendItems;
    /**
     * 展示优惠券的必要条件
     */
    @JSONField(name = "display_fetch_coupon")
    boolean displayFetchCoupon = false;

    public ArrayList<InvalidItemInfo> getInvalidItemInfoList() {
        return invalidItemInfoList;
    }

    public void setInvalidItemInfoList(ArrayList<InvalidItemInfo> invalidItemInfoList) {
        this.invalidItemInfoList = invalidItemInfoList;
    }

    public ChangePurchase getChangePurchase() {
        return changePurchase;
    }

    public void setChangePurchase(ChangePurchase changePurchase) {
        this.changePurchase = changePurchase;
    }

    public ShopDelivery getShopDelivery() {
        return shopDelivery;
    }

    public void setShopDelivery(ShopDelivery shopDelivery) {
        this.shopDelivery = shopDelivery;
    }

    public ShopBase getShopBase() {
        return shopBase;
    }

    public void setShopBase(ShopBase shopBase) {
        this.shopBase = shopBase;
    }

    public String getOriTotalPrice() {
        return oriTotalPrice;
    }

    public void setOriTotalPrice(String oriTotalPrice) {
        this.oriTotalPrice = oriTotalPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPayPrice() {
        return totalPayPrice;
    }

    public void setTotalPayPrice(String totalPayPrice) {
        this.totalPayPrice = totalPayPrice;
    }

    public List<Express> getExpressList() {
        return expressList;
    }

    public void setExpressList(List<Express> expressList) {
        this.expressList = expressList;
    }

    public List<ItemOrderModel> getItemInfoList() {
        return itemInfoList;
    }

    public void setItemInfoList(List<ItemOrderModel> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }

    public ArrayList<ShopDiscount> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(ArrayList<ShopDiscount> discountList) {
        this.discountList = discountList;
    }

    public String getNeedIdCard() {
        return needIdCard;
    }

    public void setNeedIdCard(String needIdCard) {
        this.needIdCard = needIdCard;
    }

    public String getIdCardCode() {
        return idCardCode;
    }

    public void setIdCardCode(String idCardCode) {
        this.idCardCode = idCardCode;
    }

    public boolean isDisplayFetchCoupon() {
        return displayFetchCoupon;
    }

    public void setDisplayFetchCoupon(boolean displayFetchCoupon) {
        this.displayFetchCoupon = displayFetchCoupon;
    }

    /**
     * One selected present, identified by activity id, biz key and tool code.
     */
    public static class CurrentPresentInfo implements Serializable {
        @JSONField(name = "activity_id")
        public String activityId;

        @JSONField(name = "biz_key")
        public String bizKey;

        @JSONField(name = "tool_code")
        public String toolCode;
    }

    /**
     * Plain holder of three public strings with no JSON key overrides, so its keys are id, title
     * and extend.
     */
    public static class Discount implements Serializable{

        public String id; //是
        public String title; //是
        public String extend; //否
    }


    /**
     * Wraps the must-buy rules read from rule_list.
     */
    public static class MustbuyArea implements Serializable {
        @JSONField(name = "rule_list")
        public List<Rule> ruleList;
    }

    /**
     * localFocused has no JSON annotation; it is a public boolean, so fastjson still includes it
     * when a Rule is serialized.
     */
    public static class Rule implements Serializable {
        @JSONField(name = "activity_id")
        public String activityId;

        @JSONField(name = "main_item_imgs")
        public List<String> mainItemImgs;

        @JSONField(name = "item_list")
        public List<PromotionCommodityItem> itemList;

        public String tips;

        public boolean localFocused; //本地数据
    }


    /**
     * limitBuyCount is a primitive int, so it stays 0 when limit_buy_count is absent; it sits
     * alongside the offered items list.
     */
    public static class ChangePurchase implements Serializable {
        @JSONField(name = "limit_buy_count")
        public int limitBuyCount;
        @JSONField(name = "change_purchase_item_list")
        public ArrayList<PromotionCommodityItem> changePurchaseItemList;
    }

}
