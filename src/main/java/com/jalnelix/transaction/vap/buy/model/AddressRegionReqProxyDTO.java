package com.jalnelix.transaction.vap.buy.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

/**
 * Asks for the regions of one level (region) below the region addressId ("1" for the provinces).
 */
public class AddressRegionReqProxyDTO extends TransactionBaseRequest implements Serializable {
    String region;
    String addressId;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
