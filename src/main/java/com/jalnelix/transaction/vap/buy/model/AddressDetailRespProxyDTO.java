/*
 * Plain data holder that fastjson fills from JSON and writes back to it. Each package-private
 * field has a getter and setter pair, while longitude and latitude are public fields read and
 * written directly. The phone prefix fields travel under countryCode and countryName and the house
 * number under house_num, so renaming a Java field keeps its JSON key only where an annotation
 * names it.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One buyer address as the address detail request returns it, also filled locally from a
 * recognised text or the map page. The region sits in address; street and house number of a
 * delivery address sit here.
 */
public class AddressDetailRespProxyDTO implements Serializable {

    String name;
    String phone;
    /**
     * The JSON key is countryCode, not phoneAreaCode, and phoneAreaName below travels as
     * countryName, the same keys AddressAIRespProxyDTO uses.
     */
    @JSONField(name = "countryCode")
    String phoneAreaCode;
    @JSONField(name = "countryName")
    String phoneAreaName;
    /**
     * Held as an int, as in AddressRespProxyDTO, so the value copies between the two types without
     * conversion.
     */
    int isDefault;
    /**
     * May be null until set, and the getter hands back this same object, so a change made through
     * it changes this DTO.
     */
    Address address;
    String addressStr;
    String street;
    @JSONField(name = "house_num")
    String houseNum;
    String noMatchMsg;

    /**
     * Public with no accessors, so callers read and write the coordinates as fields, and they are
     * strings rather than numbers.
     */
    public String longitude;
    public String latitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneAreaCode() {
        return phoneAreaCode;
    }

    public void setPhoneAreaCode(String phoneAreaCode) {
        this.phoneAreaCode = phoneAreaCode;
    }

    public String getPhoneAreaName() {
        return phoneAreaName;
    }

    public void setPhoneAreaName(String phoneAreaName) {
        this.phoneAreaName = phoneAreaName;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getAddressStr() {
        return addressStr;
    }

    public void setAddressStr(String addressStr) {
        this.addressStr = addressStr;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getNoMatchMsg() {
        return noMatchMsg;
    }

    public void setNoMatchMsg(String noMatchMsg) {
        this.noMatchMsg = noMatchMsg;
    }
}
