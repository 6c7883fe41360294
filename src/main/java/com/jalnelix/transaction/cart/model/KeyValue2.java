/*
 * Mutable pair of a string key and a string value, with an empty constructor and setters alongside
 * the two-argument constructor.
 */
package com.jalnelix.transaction.cart.model;

public class KeyValue2 {

    private String key;
    private String value;

    public KeyValue2(){
    }

    public KeyValue2(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
