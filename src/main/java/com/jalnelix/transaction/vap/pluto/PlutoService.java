/*
 * Declares the one similar-item recommendation call. The caller passes a free-form parameter map,
 * and a SimilarRecommendRes comes back through the callback, since the method returns nothing.
 */
package com.jalnelix.transaction.vap.pluto;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.transaction.vap.pluto.model.SimilarRecommendRes;

import java.util.Map;

public interface PlutoService {

    @ThorApi(name = "recommend.similarItem", scope = "ares", version = "1.0")
    void similarRecommend(Map<String,Object> map, ThorCallback<SimilarRecommendRes> callback);
}
