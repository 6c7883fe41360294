/*
 * Serializable holder for one activity entry; @JSONField maps its snake_case JSON keys, such as
 * act_id and other_gift_num, onto camelCase fields.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VCardActivityInfo implements Serializable{
    @JSONField(name = "act_id")
    public String actId;
    @JSONField(name = "activity_url")
    public String activityUrl;
    /**
     * capital, selected and recommend have no annotation and keep their Java names as keys.
     */
    public String capital;
    @JSONField(name = "other_gift_num")
    public int otherGiftNum;
    @JSONField(name = "store_card_gift_value")
    public String storeCardGiftValue;
    public boolean selected;
    public boolean recommend;
}
