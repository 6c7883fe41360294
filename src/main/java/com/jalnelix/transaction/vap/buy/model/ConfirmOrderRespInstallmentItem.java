/*
 * Installment data for one item: its id, title, shop and SKU id, plus the plan options available
 * for that item.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderRespInstallmentItem implements Serializable {
    @JSONField(name = "item_id")
    public String itemId;
    /**
     * The annotation names here match the snake_case field names, so they only restate the key.
     */
    @JSONField(name = "item_title")
    public String item_title;
    @JSONField(name = "shop_name")
    public String shop_name;

    @JSONField(name = "item_sku_id")
    public String itemSkuId;
    @JSONField(name = "installment_list")
    public List<ConfirmOrderRespInstallmentInfo> installmentList;
}
