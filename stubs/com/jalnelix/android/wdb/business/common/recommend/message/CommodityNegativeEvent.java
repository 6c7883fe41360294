// Stand-in for the host app's in-house recommendation message (not available here): the user marked an item as not wanted on a page.
package com.jalnelix.android.wdb.business.common.recommend.message;

public class CommodityNegativeEvent {
    /**
     * toString() of the Activity the item was shown in.
     */
    public String activityString;
    public String itemId;
}
