/*
 * Maps a similar-recommendation response. The fastjson JSONField annotations bind the JSON key
 * "result" to the recommended item list and "current" to the selected item, while plutoIp,
 * spendTime and spoor keep their own names. Each getter and setter reads or writes its matching
 * public field, and items reuse SimilarRecommendRes.ItemInfoBean, so its price getters apply here
 * too.
 */
package com.jalnelix.transaction.vap.pluto.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SimilarRecommendResp implements Serializable {

    @JSONField(name = "result")
    public List<SimilarRecommendRes.ItemInfoBean> itemRecommendList;
    public String plutoIp;
    /**
     * 耗时
     */
    public String spendTime;
    /**
     * 分页参数
     */
    public String spoor;

    /**
     * 选中的item
     */
    @JSONField(name = "current")
    public SimilarRecommendRes.ItemInfoBean expireItem;

    public List<SimilarRecommendRes.ItemInfoBean> getItemRecommendList() {
        return itemRecommendList;
    }

    public void setItemRecommendList(List<SimilarRecommendRes.ItemInfoBean> itemRecommendList) {
        this.itemRecommendList = itemRecommendList;
    }

    public String getPlutoIp() {
        return plutoIp;
    }

    public void setPlutoIp(String plutoIp) {
        this.plutoIp = plutoIp;
    }

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    public String getSpoor() {
        return spoor;
    }

    public void setSpoor(String spoor) {
        this.spoor = spoor;
    }

    public SimilarRecommendRes.ItemInfoBean getExpireItem() {
        return expireItem;
    }

    public void setExpireItem(SimilarRecommendRes.ItemInfoBean expireItem) {
        this.expireItem = expireItem;
    }
}
