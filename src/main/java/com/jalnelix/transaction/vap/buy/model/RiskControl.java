/*
 * Holds the risk-control values sent with a transaction: a guid, the buyer's IP, a risk signature
 * and a sign string, each reached through a getter and setter.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RiskControl implements Serializable {
    String guid;

    String buyerIp;

    /**
     * Only riskSign has a JSON key override (risk_sign); guid, buyerIp and sign keep their Java
     * names as keys.
     */
    @JSONField(name = "risk_sign")
    String riskSign;

    String sign;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getBuyerIp() {
        return buyerIp;
    }

    public void setBuyerIp(String buyerIp) {
        this.buyerIp = buyerIp;
    }

    public String getRiskSign() {
        return riskSign;
    }

    public void setRiskSign(String riskSign) {
        this.riskSign = riskSign;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
