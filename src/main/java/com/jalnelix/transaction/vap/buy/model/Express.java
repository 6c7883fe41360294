package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One way a shop ships the order, with its fee as a price string.
 */
public class Express implements Serializable {

    @JSONField(name = "express_name")
    String expressName;
    @JSONField(name = "express_fee")
    String expressFee;

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }
}
