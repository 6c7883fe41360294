package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The region and street part of a buyer address. Each level has an int code (0 when unset) and a
 * display name; the *Val getters return the names. municipality tells how the levels are used
 * for a directly governed city (1 or 2).
 */
public class Address implements Serializable {

    public int province;
    public String provinceName;
    public int city;
    public String cityName;
    public int area;
    public String areaName;
    public int town;
    public String townName;
    public String street;
    public int municipality;

    @JSONField(name = "house_num")
    String houseNum;

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getTown() {
        return town;
    }

    public void setTown(int town) {
        this.town = town;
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

    @JSONField(serialize = false)
    public String getProvinceVal() {
        return provinceName;
    }

    @JSONField(serialize = false)
    public String getCityVal() {
        return cityName;
    }

    @JSONField(serialize = false)
    public String getAreaVal() {
        return areaName;
    }

    @JSONField(serialize = false)
    public String getTownVal() {
        return townName;
    }
}
