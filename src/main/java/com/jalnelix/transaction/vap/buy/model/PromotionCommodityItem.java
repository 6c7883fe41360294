/*
 * One item in a promotion or gift list, mixing server fields with local state. Snake_case keys
 * bind through @JSONField. itemSkuTitle, price, oriPrice, skuList and cartId keep their Java
 * names. The two *StartStatus fields record selection and sku before an item went invalid, so that
 * state can be restored. count starts at 1, so a new entry already means one unit.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.cart.model.FullCutDetailResponse;

import java.io.Serializable;
import java.util.List;

public class PromotionCommodityItem implements Serializable {
    @JSONField(name = "item_id")
    public String itemId;
    @JSONField(name = "detail_shop_id")
    public String detailShopId;
    public int count = 1;//商品数量
    /**
     * Sku choices reuse the cart's FullCutPresentItemSku type and stay null when the key is
     * absent.
     */
    public List<FullCutDetailResponse.FullCutPresentItemSku> skuList;
    @JSONField(name = "item_name")
    public String itemName;//商品名称
    @JSONField(name = "item_sku_id")
    public String itemSkuId;//商品sku_id
    @JSONField(name = "item_type")
    public int itemType;//商品类型
    @JSONField(name = "need_verify")
    public int needVerify;// 0-不需要验证，1-需要验证，默认为0
    @JSONField(name = "invalid_desc")
    public String invalidDesc;
    public String itemSkuTitle;
    @JSONField(name = "item_head_img")
    public String itemHeadImg;
    public long cartId;
    /**
     * hasSku, isSelect and isValid are ints, 0 when absent, so a missing value reads as no sku,
     * not selected and not valid.
     */
    @JSONField(name = "has_sku")
    public int hasSku; //0-无sku，1-有sku，默认为0
    @JSONField(name = "is_select") //是否选中
    public int isSelect;
    @JSONField(name = "is_valid")
    public int isValid;//是否有效
    /**
     * Local snapshot of isSelect and itemSkuId, taken before the item was marked invalid.
     */
    public int isSelectStartStatus;//失效是否为选中状态
    public String itemSkuIdStartStatus;//失效是否为选中状态的原始skuid
    public String price;//商品价格
    public String oriPrice;//原始价格。
    @JSONField(name = "price_type")
    public String priceType;//价格类型
    @JSONField(name = "activity_id")
    public String activityId;//活动id
    @JSONField(name = "biz_key")
    public String bizKey;
    /**
     * Discounts reuse ShopInfo.Discount; check for null before iterating.
     */
    @JSONField(name = "discount_list")
    public List<ShopInfo.Discount> discountList;
}
