/*
 * Address update payload naming an address id together with its latitude and longitude, both kept
 * as strings.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class BuyerSelectiveUpdateAddressRequest implements Serializable {
    public String addressId;
    public String latitude;
    public String longitude;
}
