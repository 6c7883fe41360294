/*
 * Request for WarlockService.getRecommendByService: a service name plus item and SKU ids, each
 * held as one string.
 */
package com.jalnelix.transaction.vap.njord;

import java.io.Serializable;

public class GetRecommendByServiceReqDTO implements Serializable {

    public String serviceName;

    public String itemIds;

    public String skuIds;
}
