/*
 * Describes one custom field a buyer fills in: its name, format, default value, whether it is
 * required, an optional list of choices with a choice type, and a picture limit.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CustomInfo implements Serializable {
	public String name;
    public String format;
    public String def_value;
    public int required;
    @JSONField(name = "choice_list")
	public List<Choice> choiceList;
    @JSONField(name = "choice_type")
	public Integer choiceType;
    public int max_pics;

    /**
     * Choice keeps the server-sent name; localChoice starts false and is only flipped on the local
     * side.
     */
    public static class Choice implements Serializable {
        public String name;
        // 自定义字段供本地使用
        public boolean localChoice = false;
    }
}
