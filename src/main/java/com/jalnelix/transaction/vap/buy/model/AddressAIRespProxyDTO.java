package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Result of recognising a pasted address text: the receiver, the phone and the region split into
 * levels, each with its code and its name (*Val). noMatchMsg is set when part of the text could
 * not be matched.
 */
public class AddressAIRespProxyDTO implements Serializable {

    public String name;
    public String phone;
    public int province;
    public String provinceVal;
    public int city;
    public String cityVal;
    public int area;
    public String areaVal;
    public int town;
    public String townVal;
    public int municipality;
    public String street;

    @JSONField(name = "countryCode")
    String phoneAreaCode;
    @JSONField(name = "countryName")
    String phoneAreaName;
    String noMatchMsg;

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

    public String getNoMatchMsg() {
        return noMatchMsg;
    }

    public void setNoMatchMsg(String noMatchMsg) {
        this.noMatchMsg = noMatchMsg;
    }
}
