// Stand-in for the host app's in-house recommendation server API (not available here): the guess-you-like call, answered by the Thor stand-in.
package com.jalnelix.android.wdb.business.common.recommend.thor;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;

public interface WarLockTradeService {

    @ThorApi(scope = "warlock", name = "guessYouLikeNewest", version = "1.0")
    void guessYouLikeNewest(GuessYouLikeReq request, ThorCallback<RecommendResp> callback);
}
