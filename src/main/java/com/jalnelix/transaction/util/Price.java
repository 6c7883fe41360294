/*
 * Holds a price as a string amount and an optional unit, both kept exactly as given. Only
 * getFloatValue parses the amount; the other accessors work on the raw strings.
 */
package com.jalnelix.transaction.util;

import android.text.TextUtils;

import java.io.Serializable;

public class Price implements Serializable {
    private static final long serialVersionUID = 7853773916577048047L;

    private String value;
    private String unit;

    public Price(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    /**
     * Throws NumberFormatException for non-numeric text such as "abc", and NullPointerException
     * when value is null.
     */
    public float getFloatValue() throws NumberFormatException{
        return Float.parseFloat(value);
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Puts the unit before the amount: unit "￥" and value "9.90" give "￥9.90". A null or empty
     * unit returns value alone.
     */
    public String getFullValue() {
        if (TextUtils.isEmpty(unit)) {
            return value;
        }
        return unit + value;
    }

    @Override
    public String toString() {
        return getFullValue();
    }
}
