/*
 * Serializable cart line bean whose public fields are mapped by fastjson; the fields marked
 * JSONField(serialize = false) are kept out of JSON output. Identity depends only on the itemId
 * and skuId pair. equals and hashCode both read just those two fields, so lines that differ only
 * in count, price or status match in sets and maps. compareTo orders lines newest first by their
 * createTime strings and puts lines without one last.
 */
package com.jalnelix.transaction.vap.cart.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemCartModel2 implements Serializable, Comparable<ItemCartModel2> {
    public String app;

    public int canOrder;

    public String createTime;

    public String activityId;

    public String days7BuyNumText;

    public String partitionId;

    public int count;

    public int hasSku;

    public String id;

    public ArrayList<String> icons;

    public String itemId;

    public String tips;

    public String minimumLimit;

    public String itemImg;

    public String itemName;

    public String itemType;

    public String limitCount;

    public List<ResourcePos> resourcePos;

    public String price;

    public String promotionInvalidText;

    public String promotionInvalidTimeText;

    public String oriPrice;

    public String downPrice;

    public String status;

    public String shopMemberIcon;

    public String skuId;

    public String skuName;

    public String point;

    public String cashCouponText;

    public String freeDelivery;

    public String isNeedIdno;

    public String itemPromotionItemDesc;

    public String payType;

    public String priceType;

    public String priceTypeText;

    public String stock;

    public static final String SECRET_DISCOUNT_ID_KEY = "secret_discount_id";

    public Map<String, Object> ext;

    public boolean selectStateChecked;

    public String buyerId;

    public List<ItemDescDTO> itemDescs;

    public int limitType;

    public int hideStock;

    public boolean exposed;

    @Deprecated
    public ArrayList<String> actDescArray;

    private String secondItemPrice;

    public String bizKey;

    @Deprecated
    public String futureSoldCountdown;

    public String futureSoldTime;

    @JSONField(name = "pointItemLimitCount")
    private int pointItemLimitCount;

    public int canShowLimitFlag;

    /**
     * Excluded from JSON output, like isOther, isItemSel, shopId and toastPriceDesc below, so
     * these fields hold only local state.
     */
    @JSONField(serialize = false)
    public int lastSkuCount;

    public String invalidReason;

    public String taxFee;

    /**
     * 是否是弱跨境的商品
     */
    public String isFx;

    public String limitDesc;

    @JSONField(serialize = false)
    public boolean isOther;

    // 是否有价格弹窗
    private String priceDesc;

    @JSONField(serialize = false)
    public boolean isItemSel;

    public String isSelect;

    /**
     * 主站定义的按钮文案：加入凑单
     */
    public String promotionItemTips;

    public String crossTaxDesc;

    @JSONField(serialize = false)
    public String shopId;

    public CartExperience experience;

    @JSONField(serialize = false)
    private String toastPriceDesc;


    /**
     * TextUtils.equals treats two nulls as equal, so two lines with the same itemId and null
     * skuIds on both sides are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ItemCartModel2)) return false;
        ItemCartModel2 s = (ItemCartModel2) obj;
        if (!TextUtils.equals(itemId, s.itemId)) return false;
        return TextUtils.equals(skuId, s.skuId);
    }

    @Override
    public int hashCode() {
        // Null ids hash as 0 and both go through getHashCode, so objects that are equal under
        // equals always share a hash.
        return getHashCode(0, itemId == null ? 0 : itemId.hashCode(), skuId == null ? 0 : skuId.hashCode());
    }

    /**
     * Folds three ints with multiplier 31 and wraps silently on int overflow; for result 0, itemId
     * hash 5 and skuId hash 7 it yields ((31 + 0) * 31 + 5) * 31 + 7 = 29953.
     */
    private static int getHashCode(int result, int itemId, int skuId) {
        int prime = 31;
        int result1 = 1;
        result1 = prime * result1 + result;
        result1 = prime * result1 + itemId;
        result1 = prime * result1 + skuId;
        return result1;
    }

    /**
     * Reverses plain lexicographic string order: createTime "b" against "a" gives -1, so "b" sorts
     * first. An empty or null value on one side sorts after the other, two empty values give 0,
     * and other itself must not be null.
     */
    @Override
    public int compareTo(ItemCartModel2 other) {
        if (TextUtils.isEmpty(createTime)) {
            return TextUtils.isEmpty(other.createTime) ? 0 : 1;
        } else if (TextUtils.isEmpty(other.createTime)) {
            return -1;
        }
        if (createTime.compareTo(other.createTime) > 0) {
            return -1;
        } else if (createTime.compareTo(other.createTime) == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
