/*
 * Holds the reply to an order-creation call: trade status, error message, a url and a risk sign.
 * fastjson maps the snake_case keys trade_status, error_msg and risk_sign onto the camelCase
 * fields.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CreateOrderResultModel{
	@JSONField(name="trade_status")
	String tradeStatus;
	@JSONField(name="error_msg")
	String errorMsg;
    String url;
    @JSONField(name="risk_sign")
    String riskSign;
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRiskSign() {
        return riskSign;
    }

    public void setRiskSign(String riskSign) {
        this.riskSign = riskSign;
    }
}
