/*
 * Request body for updating a buyer's shipping address. It adds recipient, phone, region, street
 * and coordinate values to the shared TransactionBaseRequest fields, and each value has a getter
 * and setter pair. Several fields carry @JSONField names, so their JSON keys differ from the Java
 * names: buyerAddressId is sent as addressId, phoneAreaCode as countryCode and buyerProvince as
 * province.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

/**
 * isDefault, buyerName, buyerPhone, latitude and longitude have no annotation, so their Java names
 * are their JSON keys, and renaming one of them changes the request format.
 */
public class UpdateAddressReqProxyDTO extends TransactionBaseRequest {
    // 地址id
    @JSONField(name = "addressId")
    String buyerAddressId;

    // 是否默认
    int isDefault;

    // 收件人姓名
    String buyerName;

    // 收件人电话
    String buyerPhone;

    // 电话国家区号
    @JSONField(name = "countryCode")
    String phoneAreaCode;

    // 省
    @JSONField(name = "province")
    int buyerProvince;

    // 市
    @JSONField(name = "city")
    int buyerCity;

    // 区
    @JSONField(name = "area")
    int buyerArea;

    // 乡镇
    @JSONField(name = "town")
    int buyerTown;


    // 街道
    @JSONField(name = "street")
    String buyerStreet;

    // 门牌号
    @JSONField(name = "house_num")
    String houseNum;
    //纬度
    public String latitude;
    //经度
    public String longitude;

    public String getBuyerAddressId() {
        return buyerAddressId;
    }

    public void setBuyerAddressId(String buyerAddressId) {
        this.buyerAddressId = buyerAddressId;
    }

    /**
     * isDefault is an int, not a boolean, so the payload carries a number; if the setter is never
     * called, the request sends 0.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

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

    /**
     * Province, city, area and town are numeric region codes held as primitives, so any that are
     * left unset are sent as 0 rather than left out.
     */
    public int getBuyerProvince() {
        return buyerProvince;
    }

    public void setBuyerProvince(int buyerProvince) {
        this.buyerProvince = buyerProvince;
    }

    public int getBuyerCity() {
        return buyerCity;
    }

    public void setBuyerCity(int buyerCity) {
        this.buyerCity = buyerCity;
    }

    public int getBuyerArea() {
        return buyerArea;
    }

    public void setBuyerArea(int buyerArea) {
        this.buyerArea = buyerArea;
    }

    public int getBuyerTown() {
        return buyerTown;
    }

    public void setBuyerTown(int buyerTown) {
        this.buyerTown = buyerTown;
    }

    public String getBuyerStreet() {
        return buyerStreet;
    }

    public void setBuyerStreet(String buyerStreet) {
        this.buyerStreet = buyerStreet;
    }

    public String getPhoneAreaCode() {
        return phoneAreaCode;
    }

    public void setPhoneAreaCode(String phoneAreaCode) {
        this.phoneAreaCode = phoneAreaCode;
    }

    /**
     * Latitude and longitude are public strings, so callers can assign them directly as well as
     * through these setters, and nothing here checks their format or range.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * houseNum is sent under house_num, the only snake_case key in this request.
     */
    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }
}
