package com.jalnelix.transaction.vap.cart.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoInstallment;

import java.io.Serializable;
import java.util.List;

/**
 * One sku of an item as the item info answer lists it: title, picture, stock and limits, prices
 * (cash and points), promotion and buy button texts, coupons not yet fetched and the installment
 * plans. The point* fields are the same for the points price. Prices and stock are strings.
 */
public class SkuModel implements Serializable {

    public String skuId;
    public String skuTitle;
    public String skuImg;
    public String skuStock;
    public String skuPrice;
    public String discountPrice;
    public String pointPrice;
    public String point;
    public String taxFee;
    public int limitCount;
    public int pointLimitCount;
    public String limitNumText;
    public String pointLimitNumText;
    public int defaultPayType;
    public String pointDeductTitle;
    public ItemQuantifySkuInfo itemQuantifySkuInfo;

    public String skuPromotionTip;
    public String skuPromotion;
    public String skuPromotionUrl;
    public String itemBuyButtonUpText;
    public String itemBuyButtonDownText;
    public Integer bestDiscount;
    public String bestDiscountTip;
    public boolean requestDate;
    public Integer postCouponPrice;
    public String buyButtonText;
    public List<UnFetchedCoupon> unfetchedCoupons;

    public String pointSkuPromotionTip;
    public String pointSkuPromotion;
    public String pointSkuPromotionUrl;
    public String pointItemBuyButtonUpText;
    public String pointItemBuyButtonDownText;
    public Integer pointBestDiscount;
    public String pointBestDiscountTip;
    public boolean pointRequestDate;
    public Integer pointPostCouponPrice;
    public String pointBuyButtonText;
    public List<UnFetchedCoupon> pointUnfetchedCoupons;

    public boolean isArriveRemind;
    public GetItemInfoInstallment instalmentInfo;
    public GetItemInfoInstallment pointInstalmentInfo;

    /**
     * Set on the device: the item's main picture, shown when the sku has none.
     */
    @JSONField(serialize = false, deserialize = false)
    public String localItemMainImgUrl;
    /**
     * Set on the device: whether the points price was shown last.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean lastShowPoint;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuTitle() {
        return skuTitle;
    }

    public String getSkuImg() {
        return skuImg;
    }

    public String getSkuStock() {
        return skuStock;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }
}
