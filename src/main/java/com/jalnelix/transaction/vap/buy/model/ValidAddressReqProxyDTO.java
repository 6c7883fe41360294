/*
 * Request carrying a buyer address id together with buyId, logid and wduss, on top of the
 * TransactionBaseRequest fields, with a plain getter and setter for each value.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

public class ValidAddressReqProxyDTO extends TransactionBaseRequest implements Serializable{

    /**
     * // 地址id
     */
    @JSONField(name = "buyer_address_id")
    String buyerAddressId;

    String buyId;
    String logid;
    String wduss;

    public String getBuyId() {
        return buyId;
    }

    public void setBuyId(String buyId) {
        this.buyId = buyId;
    }

    public String getWduss() {
        return wduss;
    }

    public void setWduss(String wduss) {
        this.wduss = wduss;
    }


    public String getBuyerAddressId() {
        return buyerAddressId;
    }

    public void setBuyerAddressId(String buyerAddressId) {
        this.buyerAddressId = buyerAddressId;
    }


    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }
}
