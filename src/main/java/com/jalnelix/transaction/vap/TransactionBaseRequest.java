/*
 * Base for request objects; subclasses inherit an sdk_version field that fastjson serializes.
 */
package com.jalnelix.transaction.vap;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Base for request.
 */
public class TransactionBaseRequest implements Serializable {
    /**
     * Set when the object is built; setSdkVersion overrides it per request.
     */
    @JSONField(name = "sdk_version")
    String sdkVersion = "5.8.7";

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
