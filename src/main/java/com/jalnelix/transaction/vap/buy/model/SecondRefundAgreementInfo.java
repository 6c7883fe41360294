/*
 * Holds the name, URL and tips text of a second-hand refund agreement. These are read from the
 * JSON keys second_hand_name, second_hand_url and second_hand_tips.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SecondRefundAgreementInfo implements Serializable {
    @JSONField(name = "second_hand_name")
    public String secondHandName;

    @JSONField(name = "second_hand_url")
    public String secondHandUrl;

    @JSONField(name = "second_hand_tips")
    public String secondHandTips;
}
