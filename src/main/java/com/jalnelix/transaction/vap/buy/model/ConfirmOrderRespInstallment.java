/*
 * Installment section of an order confirmation: open flags, per-item installment plans, a refusal
 * reason, description text and icons.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderRespInstallment implements Serializable {
    @JSONField(name = "can_open")
    public int canOpen;// 是否能开启分期
    @JSONField(name = "is_open")
    public int ispen;
    @JSONField(name = "item_list")
    public List<ConfirmOrderRespInstallmentItem> itemList;
    /**
     * No annotation, so the JSON key is the field name must_choose itself; an int, so it reads 0
     * when absent.
     */
    public int must_choose;

    @JSONField(name = "refuse_open_reason")
    public String closeReason;

    @JSONField(name = "installment_desc")
    public String installmentDesc;

    @JSONField(name = "icon_list")
    public List<IconData> iconList;

}
