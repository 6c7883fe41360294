// Stand-in for the host app's in-house ad slot request (not available here): the page's parameters and the slot tags asked for.
package com.jalnelix.android.wdb.business.common.transformers.thor.data;

import java.util.HashMap;
import java.util.Map;

public class TransformerBehaviorInZhugeRequest {
    public Map<String, String> properties;
    public String[] tags;

    /**
     * properties may be null; it is sent as an empty map.
     */
    public static TransformerBehaviorInZhugeRequest create(Map<String, String> properties, String[] tags) {
        TransformerBehaviorInZhugeRequest request = new TransformerBehaviorInZhugeRequest();
        request.properties = properties == null ? new HashMap<String, String>() : properties;
        request.tags = tags;
        return request;
    }
}
