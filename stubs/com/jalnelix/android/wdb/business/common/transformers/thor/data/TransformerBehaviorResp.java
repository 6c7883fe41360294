// Stand-in for the host app's in-house ad slot answer (not available here): the content of each slot, by tag.
package com.jalnelix.android.wdb.business.common.transformers.thor.data;

import java.util.Map;

public class TransformerBehaviorResp {
    public Map<String, TransformerResp.Data1> data;
}
