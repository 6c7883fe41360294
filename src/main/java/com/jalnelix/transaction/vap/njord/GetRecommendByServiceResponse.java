/*
 * Models the recommendation response as nested public classes. A success flag sits beside a Value,
 * which holds a PayLoad of recommended items or purchase items, a result count, a BucketInfo and a
 * spoor string.
 */
package com.jalnelix.transaction.vap.njord;

import com.jalnelix.transaction.vap.cart.model.PurchaseItem;

import java.io.Serializable;
import java.util.List;

public class GetRecommendByServiceResponse implements Serializable {
    public boolean success;
    public Value value;

    public static class ItemInfo implements Serializable {

        public String itemId;

        /**
         * Entries here are ItemInfo again, so an item can carry its own recommendations, and
         * nothing in this class limits how deep that nesting goes.
         */
        public List<ItemInfo> recommendItemList;

        public String shopId;

        public String recReason;

        public long price;

        public String headImg;

        public String promotionName;

        public String text;

        public String itemTitle;

        public long commentId;

        public String commentHead;

        public String commentNick;

        public String commentContent;

        public String adsk; //广告商品标识 goods_neighbor_industrial

        public String spoor; //推荐算法方法埋点

        public int familiarCnt; //复用

        public int  showNum; //复用
    }

    public static class PayLoad implements Serializable {

        public List<ItemInfo> itemInfoList; //猜你喜欢 推荐商品列表

        public List<PurchaseItem> purchaseItems; //购物车为空时，搭配购列表
    }

    public static class Value  implements Serializable {

        public PayLoad payload;

        public int resultCount;

        public BucketInfo bucketInfo;

        /**
         * This spoor belongs to the whole result and is separate from each ItemInfo.spoor.
         */
        public String spoor;
    }


    public static class BucketInfo implements Serializable {


        public int cardStyle; //等于2时 添加商品展示 “+购物车”按钮
    }


}
