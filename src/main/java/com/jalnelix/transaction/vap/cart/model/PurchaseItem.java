/*
 * Describes a recommendation block with a text, a head image, an item id and an exposed flag, plus
 * a nested list of RecommendItem entries.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;

public class PurchaseItem implements Serializable {

    public String text;

    public String headImg;

    public String itemId;

    public boolean exposed;

    /**
     * Defaults to 3 whenever neither deserialization nor a caller assigns it.
     */
    public int showNum = 3;

    public List<RecommendItem> recommendItems;


    /**
     * Flat serializable holder of price, sales, comment and tracking fields; prices and ids are
     * strings, and only sold is numeric.
     */
    public static class RecommendItem implements Serializable {

        public String recRean;

        public int sold;

        public String promotionPrice;

        public String price;

        public String itemTitle;

        public String shopId;

        public String itemId;

        public String id;

        public String commentContent;

        public String headImg;

        public String spoor;

        public String adsk;

        public String commentHead;

        public String type;

        public String commentId;

        public String commentNick;

    }
}
