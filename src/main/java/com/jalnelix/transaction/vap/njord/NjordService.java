/*
 * Declares a Thor remote call in scope njord that fetches recommended goods and delivers the
 * response through the supplied callback.
 */
package com.jalnelix.transaction.vap.njord;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;

public interface NjordService {


    /**
     * 获取推荐商品
     */
    @ThorApi(name = "service", scope = "njord", version = "2.0")
    public void getRecommendByService(GetRecommendByServiceReqDTO request, ThorCallback<GetRecommendByServiceResponse> callback);


}
