// Stand-in for the host app's in-house ad slot server API (not available here): the slot content call, answered by the Thor stand-in.
package com.jalnelix.android.wdb.business.common.transformers.thor;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerBehaviorInZhugeRequest;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerBehaviorResp;

public interface PoseidonService {

    @ThorApi(scope = "poseidon", name = "getBehaviorTransformersInfoInZunGe", version = "1.0")
    void getBehaviorTransformersInfoInZunGe(TransformerBehaviorInZhugeRequest request,
                                            ThorCallback<TransformerBehaviorResp> callback);
}
