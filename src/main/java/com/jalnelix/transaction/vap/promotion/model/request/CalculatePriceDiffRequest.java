/*
 * Carries what calculatePriceDiff needs: the coupon identifiers, the shop, the entry timestamp and
 * the cart lines. Each cart line is an ItemSkuDTO holding an item id, a SKU id and a quantity.
 */
package com.jalnelix.transaction.vap.promotion.model.request;

import java.io.Serializable;
import java.util.List;

public class CalculatePriceDiffRequest implements Serializable {

    public static class ItemSkuDTO implements Serializable{
        /**
         * 商品ID
         */
        public String itemId;

        /**
         * skuId
         */
        public String skuId;

        /**
         * 商品数量
         */
        public long num;

        public ItemSkuDTO() {

        }

        /**
         * Builds a cart line in one step; the no-argument constructor leaves both ids null and num
         * at 0.
         */
        public ItemSkuDTO(String itemId, String skuId, long num) {
            this.itemId = itemId;
            this.skuId = skuId;
            this.num = num;
        }
    }

    /**
     * 优惠券领取id
     */
    public String couponId;
    /**
     * 优惠券领取人id
     */
    public String couponOwnerId;

    public String shopId;

    /**
     * 优惠券高效设置Id
     */
    public String promotionId;

    /**
     * 本次进入时间(页面加载完成时,在ajax请求之前,记录此时的时间戳)
     */
    public long firstEntryTime;

    /**
     * 当前购物车中商品
     */
    public List<ItemSkuDTO> itemSkuDTOList;
}
