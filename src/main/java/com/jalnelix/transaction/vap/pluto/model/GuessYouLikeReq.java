/*
 * Carries the page, item ids, channel and source of a recommendation request on top of the shared
 * transaction base request, with businessId derived from the calling page.
 */
package com.jalnelix.transaction.vap.pluto.model;

import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.util.ArrayList;
import java.util.List;

public class GuessYouLikeReq extends TransactionBaseRequest {

    public static final int FROM_CART = 0;
    public static final int FROM_PAY_SUCCESS = 1;

    //页码
    public int page = 1;
    //id列表
    public List<String> itemIds = new ArrayList<String>();
    public String businessId;
    public String channel;
    public String source;

    /**
     * Any value other than FROM_CART takes the second branch. An app environment of "daily" picks
     * the first id of each pair. The method overwrites businessId and also returns it.
     */
    public String initBusinessIdByFrom(int from) {
        if (from == FROM_CART) {
            businessId = TransactionUtil.getAppEnv().equals("daily") ? "115" : "213";
        } else {
            businessId = TransactionUtil.getAppEnv().equals("daily") ? "219" : "214";
        }
        return businessId;
    }

    public String getBusinessId() {
        return businessId;
    }
}
