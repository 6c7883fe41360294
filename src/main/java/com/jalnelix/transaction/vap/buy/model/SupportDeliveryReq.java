/*
 * Request body carrying a shop id and an AddressDTO whose lat and lng are held as strings.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class SupportDeliveryReq implements Serializable {

    public String shopId;
    public AddressDTO addressDTO;

    public static class AddressDTO implements Serializable {
        public String lat;
        public String lng;
    }
}
