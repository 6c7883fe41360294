/*
 * Declares the single recommendation call, which takes a GetRecommendByServiceReqDTO and delivers
 * a GetRecommendByServiceResponse through its ThorCallback.
 */
package com.jalnelix.transaction.vap.njord;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;

public interface WarlockService {
    /**
     * 搭配购服务
     */

    @ThorApi(name = "recommendSimilarItems", version = "1.0", scope = "warlock")
    void getRecommendByService(GetRecommendByServiceReqDTO reqDTO, ThorCallback<GetRecommendByServiceResponse> callback);
}
