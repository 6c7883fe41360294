/*
 * Names one item SKU and a boxed pay type that may stay null.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

/**
 * 请求sku优惠信息
 */

public class SkuDiscountPriceReq implements Serializable {
    public String itemId;
    public String skuId;
    public Integer payType;
}
