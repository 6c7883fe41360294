/*
 * Serializable description of one partition activity: its selected items, type, name, tips, ids,
 * limit and display texts. actType and mjCycleLevel are boxed Integers and can be null, while
 * actLimit defaults to 0.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;

public class PartitionAct implements Serializable {
    public List<RefreshCartPromotionResp.SelectedItem> actItems;

    public Integer actType;

    public String actName;

    public String tips;

    public String actId;

    public String itemOnH5Url;

    public String needPay;

    public int actLimit;

    public String toolCodeView;

    public String shopCode;

    public String actBizKey;

    public Integer mjCycleLevel;

    public String addOnItemDesc;

    public String actDecs;
}
