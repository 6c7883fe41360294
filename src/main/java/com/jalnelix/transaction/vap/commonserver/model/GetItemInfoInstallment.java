/*
 * Instalment data for one item SKU, held twice in GetItemInfoResp: options in instalmentList, plus
 * icons and a close reason.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import com.jalnelix.transaction.vap.buy.model.IconData;

import java.io.Serializable;
import java.util.List;

/**
 * Biz请求getItemInfo instalmentInfo 结构
 */
public class GetItemInfoInstallment implements Serializable {
    /**
     * Starts with a fixed description, which stays unless something assigns this field.
     */
    public String instalmentDescription = "先消费后还款，实际分期金额以支付时为准。";
    public String itemId;
    public String itemSkuId;
    public int canOpen;
    public String closeReason;
    public int ispen;
    public List<GetItemInfoInstallmentInfo> instalmentList;
    public List<IconData> iconList;
    public boolean instalmentShop;
}
