/*
 * Shipping address with display names and int codes for province, city and area. forMap turns it
 * into an ordered map of strings. sameWith decides whether two addresses match.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class UTAddress implements Serializable {

    public String name;
    public String phone;
    public String provinceVal;
    public String cityVal;
    public String areaVal;

    public int province;
    public int city;
    public int area;

    public String street;

    /**
     * toString prints the int codes province, city and area, not the display strings, with each
     * code wrapped in quotes.
     */
    @Override
    public String toString() {
        return "UTAddress{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", street='" + street + '\'' +
                '}';
    }

    /**
     * forMap uses a LinkedHashMap, so its keys come out in insertion order: name, phone, province,
     * city, area, street. The region keys take the display strings provinceVal, cityVal and
     * areaVal, and String.valueOf turns any null into the text "null".
     */
    public Map<String, String> forMap() {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("name", String.valueOf(this.name));
        result.put("phone", String.valueOf(this.phone));
        result.put("province", String.valueOf(this.provinceVal));
        result.put("city", String.valueOf(this.cityVal));
        result.put("area", String.valueOf(this.areaVal));
        result.put("street", String.valueOf(this.street));
        return result;
    }

    /**
     * sameWith returns false if the argument is null or if name, phone or street is null on either
     * side. It trims name and phone before comparing, but compares street exactly and the regions
     * by their int codes only. For example, names "A " and "A" match, while streets "No.1 " and
     * "No.1" do not.
     */
    public boolean sameWith(UTAddress mAddress) {
        if (mAddress != null
                && name != null && phone != null && street != null
                && mAddress.name != null && mAddress.phone != null && mAddress.street != null
                && name.trim().equals(mAddress.name.trim())
                && phone.trim().equals(mAddress.phone.trim())
                && street.equals(mAddress.street)
                && province == mAddress.province
                && city == mAddress.city
                && area == mAddress.area) {
            return true;
        }
        return false;
    }
}
