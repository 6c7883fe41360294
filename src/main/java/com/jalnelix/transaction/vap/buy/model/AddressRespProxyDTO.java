/*
 * JSON model of one address list row. id, name, phone, isDefault and address go through getters
 * and setters, while the text, street, coordinate and delivery fields are public and used
 * directly.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One address of the buyer's address list. supportDelivery is "0" when the shop cannot deliver
 * there; unReachAddressHead marks the list row that heads those addresses and is never sent.
 */
public class AddressRespProxyDTO implements Serializable {

    String id;
    String name;
    String phone;
    int isDefault;
    Address address;

    /**
     * addressStr has both a public field and a getter and setter pair, while addressStrTown is a
     * second string with no accessor.
     */
    public String addressStr;
    public String addressStrTown;
    public String street;
    @JSONField(name = "house_num")
    public String houseNum;
    public String longitude;
    public String latitude;
    public String supportDelivery;
    /**
     * Excluded in both directions, so a parsed row always starts with false here and only code on
     * the device ever sets it.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean unReachAddressHead;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
