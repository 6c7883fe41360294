package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;
import java.util.List;

/**
 * First request of the order confirm page: the items to buy, the chosen address and where the
 * buyer came from. expressType is sent only when no item is valid any more.
 */
public class ConfirmOrderReqProxyDTO extends TransactionBaseRequest implements Serializable {

    String channel;
    @JSONField(name = "item_list")
    List<ItemInfo> itemInfos;
    @JSONField(name = "address_id")
    String addressId;
    String wfr;
    @JSONField(name = "source_id")
    String sourceId;

    public Buyer buyer;
    @JSONField(name = "express_type")
    public int expressType;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<ItemInfo> getItemInfos() {
        return itemInfos;
    }

    public void setItemInfos(List<ItemInfo> itemInfos) {
        this.itemInfos = itemInfos;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getWfr() {
        return wfr;
    }

    public void setWfr(String wfr) {
        this.wfr = wfr;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
