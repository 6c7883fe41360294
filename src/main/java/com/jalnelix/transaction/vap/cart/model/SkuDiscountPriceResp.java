/*
 * Serializable response for one SKU's discount: price, promotion and best-discount texts,
 * buy-button labels and the coupons not yet fetched. The Integer fields are boxed and may be null.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;

public class SkuDiscountPriceResp implements Serializable {
    public String skuId;
    public String itemId;
    public Integer discountPrice;
    public String skuPromotion;
    public String skuPromotionTip;
    public String skuPromotionUrl;
    public Integer bestDiscount;
    public String bestDiscountTip;
    public String buyButtonText;
    public String itemBuyButtonUpText;
    public String itemBuyButtonDownText;
    public List<UnFetchedCoupon> unfetchedCoupons;
}
