/*
 * Request for buyer suggestions; num asks for 3 unless the caller changes it.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class GetBuyerRecommendInfoReq implements Serializable {
    public int num = 3;
}
