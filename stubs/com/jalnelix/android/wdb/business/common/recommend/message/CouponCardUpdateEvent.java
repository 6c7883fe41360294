// Stand-in for the host app's in-house recommendation message (not available here): a coupon card to show after a clicked item.
package com.jalnelix.android.wdb.business.common.recommend.message;

import android.app.Activity;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;

import java.lang.ref.WeakReference;

public class CouponCardUpdateEvent {
    public WeakReference<Activity> activityRef;
    public RecommendItemModel recommendItemClicked;
    public RecommendResp.ItemCouponCard itemCouponCard;
}
