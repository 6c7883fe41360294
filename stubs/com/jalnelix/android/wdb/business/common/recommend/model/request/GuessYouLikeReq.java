// Stand-in for the host app's in-house guess-you-like request (not available here): which page of recommendations for which page of the app.
package com.jalnelix.android.wdb.business.common.recommend.model.request;

import java.util.Map;

public class GuessYouLikeReq {
    public String source;
    public int page;
    public Map<String, String> params;
    public boolean queryOperationBanner;
}
