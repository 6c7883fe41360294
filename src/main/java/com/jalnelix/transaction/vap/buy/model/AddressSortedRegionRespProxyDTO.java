/*
 * Response grouping region entries into named city groups, each group holding its own list of
 * address region records.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;
import java.util.List;

public class AddressSortedRegionRespProxyDTO implements Serializable{
    public List<CityGroup> cityGroupList;
    public static class CityGroup implements Serializable {
        public String group;
        public List<AddressRegionRespProxyDTO> addressList;
    }
}
