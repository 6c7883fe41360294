/*
 * Sale timing and limit data nested in GetItemInfoResp.sale, with all times and the limit held as
 * Strings. Accessors mostly pass fields through; getLimitCount alone gates its value on
 * hasLimitCount.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import java.io.Serializable;

/**
 * Biz请求getItemInfo get.item result sale结构
 */
public class GetItemSaleModel implements Serializable {
    public String beginTime;
    public String beginTimeLeft;
    public String currentTime;
    public String endTime;
    public String endTimeLeft;
    public boolean hasLimitCount;
    public String limitCount;
    public String saleStatus;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getBeginTimeLeft() {
        return beginTimeLeft;
    }

    public void setBeginTimeLeft(String beginTimeLeft) {
        this.beginTimeLeft = beginTimeLeft;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeLeft() {
        return endTimeLeft;
    }

    public void setEndTimeLeft(String endTimeLeft) {
        this.endTimeLeft = endTimeLeft;
    }

    /**
     * Returns limitCount only when hasLimitCount is true, otherwise empty text. With hasLimitCount
     * false and limitCount "5", the result is "", while the public field still holds "5".
     */
    public String getLimitCount() {
        if (hasLimitCount) {
            return limitCount;
        } else {
            return "";
        }
    }

    /**
     * Does not touch hasLimitCount, so a value set here stays hidden from the getter until that
     * flag is true.
     */
    public void setLimitCount(String limitCount) {
        this.limitCount = limitCount;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }
}
