/*
 * JSON body of a typed receiver address, held in package-private fields with one getter and one
 * setter each. The annotations give the snake_case keys buyer_name, buyer_phone and province_id
 * through town_id, while country, street, latitude and longitude go under their own field names.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The receiver address typed on the order page, sent with the create order request when the
 * buyer has no saved address yet. Region levels are sent as codes.
 */
public class BuyerAddress implements Serializable {

    @JSONField(name = "buyer_name")
    String buyerName;
    @JSONField(name = "buyer_phone")
    String buyerPhone;
    String country;
    /**
     * The region ids are primitive ints, so a level that was never set is still sent, as 0,
     * instead of being left out.
     */
    @JSONField(name = "province_id")
    int provinceId;
    @JSONField(name = "city_id")
    int cityId;
    @JSONField(name = "area_id")
    int areaId;
    @JSONField(name = "town_id")
    int townId;
    /**
     * This type has no house number field, unlike AddressDetailRespProxyDTO, so street is the only
     * free-text part of the address sent here.
     */
    String street;
    /**
     * The coordinates are plain strings and are stored as given, with no parsing or range check.
     */
    String latitude;
    String longitude;

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
