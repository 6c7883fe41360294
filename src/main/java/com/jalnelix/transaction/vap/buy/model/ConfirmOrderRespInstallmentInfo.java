/*
 * One installment plan option: its id and institution code, number of periods, per-period amount,
 * selection flag, fee, tips and promotion label.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ConfirmOrderRespInstallmentInfo implements Serializable {
    @JSONField(name = "installment_id")
    public String installmentId;
    @JSONField(name = "inst_code")
    public String instCode;
    @JSONField(name = "installment_num")
    public int installmentNum;
    @JSONField(name = "instalment_amount")
    public String instalmentAmount;
    /**
     * Fields without annotations bind under their own names, such as selected and service_charge.
     */
    public int selected;
    public String service_charge;
    public String installment_tips;
    public String promotion_label;//优惠标签
}
