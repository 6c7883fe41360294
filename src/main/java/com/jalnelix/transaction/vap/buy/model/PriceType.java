/*
 * One price type the buyer can choose, such as presale. Type is a string code and isChecked is a
 * byte flag for the current choice.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PriceType implements Serializable {

    public String type;// 如 "type": "1" 代表预售
    public String desc;// "desc": "预售价" 代表价格类型描述
    @JSONField(name = "is_checked")
    public byte isChecked;//代表用户当前选择价格类型 1 否

    /**
     * Prints all three fields for logs, with the strings quoted, e.g. PriceType{type='1',
     * desc='…', isChecked=1}.
     */
    @Override
    public String toString() {
        return "PriceType{" +
                "type='" + type + '\'' +
                ", desc='" + desc + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

}
