/*
 * Carries a buyer's answer to one custom field back to the server. Fields marked serialize=false
 * are read from JSON but never written out.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CustomInfoReq implements Serializable {
    public String format;
    public   String  value;//描述
    public String name;//标签
    public  int serialId; // 序号
    public String def_value;
    /**
     * Kept in memory to check the input, but left out of the request body.
     */
    @JSONField(serialize = false)
    public int required;
    /**
     * The chosen option names go out as plain strings under choice_value_list.
     */
    @JSONField(name="choice_value_list")
    public List<String> choiceList;
    @JSONField(name = "choice_type")
    public Integer choiceType;

    //原始图片url，仅本地使用
    @JSONField(serialize = false)
    public String originalUrl;
	
}
