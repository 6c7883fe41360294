/*
 * Serializable carrier with no behavior, bundling a SKU model, selected quantity, price type,
 * promotion and button texts, discount data, attribute ids and installment info. Readers get every
 * value from public fields, so nothing is checked or defaulted beyond Java's zero and null.
 */
package com.jalnelix.transaction.event;

import com.jalnelix.transaction.vap.cart.model.SkuModel;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoInstallmentInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SkuEvent implements Serializable {

    public int fromType;
    public String skuItemId;
    public int skuNum;  // 已选择数量

    public SkuModel skuModel;
    public String skuPromotion; // 活动标签
    public String skuPromotionUrl;  // 活动链接
    public String skuPromotionTip;

    public String priceType;
    public String skuLimitText;
    public String itemBuyButonUpText;
    public String itemBuyButtonDownText;

    public Integer bestDiscount;
    public String bestDiscountTip;
    public ArrayList<String> attrIds;

    public GetItemInfoInstallmentInfo installmentInfo;
    /**
     * Typed only as Serializable, so any serializable payload can travel with the event without
     * changing this class.
     */
    public Serializable extra;
    public String pointDeductTitle;
    public int minimumLimit; // 最小购买数量

}
