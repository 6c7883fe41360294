/*
 * Declares two remote calls, each bound by its ThorApi scope, name and version. Neither returns a
 * value, and each result reaches the caller only through the ThorCallback typed with the response
 * model.
 */
package com.jalnelix.transaction.vap.commonserver;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.transaction.cart.model.RecommendTagsResponse;
import com.jalnelix.transaction.vap.commonserver.model.PayReduceRequest;
import com.jalnelix.transaction.vap.commonserver.model.PayReduceResponse;

public interface AresServerService {
    /**
     * Takes an untyped params object, so no request class constrains what is sent here.
     */
    @ThorApi(scope = "warlock", name = "recommend.getUserPreferKeywords", version = "1.0")
    public void getRecommendTags(Object params,
                                 ThorCallback<RecommendTagsResponse> callback);

    /**
     * 获取支付减免信息
     * @param req
     * @param callback
     */
    @ThorApi(scope = "medusa", name = "shareDeduce.getShareAddress", version = "1.0")
    public void getPayReduceInfo(PayReduceRequest req, ThorCallback<PayReduceResponse> callback);
}
