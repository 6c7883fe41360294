package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

/**
 * An address picked on the map page, as the "updateAddress" JS call hands it over (see
 * AddressEditPlugin); posted to the address screens with "event_update_address".
 */
public class AddressJs implements Serializable {
    public int province;
    public String provinceName;
    public int city;
    public String cityName;
    public int area;
    public String areaName;
    public int town;
    public String townName;
    public String street;
    public String house_num;
    public int municipality;
    public String longitude;
    public String latitude;
}
