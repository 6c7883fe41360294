/*
 * One country entry from getCountryCode; the short JSON keys n, c and i fill the three strings.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Biz get.countrycodes接口中,country结构
 */
public class TransactionCountryInfo implements Serializable {
    @JSONField(name = "n")
    public String countryName;

    @JSONField(name = "c")
    public String countryCode;

    @JSONField(name = "i")
    public String indexStr;

    /**
     * Has no JSONField key and starts false.
     */
    public boolean indexFlag = false;

}
