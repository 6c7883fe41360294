// Stand-in for the host app's in-house red envelope request listener (not available here): hears the coupon answer.
package com.jalnelix.android.wdb.business.common.recommend.envelope;

public interface RequestListener {
    void onResponse(CouponResp resp);
}
