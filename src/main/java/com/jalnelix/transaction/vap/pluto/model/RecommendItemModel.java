/*
 * Holds one recommended item as bound from JSON, keeping most values, prices included, as strings.
 * The data is reachable both through public fields and through getter/setter pairs. Several
 * accessor names differ from their fields: getPrice reads itemPrice, getImg reads itemMainPic,
 * getSold reads itemSoldout and getDiscount reads itemDiscount. Either name reaches the same
 * value.
 */
package com.jalnelix.transaction.vap.pluto.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RecommendItemModel implements Serializable {
    public String itemId;                     //商品ID
    public String itemName;                   //商品名
    public String itemMainPic;                //商品图片
    /**
     * Prices stay as strings; no numeric parsing or formatting happens in this class.
     */
    public String itemPrice;                  //售价底价
    public String itemLowPrice;               // 最低价
    public String itemOriginalPrice;          //原价底价
    public String itemOriginalLowPrice;       // 原价低价
    public String itemPoint;
    public String itemPointPrice;             //商品积分抵扣底价
    public String itemPointOriginalPrice;     //商品积分抵扣原价底价
    /**
     * As a primitive int, this is 0 when the JSON leaves it out.
     */
    public int viewType;                      // 商品类型
    public String type;
    public String itemSoldout;                //已售出底价
    public String status;                     //商品状态 在上架|更新
    public String subPageUrl;                 //子页面链接
    public String recReason;
    public String videoId;
    public String numSkus;                    // 是否多规格
    public String pointDeductTitle;           // 积分抵扣标题
    public String adsk;                       // 关联攻略
    public String itemDiscount;               // 折扣打折
    public String cpmTag;                      //ad icon
    public String coverUrl;                    //攻略封面
    public String btnName;
    public String spoor;                      //商品追踪 添加到购物车参数
    /**
     * fastjson binds the JSON key sellerId to this field, so the seller id in the payload arrives
     * as shopId.
     */
    @JSONField(name = "sellerId")
    public String shopId;                     //个人展卖标识
    /**
     * An int flag, not a boolean, so it is 0 unless the payload sets it.
     */
    public int isPointPrice;

    /**
     * These three booleans are false unless set, for example through setInCart or setAdIcon.
     */
    public boolean isFx;
    public boolean inCart;
    public boolean adIcon;

    /**
     * Reads itemPrice, not itemLowPrice or itemPointPrice; setPrice writes the same field.
     */
    public String getPrice() {
        return itemPrice;
    }

    public void setPrice(String price) {
        this.itemPrice = price;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Maps to itemOriginalPrice, not itemOriginalLowPrice.
     */
    public String getOriginalPrice() {
        return itemOriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.itemOriginalPrice = originalPrice;
    }

    /**
     * getImg and setImg read and write itemMainPic.
     */
    public String getImg() {
        return itemMainPic;
    }

    public void setImg(String mainImage) {
        this.itemMainPic = mainImage;
    }

    public String getSpoor() {
        return spoor;
    }

    public void setSpoor(String spoor) {
        this.spoor = spoor;
    }

    /**
     * getSold and setSold read and write itemSoldout.
     */
    public String getSold() {
        return itemSoldout;
    }

    public void setSold(String sold) {
        this.itemSoldout = sold;
    }

    public String getDiscount() {
        return itemDiscount;
    }

    public void setDiscount(String discount) {
        this.itemDiscount = discount;
    }

    public String getNumSkus() {
        return numSkus;
    }

    public void setNumSkus(String numSkus) {
        this.numSkus = numSkus;
    }

    public boolean isInCart() {
        return inCart;
    }

    public void setInCart(boolean inCart) {
        this.inCart = inCart;
    }

    public boolean isAdIcon() {
        return adIcon;
    }

    public void setAdIcon(boolean adIcon) {
        this.adIcon = adIcon;
    }
}
