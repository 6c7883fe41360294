/*
 * Shop membership offer shown at order confirmation: an open flag, time and rights text, a price
 * and a title.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ConfirmOrderRespShopMember implements Serializable {

    @JSONField(name = "is_open")
    public int isOpen;
    //时间说明
    @JSONField(name = "time_desc")
    public String timeDesc;
    //权益说明
    @JSONField(name = "right_desc")
    public String desc;
    //价格
    public String price;
    /**
     * Price and title carry no annotation and bind under their field names.
     */
    public String title;
}
