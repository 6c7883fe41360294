/*
 * Reply holding two lists of suggested buyer names and phone numbers.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;
import java.util.List;

public class GetBuyerRecommendInfoResp implements Serializable {
    public List<String> names;
    public List<String> phones;
}
