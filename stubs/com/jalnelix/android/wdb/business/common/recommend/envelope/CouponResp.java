// Stand-in for the host app's in-house red envelope answer (not available here): the cash coupons a buyer can take.
package com.jalnelix.android.wdb.business.common.recommend.envelope;

import java.util.List;

public class CouponResp {
    public List<Object> cashCouponDetailList;
}
