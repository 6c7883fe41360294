/*
 * Models a similar-recommendation result: one current item and a list of recommended items, both
 * of the nested ItemInfoBean type. ItemInfoBean is a flat serializable record whose public fields
 * follow the sample keys listed above them. Only its two price getters add logic: they pass the
 * raw price string to NumberParser and fall back to an empty string when that string is null or
 * empty.
 */
package com.jalnelix.transaction.vap.pluto.model;

import android.text.TextUtils;

import com.jalnelix.android.wdb.business.tool.NumberParser;

import java.io.Serializable;
import java.util.List;

/**
 * 相似推荐返回结果实体
 */
public class SimilarRecommendRes implements Serializable {


    /**
     * currentItem : {"itemId":"12","itemName":"item_name1","itemOriginalPrice":12,"itemPointOriginalPrice":12,"itemLowPrice":12,"itemMainPic":"item_main_pic2","mcSafeSpu":false,"circleItemBuyTimes":3,"pointItem":false,"isPointPrice":1,"tmallShopIcon":false,"taobaoShopIcon":false,"itemType":2,"present":true,"adsk":"adckk_urlk","buyNum":1,"itemPrice":"12","itemOriginalLowPrice":112,"itemDiscount":1,"isFx":false,"adIcon":true,"spoor":"spoor_test","sellerId":"11","itemSkuList":[],"experienceNum":11,"regularCustomerNum":3,"evaluationNum":2,"itemSoldout":"itme_soldout_(1234)","newItem":true,"timingSold":true,"supportInstallment":false,"videoItem":true,"itemStatus":1,"timingSoldDuration":1,"time":121,"bgCategoryId":123,"isPreSale":true}
     */

    public ItemInfoBean currentItem;
    /**
     * Nothing here initializes this list, so it stays null until assigned; check it before
     * iterating.
     */
    public List<ItemInfoBean> itemInfos;


    public static class ItemInfoBean implements Serializable {


        /**
         * Starts at 0 and is not one of the sample keys listed below.
         */
        public int viewType = 0;

        /**
         * itemId : 12
         * itemName : item_name1
         * itemOriginalPrice : 12
         * itemPointOriginalPrice : 12
         * itemLowPrice : 12
         * itemMainPic : item_main_pic2
         * mcSafeSpu : false
         * circleItemBuyTimes : 3
         * pointItem : false
         * isPointPrice : 1
         * tmallShopIcon : false
         * taobaoShopIcon : false
         * itemType : 2
         * present : true
         * adsk : adckk_urlk
         * buyNum : 1
         * itemPrice : 12
         * itemOriginalLowPrice : 112
         * itemDiscount : 1
         * isFx : false
         * adIcon : true
         * spoor : spoor_test
         * sellerId : 11
         * itemSkuList : []
         * experienceNum : 11
         * regularCustomerNum : 3
         * evaluationNum : 2
         * itemSoldout : itme_soldout_(1234)
         * newItem : true
         * timingSold : true
         * supportInstallment : false
         * videoItem : true
         * itemStatus : 1
         * timingSoldDuration : 1
         * time : 121
         * bgCategoryId : 123
         * isPreSale : true
         */

        public String itemId;
        public String itemName;
        /**
         * Held as a String, unlike the int price fields beside it; getItemOriginalPrice returns a
         * value derived from it, not the field as is.
         */
        public String itemOriginalPrice;
        public int itemPointOriginalPrice;
        public int itemLowPrice;
        public String itemMainPic;
        public boolean mcSafeSpu;
        public int circleItemBuyTimes;
        public boolean pointItem;
        public int isPointPrice;
        public boolean tmallShopIcon;
        public boolean taobaoShopIcon;
        public int itemType;
        public boolean present;
        public String adsk;
        public int buyNum;
        /**
         * Raw string; getItemPrice does not return this field unchanged, so choose between the
         * field and the getter on purpose.
         */
        public String itemPrice;
        public int itemOriginalLowPrice;
        public int itemDiscount;
        public boolean isFx;
        public boolean adIcon;
        public String spoor;
        public String sellerId;
        public int experienceNum;
        public int regularCustomerNum;
        public int evaluationNum;
        public String itemSoldout;
        public boolean newItem;
        public boolean timingSold;
        public boolean supportInstallment;
        public boolean videoItem;
        public int itemStatus;
        public int timingSoldDuration;
        public int time;
        public int bgCategoryId;
        public boolean isPreSale;
        /**
         * The element type is left open, and the sample's empty array gives no shape for its
         * entries.
         */
        public List<?> itemSkuList;

        /**
         * A non-empty itemPrice goes to NumberParser.parseDivision with 100D and that result is
         * returned. TextUtils.isEmpty treats both null and "" as empty, and either one yields "",
         * so a missing price shows as blank text.
         */
        public String getItemPrice() {
            if (!TextUtils.isEmpty(itemPrice)) {
                return NumberParser.parseDivision(itemPrice, 100D);
            }
            return "";
        }

        /**
         * Same rule as getItemPrice, applied to itemOriginalPrice: a non-empty value goes through
         * NumberParser.parseDivision with 100D, and a null or empty one yields "".
         */
        public String getItemOriginalPrice() {
            if (!TextUtils.isEmpty(itemOriginalPrice)) {
                return NumberParser.parseDivision(itemOriginalPrice, 100D);
            }
            return "";
        }
    }
}
