/*
 * Request bean on TransactionBaseRequest for changing a cart line's quantity. It keeps
 * package-private fields behind paired getters and setters that pass values through unchanged. The
 * target count travels as a String while the current quantity is an int, and the field annotation
 * names the current quantity current_num for fastjson.
 */
package com.jalnelix.transaction.vap.cart.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

public class ModifyQuantityProxyReqDTO extends TransactionBaseRequest implements Serializable {
    String id;
    String count;
    String buyerId;
    String wduss;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getWduss() {
        return wduss;
    }

    public void setWduss(String wduss) {
        this.wduss = wduss;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Count is kept as text, so callers format the number themselves, and nothing here checks that
     * it parses.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    //当前数量
    @JSONField(name = "current_num")
    int currentNum;

    /**
     * Returns 0 until setCurrentNum is called, because the field is a primitive int.
     */
    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    String logid;

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }
}
