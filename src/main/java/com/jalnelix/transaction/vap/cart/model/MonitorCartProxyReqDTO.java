/*
 * Request bean on TransactionBaseRequest that reports cart monitoring data. It carries a channel,
 * an Integer status, render and cart-query timings as strings, error texts for the cart query and
 * the item template, and a log id. All fields are package-private and reached through paired
 * getters and setters that pass values through unchanged.
 */
package com.jalnelix.transaction.vap.cart.model;

import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

public class MonitorCartProxyReqDTO extends TransactionBaseRequest implements Serializable {
    String channel;

    /**
     * Boxed Integer, so an unset status stays null rather than 0 and getStatus can return null.
     */
    Integer status;


    /**
     * Timings are stored as strings; no unit or format is fixed here.
     */
    String renderTime;

    String queryCartTime;

    String queryCartError;

    String itemsTemplateError;

    String logid;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRenderTime() {
        return renderTime;
    }

    public void setRenderTime(String renderTime) {
        this.renderTime = renderTime;
    }

    public String getQueryCartTime() {
        return queryCartTime;
    }

    public void setQueryCartTime(String queryCartTime) {
        this.queryCartTime = queryCartTime;
    }

    public String getQueryCartError() {
        return queryCartError;
    }

    public void setQueryCartError(String queryCartError) {
        this.queryCartError = queryCartError;
    }

    public String getItemsTemplateError() {
        return itemsTemplateError;
    }

    public void setItemsTemplateError(String itemsTemplateError) {
        this.itemsTemplateError = itemsTemplateError;
    }

    public String getLogid()
    {
        return logid;
    }

    public void setLogid(String logid)
    {
        this.logid = logid;
    }
}
