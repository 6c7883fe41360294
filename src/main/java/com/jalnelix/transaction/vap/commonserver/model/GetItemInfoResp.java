/*
 * Holds the data returned by the getItemInfo call for one item: stock, pictures, price ranges held
 * as strings, sale timing, SKU attributes and list, tags, instalment and point data, and limits.
 * Four fields take their values from differently named JSON keys through fastjson's JSONField, so
 * a rename on either side breaks that mapping. Only some fields have accessors; the rest are read
 * and written directly as public fields.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.cart.model.ItemQuantifySkuInfo;
import com.jalnelix.transaction.vap.cart.model.SkuAttrInfoModel;
import com.jalnelix.transaction.vap.cart.model.SkuAttrValueModel;
import com.jalnelix.transaction.vap.cart.model.SkuModel;
import com.jalnelix.transaction.vap.cart.model.SkuTag;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Biz请求getItemInfo data 结构
 */
public class GetItemInfoResp implements Serializable {
    /**
     * Stock arrives as a String, so callers must parse it before doing arithmetic.
     */
    public String itemStock;     //库存字段
    public String itemMainPic;   //sku主图url
    public String itemPointLowPrice;
    public String itemPointHighPrice;
    public String itemPrice;  //sku价格，optional
    /**
     * Mapped from the key itemOrignalPrice; that exact spelling, not the field name, is what the
     * JSON is matched against.
     */
    @JSONField(name = "itemOrignalPrice")
    public String itemOriginalPrice; //sku展示在优惠后的原价，optional
    public String itemPromotionName;
    public String itemPromotionIcon;
    public String itemOriginalLowPrice;
    public String itemOriginalHighPrice;
    /**
     * The keys itemDiscountLowPrice and itemDiscountHighPrice fill itemLowPrice and itemHighPrice,
     * separate from the itemOriginal low and high pair.
     */
    @JSONField(name = "itemDiscountLowPrice")
    public String itemLowPrice;
    @JSONField(name = "itemDiscountHighPrice")
    public String itemHighPrice;
    /**
     * Filled from the itemPromotionStatus key.
     */
    @JSONField(name = "itemPromotionStatus")
    public String seckillOrDiscount; // 限时折扣状态码
    /**
     * This int limitCount is separate from the String limitCount in sale, whose getter returns
     * empty text unless hasLimitCount is set.
     */
    public int limitCount;
    public List<SkuAttrValueModel> attrList;
    public List<SkuAttrInfoModel> skuInfos;
    public GetItemSaleModel sale;
    /**
     * Bound to the JSON key sku.
     */
    @JSONField(name = "sku")
    public List<SkuModel> skuList; //sku列表
    public boolean hideStock;
    public int saleFloorLimit;
    public int pointLimitCount; //分销限购
    public String pointLimitNumText; //分销限购提示语
    public int pictureMode;
    public List<SkuTag> itemTagList;// 商品标签
    /**
     * The same GetItemInfoInstallment type holds both the regular and the point instalment data.
     */
    public GetItemInfoInstallment instalmentInfo;
    public GetItemInfoInstallment pointInstalmentInfo;
    public GetItemInfoFlag flag;
    /**
     * A single byte flag that starts at 0 when no value is set.
     */
    public byte isPointPrice=0;
    public String highTaxFee;
    public String lowTaxFee;
    public String highPoint;
    public String lowPoint;
    public String limitNumText;
    public ItemQuantifySkuInfo itemQuantifyInfo;
    public String promotionText;
    public int defaultPayType;
    /**
     * Starts null, as do payMethods and the other object fields, until the response fills them.
     */
    public Map<String, String> instalmentExtMap;
    public boolean instalmentShop;
    public String[] payMethods;
    public boolean periodItem;
    public boolean sellerCloseInstallment;
    public String shopId;

    /**
     * Each getter below returns the field itself, so lists such as skuList come back as the stored
     * reference, and caller changes show up here.
     */
    public String getSeckillOrDiscount() {
        return seckillOrDiscount;
    }

    public void setSeckillOrDiscount(String seckillOrDiscount) {
        this.seckillOrDiscount = seckillOrDiscount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemOriginalPrice() {
        return itemOriginalPrice;
    }

    public void setItemOriginalPrice(String itemOriginalPrice) {
        this.itemOriginalPrice = itemOriginalPrice;
    }

    public String getItemStock() {
        return itemStock;
    }

    public void setItemStock(String itemStock) {
        this.itemStock = itemStock;
    }

    public String getItemMainPic() {
        return itemMainPic;
    }

    public void setItemMainPic(String itemMainPic) {
        this.itemMainPic = itemMainPic;
    }

    public List<SkuModel> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuModel> skuList) {
        this.skuList = skuList;
    }

    public GetItemSaleModel getSale() {
        return sale;
    }

    public void setSale(GetItemSaleModel sale) {
        this.sale = sale;
    }

    public List<SkuAttrInfoModel> getSkuInfos() {
        return skuInfos;
    }

    public void setSkuInfos(List<SkuAttrInfoModel> skuInfos) {
        this.skuInfos = skuInfos;
    }

    public List<SkuAttrValueModel> getAttrList() {
        return attrList;
    }

    public void setAttrList(List<SkuAttrValueModel> attrList) {
        this.attrList = attrList;
    }

    public String getItemOriginalHighPrice() {
        return itemOriginalHighPrice;
    }

    public void setItemOriginalHighPrice(String itemOriginalHighPrice) {
        this.itemOriginalHighPrice = itemOriginalHighPrice;
    }

    public String getItemOriginalLowPrice() {
        return itemOriginalLowPrice;
    }

    public void setItemOriginalLowPrice(String itemOriginalLowPrice) {
        this.itemOriginalLowPrice = itemOriginalLowPrice;
    }

    public String getItemHighPrice() {
        return itemHighPrice;
    }

    public void setItemHighPrice(String itemHighPrice) {
        this.itemHighPrice = itemHighPrice;
    }

    public String getItemLowPrice() {
        return itemLowPrice;
    }

    public void setItemLowPrice(String itemLowPrice) {
        this.itemLowPrice = itemLowPrice;
    }
}
