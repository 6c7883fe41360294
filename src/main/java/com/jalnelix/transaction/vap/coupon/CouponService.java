/*
 * Declares two asynchronous shop-coupon calls, one to list a shop's coupons and one to fetch a
 * coupon. Each takes a request DTO and returns nothing directly; its result arrives through a
 * ThorCallback typed by the matching response DTO.
 */
package com.jalnelix.transaction.vap.coupon;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.transaction.vap.coupon.model.FetchShopCouponReqDTO;
import com.jalnelix.transaction.vap.coupon.model.FetchShopCouponRespDTO;
import com.jalnelix.transaction.vap.coupon.model.GetCouponListByShopReqDTO;
import com.jalnelix.transaction.vap.coupon.model.GetCouponListByShopRespDTO;

public interface CouponService {
    @ThorApi(name = "getCouponListByShop", version = "1.0", scope = "vmpcoupon")
    public void getCouponListByShop(GetCouponListByShopReqDTO reqDTO, ThorCallback<GetCouponListByShopRespDTO> callback);

    /**
     * The response carries the remaining stock and the buyer's fetch status.
     */
    @ThorApi(name = "fetchShopCoupon", version = "1.0", scope = "vmpcoupon")
    public void fetchShopCoupon(FetchShopCouponReqDTO reqDTO, ThorCallback<FetchShopCouponRespDTO> callback);

}
