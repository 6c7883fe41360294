/*
 * Discount option that extends BaseDiscount with an id, a title, a default-option flag, an
 * available point count and an in-use flag. Each of these is read from a snake_case JSON key.
 * toString prints only these five fields, not the ones inherited from BaseDiscount.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TransactionDiscount extends BaseDiscount {
    @JSONField(name = "id")
    String id;
    @JSONField(name = "title")
    String title;

    //默认选择 0 不默认选择 1默认选择
    @JSONField(name = "default_option")
    byte defaultOption;

    //可用积分数
    @JSONField(name = "point_num")
    String pointNum;

    /**
     * isUse is a byte like defaultOption; TransactionPoint reads the same JSON keys but stores
     * them as strings.
     */
    @JSONField(name = "is_use")
    byte isUse;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Deprecated
    public byte getDefaultOption() {
        return defaultOption;
    }

    public void setDefaultOption(byte defaultOption) {
        this.defaultOption = defaultOption;
    }

    public String getPointNum() {
        return pointNum;
    }

    public void setPointNum(String pointNum) {
        this.pointNum = pointNum;
    }

    public byte getIsUse() {
        return isUse;
    }

    public void setIsUse(byte isUse) {
        this.isUse = isUse;
    }

    @Override
    public String toString() {
        return "TransactionDiscount{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", defaultOption=" + defaultOption +
                ", pointNum='" + pointNum + '\'' +
                ", isUse=" + isUse +
                '}';
    }
}
