/*
 * Result of PayService.getPayQuery: a self-delivery flag and its details, point and price totals,
 * WeChat info and PointInfo.
 */
package com.jalnelix.transaction.vap.pay.model;

import com.jalnelix.android.wdb.business.common.bean.WeChatInfo;

import java.io.Serializable;

public class PayQueryInfo implements Serializable {

    public int is_self_delivery;
    public Deliverynfo self_delivery_info;
    public int total_point;
    public String total_price;
    public WeChatInfo weChatInfo;
    public PointInfo pointInfo;

}
