/*
 * Declares one call that reports a click on a cart-card ad, sent with an AddCartAdParam and with
 * no callback for a result.
 */
package com.jalnelix.transaction.vap.mclaren;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.transaction.vap.mclaren.model.AddCartAdParam;

public interface MclarenService {

    /**
     * 购物车卡片商品点击CPC
     */
    @ThorApi(name = "deduct.cpc", version = "1.0", scope = "mclaren")
    void searchCartCpcDeduct(AddCartAdParam addCartAdParam);
}
