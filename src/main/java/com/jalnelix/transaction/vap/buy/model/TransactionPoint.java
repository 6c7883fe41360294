/*
 * Points option read from the same JSON keys as TransactionDiscount: id, title, default_option,
 * point_num and is_use. Every value here is a String, and id and title land in pointId and
 * pointTitle. It does not extend BaseDiscount, and each field has a getter and setter.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TransactionPoint implements Serializable {

    @JSONField(name = "id")
    String pointId;

    @JSONField(name = "title")
    String pointTitle;

    /**
     * defaultOption and isUse are strings here, so callers compare their text rather than the byte
     * values TransactionDiscount uses.
     */
    @JSONField(name = "default_option")
    String defaultOption;

    @JSONField(name = "point_num")
    String pointNum;

    @JSONField(name = "is_use")
    String isUse;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointTitle() {
        return pointTitle;
    }

    public void setPointTitle(String pointTitle) {
        this.pointTitle = pointTitle;
    }

    public String getDefaultOption() {
        return defaultOption;
    }

    public void setDefaultOption(String defaultOption) {
        this.defaultOption = defaultOption;
    }

    public String getPointNum() {
        return pointNum;
    }

    public void setPointNum(String pointNum) {
        this.pointNum = pointNum;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }
}
