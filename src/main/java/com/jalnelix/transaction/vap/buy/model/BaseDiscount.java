/*
 * Discount section model decoded by fastjson: one discount group with its logo, usable and
 * unusable option lists, icon and expand settings, a reason entry for unusable options, a rule
 * name and link, and tool codes. Each field except toolCode is package-private and reached through
 * a getter and setter, while toolCode is public with no accessors.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BaseDiscount implements Serializable {

    /**
     * Sent as discount_group; an int, so it reads 0 when the key is absent.
     */
    @JSONField(name = "discount_group")
    int discountGroup;

    String logo;

    //可用的优惠列表
    @JSONField(name = "option_list")
    List<Option> optionList;

    //不可用的优惠列表
    @JSONField(name = "unable_option_list")
    List<Option> unOptionList;

    /**
     * Kept as a raw string; this class does not interpret it.
     */
    @JSONField(name = "expand_type")
    String expandType;

    /**
     * Also an int, so a missing discount_icon_type decodes as 0.
     */
    @JSONField(name = "discount_icon_type")
    int discountIconType;

    /**
     * The reason for unusable options is modeled as an Option rather than a plain string, so it
     * carries whatever fields Option defines.
     */
    @JSONField(name = "unable_reason_desc")
    Option unableReasonDesc;

    @JSONField(name = "rule_name")
    String ruleName;

    @JSONField(name = "rule_url")
    String ruleUrl;

    /**
     * Public and without getter or setter, unlike the other fields, so callers read and write it
     * directly.
     */
    @JSONField(name = "tool_code")
    public List<String> toolCode;

    public int getDiscountGroup() {
        return discountGroup;
    }

    public void setDiscountGroup(int discountGroup) {
        this.discountGroup = discountGroup;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<Option> getOptionList() {
        return optionList;
    }

    public List<Option> getUnOptionList() {
        return unOptionList;
    }

    public void setUnOptionList(List<Option> unOptionList) {
        this.unOptionList = unOptionList;
    }

    public void setOptionList(List<Option> optionList) {
        this.optionList = optionList;
    }

    public String getExpandType() {
        return expandType;
    }

    public void setExpandType(String expandType) {
        this.expandType = expandType;
    }

    public int getDiscountIconType() {
        return discountIconType;
    }

    public void setDiscountIconType(int discountIconType) {
        this.discountIconType = discountIconType;
    }

    public Option getUnableReasonDesc() {
        return unableReasonDesc;
    }

    public void setUnableReasonDesc(Option unableReasonDesc) {
        this.unableReasonDesc = unableReasonDesc;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }
}
