/*
 * Buy-and-get-gift block at checkout: a description, shop and tool codes, a link, the gift items,
 * and how many the buyer may take. limitBuyCount sets the upper bound for the plus and minus
 * controls and is 0 when absent.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 买就赠区域
 */
public class PresentArea implements Serializable {

    public String desc;//买就赠
    @JSONField(name = "shop_code")
    public String shopCode;//有赞id
    @JSONField(name = "tool_code")
    public String toolCode;//有赞工具码
    @JSONField(name = "linkDesc")
    public String linkDesc;//活动参加链接
    @JSONField(name = "present_item_list")
    public List<PromotionCommodityItem> presentItemList;

    @JSONField(name = "limit_buy_count")
    public int limitBuyCount;//用户最多可以买几件 +-控制限制
}
