/*
 * Declares two shop-coupon calls in the promotion scope. One checks how far the cart is from a
 * coupon's threshold, and the other searches for the items a coupon applies to. Each takes a typed
 * request object and delivers its typed response through a ThorCallback instead of a return value.
 */
package com.jalnelix.transaction.vap.promotion;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.transaction.vap.promotion.model.request.CalculatePriceDiffRequest;
import com.jalnelix.transaction.vap.promotion.model.request.SearchCouponItemsRequest;
import com.jalnelix.transaction.vap.promotion.model.response.CalculatePriceDiffResponse;
import com.jalnelix.transaction.vap.promotion.model.response.SearchCouponItemsResponse;

public interface PromotionService {

    /**
     * 检查使用优惠券差价
     */
    @ThorApi(scope = "promotion", name = "buyerShopCoupon.calculatePriceDiff", version = "1.0")
    void calculatePriceDiff(CalculatePriceDiffRequest request, ThorCallback<CalculatePriceDiffResponse> callback);

    /**
     * 查找优惠券适用商品
     */
    @ThorApi(scope = "promotion", name = "buyerShopCoupon.searchCouponItems", version = "1.0")
    void searchCouponItems(SearchCouponItemsRequest request, ThorCallback<SearchCouponItemsResponse> callback);
}
