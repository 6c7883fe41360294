// Stand-in for the host app's in-house recommendation row model (not available here): the row kind and its experiment bucket.
package com.jalnelix.android.wdb.business.common.recommend;

public class RecommendItemModel {
    public int viewType;
    /**
     * The experiment bucket the server put this row in, if any.
     */
    public Object bucketInfo;

    /**
     * Whether the row belongs to a recommendation bucket: the server sent non-empty bucket info.
     */
    public static boolean isRecommendBucket(Object bucketInfo) {
        return bucketInfo != null && String.valueOf(bucketInfo).trim().length() > 0;
    }
}
